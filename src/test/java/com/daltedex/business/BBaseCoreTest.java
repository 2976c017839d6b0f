/*
 * Exercises BBaseCore's jobs after CTAdManager is initialized with true before each test. The jobs
 * covered are privacy acceptance and the stored token, usage and page traces, experiment marks,
 * and deep-link routing. Routing goes through RouteRegistry and DeepLinkRouter, falling back to
 * the launcher activity. Traces accumulate in TracerManager's shared record list. Tests therefore
 * read either the newest record or records at offsets from a count taken before the action.
 */
package com.daltedex.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.cloud.autotrack.tracer.TracerManager;
import com.daltedex.Checks;
import com.daltedex.DeepLinkRouter;
import com.daltedex.RouteEntry;
import com.daltedex.RouteRegistry;
import com.daltedex.SpecialLaunchable;
import com.daltedex.business.ad.CTAdManager;
import com.daltedex.business.base.BaseActivity;
import com.daltedex.business.base.BaseFragment;
import com.daltedex.business.func.lamech.BBaseLamechHandler;
import com.daltedex.business.func.noah.usage.UsageManager;
import com.daltedex.ezalter.EzalterClient;
import com.daltedex.tark.privacy.PrivacyManager;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The hub's jobs after CTAdManager.initialize with the test assets' account config.
 */
@RunWith(RobolectricTestRunner.class)
public class BBaseCoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void initialize() {
        // Runs before every test, so each test starts from an initialized hub.
        CTAdManager.getInstance().initialize(app, true);
    }

    @Test
    public void privacyAcceptanceAndTokenAreKept() {
        // The policy starts unaccepted, and acceptPrivacyPolicy makes PrivacyManager report it as
        // accepted.
        assertFalse(PrivacyManager.getInstance(app).isPolicyAccepted());
        BBaseCore.acceptPrivacyPolicy();
        assertTrue(PrivacyManager.getInstance(app).isPolicyAccepted());

        // A one-element array lets the lambda change the count. Setting the same token twice
        // notifies only once. The token is also written under "token" in the private "bbase"
        // preferences.
        int[] told = {0};
        Checks.addTokenListener(() -> told[0]++);
        BBaseCore.setToken("token-1");
        BBaseCore.setToken("token-1");
        assertEquals(1, told[0]);
        assertEquals("token-1", BBaseCore.getToken());
        assertEquals("token-1", app.getSharedPreferences("bbase", Context.MODE_PRIVATE).getString("token", null));
    }

    /**
     * Returns the tracer's full record list, which grows over the whole run.
     */
    private static List<TracerManager.Record> traced() {
        return TracerManager.getInstance().getRecords();
    }

    @Test
    public void usageAndPageTracesReachTheTracerAndExperimentsAreKept() {
        // Recording an ad shown on space 7 with show id "show-1" makes an AD_SHOWN record carrying
        // those two values as strings.
        BBaseCore.Modules.usage().recordADShown(7, "show-1", null);
        TracerManager.Record shown = traced().get(traced().size() - 1);
        assertEquals(UsageManager.AD_SHOWN, shown.eventName);
        assertEquals("7", shown.params.get(UsageManager.KEY_SPACE_ID));
        assertEquals("show-1", shown.params.get(UsageManager.KEY_SHOW_ID));

        // Adding, hiding and removing the fragment must produce page_resume, page_hidden and
        // page_pause, in that order, among records whose page is "home". MobclickAgent must see a
        // start and an end for the same page.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageFragment page = new PageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        activity.getSupportFragmentManager().beginTransaction().hide(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        List<String> pages = new ArrayList<>();
        for (TracerManager.Record record : traced()) {
            if ("home".equals(record.params.get("page"))) {
                pages.add(record.eventName);
            }
        }
        assertEquals(Arrays.asList("page_resume", "page_hidden", "page_pause"), pages);
        assertEquals(Arrays.asList("start home", "end home"), MobclickAgent.getEvents());

        // The regex needs "a" before "b", each followed by a number, with any other entries only
        // in front. So "x:1,a:2,b:3" passes, while "b:3,a:2" fails even though b was given first.
        EzalterClient.getInstance().triggerDiversion(new ArrayList<>(Arrays.asList("b", "a")));
        String mark = BBaseCore.modules().ezalter().getExperimentMark();
        assertTrue(mark, mark.matches("(.*,)?a:\\d+,b:\\d+"));
    }

    @Test
    public void linkLaunchIsRoutedAndFinishesTheBootstrap() {
        // The route listener records the route plus the query map's toString, so a link with id=7
        // appears as "detail{id=7}".
        RouteRegistry.instance.register(new RouteEntry("detail", TargetActivity.class));
        List<String> routes = new ArrayList<>();
        RouteRegistry.instance.setListener((route, queries) -> routes.add(route + queries));
        int before = traced().size();

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://host/detail?id=7"));
        // The activity is a SpecialLaunchable, so routing its link must call shouldFinish. It must
        // also start TargetActivity with the query value as the "id" extra. The second new trace
        // record must be the launch event.
        LinkActivity activity = Robolectric.buildActivity(LinkActivity.class, link).create().get();

        assertTrue(activity.finished);
        assertEquals(Arrays.asList("detail{id=7}"), routes);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TargetActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("id"));
        assertEquals(BBaseLamechHandler.EVENT_LAUNCH, traced().get(before + 1).eventName);
    }

    @Test
    public void unknownOrFailingRoutesOpenTheLauncher() throws Exception {
        // Registers TargetActivity with a MAIN/LAUNCHER filter so the router's fallback can
        // resolve it as the launcher.
        ComponentName launcher = new ComponentName(app, TargetActivity.class);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        int before = traced().size();

        // An unknown route adds one trace and opens the launcher.
        new DeepLinkRouter().route(app, Uri.parse("app://host/nowhere"));
        assertEquals(1, traced().size() - before);
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());

        // checkActivities(true) makes starting an activity the package manager does not know fail,
        // and UndeclaredActivity is not registered in this file. Routing to it brings the
        // new-trace count to 3 and still ends at the launcher.
        RouteRegistry.instance.register(new RouteEntry("broken", UndeclaredActivity.class));
        shadowOf(app).checkActivities(true);
        new DeepLinkRouter().route(app, Uri.parse("app://host/broken"));
        assertEquals(3, traced().size() - before);
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
        // A link with no path also opens the launcher. The empty queue afterwards shows each route
        // started exactly one activity.
        new DeepLinkRouter().route(app, Uri.parse("app://host?id=7"));
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aRunningLauncherRoutesTheLinkOfItsNewIntent() {
        BBaseCore.acceptPrivacyPolicy();
        ComponentName launcher = new ComponentName(app, LauncherActivity.class);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        // The filter's action and category come from StringDecoder; this is the filter that makes
        // LauncherActivity resolvable here.
        IntentFilter filter = new IntentFilter(StringDecoder.decode(""));
        filter.addCategory(StringDecoder.decode(""));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        List<String> routes = new ArrayList<>();
        RouteRegistry.instance.setListener((route, queries) -> routes.add(route + queries));

        // Delivering the link as a new intent to an already created LauncherActivity must route
        // it, giving "detail{id=8}".
        Robolectric.buildActivity(LauncherActivity.class).create()
                .newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("app://host/detail?id=8")));
        assertEquals(Arrays.asList("detail{id=8}"), routes);
    }

    @Test
    public void withoutALinkNothingIsHandled() {
        // An intent without data is not routed, so shouldFinish is never called.
        LinkActivity activity = Robolectric.buildActivity(LinkActivity.class, new Intent()).create().get();
        assertFalse(activity.finished);
    }

    /**
     * Its page name "home" is the value the page-trace test filters records by.
     */
    public static class PageFragment extends BaseFragment {
        @Override
        public String getPageName() {
            return "home";
        }
    }

    public static class LinkActivity extends BaseActivity implements SpecialLaunchable {
        /**
         * Set to true by shouldFinish, so tests can see whether the routing path asked the
         * activity to finish.
         */
        boolean finished;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme is applied before super.onCreate, so it is in place when
            // BaseActivity's creation runs.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void shouldFinish() {
            finished = true;
        }
    }

    public static class LauncherActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
        }
    }

    public static class TargetActivity extends Activity {
    }

    /**
     * Never registered with the shadow package manager, so starting it fails once activity checks
     * are on.
     */
    public static class UndeclaredActivity extends Activity {
    }

}
