/*
 * Base activity that may route the launch intent when it is created and each time a new intent
 * arrives. The intent goes through a checker, then through a handler that runs only when account
 * init reports isLamech, then through a subclass hook. The activity asks the subclass to finish
 * only when one of them handled the intent on a fresh start. Routing happens only for activities
 * found among the package's queried components or that implement SpecialLaunchable. The list of
 * component class names is cached in a static field, so it is built at most once per process and
 * shared by every subclass.
 */
package com.daltedex.business.base;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.daltedex.LaunchIntentChecker;
import com.daltedex.SpecialLaunchable;
import com.daltedex.business.StringDecoder;
import com.daltedex.business.bbase;
import com.daltedex.business.func.lamech.BBaseLamechHandler;
import com.daltedex.business.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Map;

public class BaseActivity extends AppCompatActivity {

    /**
     * Null until the first isLauncherComponent call that passes the canHandleLaunch check; after
     * that it holds the resolved activity class names.
     */
    private static ArrayList<String> launcherActivities;

    private boolean isLauncherComponent() {

        // Returns false before building or reading the cache when the utility says this activity
        // cannot handle the launch.
        if (!(ActivityUtils.Companion.canHandleLaunch(this))) {

            return false;

        }


        // Collected once per process from the activities matching the two queried categories.
        if (launcherActivities == null) {

            launcherActivities = new ArrayList<>();

            Intent intent = new Intent(StringDecoder.decode(""));

            intent.addCategory(StringDecoder.decode(""));

            intent.setPackage(getPackageName());

            for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(intent, 0)) {

                launcherActivities.add(resolveInfo.activityInfo.name);

            }


            // The same intent is reused for the second query by swapping its category, so a name
            // matched by both queries is added twice; contains is unaffected.
            intent.removeCategory(StringDecoder.decode(""));

            intent.addCategory(StringDecoder.decode(""));

            for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(intent, 0)) {

                launcherActivities.add(resolveInfo.activityInfo.name);

            }

        }

        // Compares fully qualified class names, the same form as ResolveInfo activityInfo.name.
        return launcherActivities.contains(getComponentName().getClassName());
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {

        // Routing runs before super.onCreate. A subclass that returns false from
        // handleIntentIfLauncher skips the launcher lookup but is still routed if it implements
        // SpecialLaunchable.
        if (handleIntentIfLauncher() && isLauncherComponent()) {

            handleLaunchIntent(getIntent(), true);

        } else if (this instanceof SpecialLaunchable) {

            handleLaunchIntent(getIntent(), true);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // Passes startFromBootstrap as false, so a handled new intent never leads to shouldFinish.
        if (handleIntentIfLauncher() && isLauncherComponent()) {

            handleLaunchIntent(intent, false);

        } else if (this instanceof SpecialLaunchable) {

            handleLaunchIntent(intent, false);

        }
    }

    private void handleLaunchIntent(final Intent intent, final boolean startFromBootstrap) {

        // None of the three handlers short-circuits the others; handled ends true if any one
        // consumed the intent. For example, checker false, lamech skipped and subclass true gives
        // true.
        boolean handled = LaunchIntentChecker.checkIntent(BaseActivity.this, intent);

        if (bbase.account().getInit().isLamech()) {

            if (BBaseLamechHandler.handleIntent(BaseActivity.this, intent)) {

                handled = true;

            }

        }

        if (handleIntent(intent)) {

            handled = true;

        }

        if (handled && startFromBootstrap) {

            shouldFinish();

        }

    }

    /**
     * Hook for subclasses; null means no extra page information.
     */
    public Map<String, Object> getAdditionalPageInfo() {
        return null;
    }

    public boolean handleIntentIfLauncher() {
        return true;
    }

    /**
     * Subclasses return true to mark the intent as consumed, which counts toward shouldFinish on a
     * fresh start.
     */
    public boolean handleIntent(final Intent intent) {
        return false;
    }

    /**
     * Empty hook, called only after a handled intent that came from onCreate.
     */
    public void shouldFinish() {

    }

}
