/*
 * Drives the permission guide dialog through the hub under Robolectric. Each test initializes
 * CTAdManager, reads the guide from bbase and appends every reported State to states. Tests that
 * expect a dialog first call registerSettingsScreens so the provider's settings intents resolve;
 * nothingResolvableShowsNothing skips that call and expects neither a dialog nor a state. Rows are
 * looked up on the latest dialog and clicked. The tests then assert the started intents, the row
 * visibility and the order of states.
 */
package com.daltedex.business.func.permissionguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import com.daltedex.business.R;
import com.daltedex.business.ad.CTAdManager;
import com.daltedex.business.bbase;
import com.daltedex.business.func.permissionguide.PermissionGuideManager.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The guide as the host reaches it through the hub, with the vendor's settings screens registered
 * with the package manager.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionGuideTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled in report order by the guide's callback; the tests compare it whole or by its first
     * entries.
     */
    private final List<State> states = new ArrayList<>();
    private PermissionGuideManager guide;
    private Activity activity;

    @Before
    public void startHub() {
        CTAdManager.getInstance().initialize(app, false);
        guide = bbase.permissionGuide();
        guide.setCallback(states::add);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before any test shows a dialog on this activity.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
    }

    /**
     * Registers one resolvable activity, package settings, for each of the provider's auto-start,
     * protect-app and overlay intents. Without this nothing resolves, as
     * nothingResolvableShowsNothing shows.
     */
    private void registerSettingsScreens() {
        PermissionGuide.GuideIntentProvider provider = PermissionGuide.getProvider();
        for (Intent intent : Arrays.asList(provider.getAutoStartIntent(app), provider.getProtectAppIntent(app),
                provider.getOverlayIntent(app))) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "settings";
            info.activityInfo.name = "settings.Screen";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        }
    }

    /**
     * Searches the most recently shown dialog, so it reads whichever dialog the test opened last.
     */
    private View row(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void everyRowClickedEndsWithSuccess() {
        registerSettingsScreens();
        // With these flags, auto-start and protect rows are visible and overlay and usage rows are
        // gone, as the checks below confirm.
        guide.showDialog(activity, true, true, false, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, row(R.id.dialog_pm_auto_start_container).getVisibility());
        assertEquals(View.VISIBLE, row(R.id.dialog_pm_protect_container).getVisibility());
        assertEquals(View.GONE, row(R.id.dialog_pm_overlay_container).getVisibility());
        assertEquals(View.GONE, row(R.id.dialog_pm_app_usage_container).getVisibility());

        // The auto-start row starts the provider's intent straight from the activity. filterEquals
        // compares action, data, type, class and categories but not extras.
        row(R.id.dialog_pm_auto_start_container).performClick();
        Intent autoStart = shadowOf(activity).getNextStartedActivity();
        assertTrue(autoStart.filterEquals(PermissionGuide.getProvider().getAutoStartIntent(app)));

        // The protect row goes through OuterPermissionActivity instead, which the test then
        // creates by hand from the started intent.
        row(R.id.dialog_pm_protect_container).performClick();
        Intent outer = shadowOf(activity).getNextStartedActivity();
        assertEquals(OuterPermissionActivity.class.getName(), outer.getComponent().getClassName());
        OuterPermissionActivity opened = Robolectric.buildActivity(OuterPermissionActivity.class, outer).create().get();
        assertTrue(shadowOf(opened).getNextStartedActivity().filterEquals(PermissionGuide.getProvider().getProtectAppIntent(app)));
        // After create() alone, the activity has already started the protect-app intent and is
        // finishing.
        assertTrue(opened.isFinishing());
        // The dialog's close and the final states are asserted only after queued main-looper work
        // has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // After both visible rows are visited, SUCCESS and then EXIT follow SHOW and one state per
        // row.
        assertEquals(Arrays.asList(State.SHOW, State.AUTO_START, State.PROTECT_APP, State.SUCCESS, State.EXIT), states);
    }

    @Test
    public void closeFailsAndDestroyDismisses() {
        registerSettingsScreens();
        // Closed before any row is visited.
        guide.showDialogWithoutUsage(activity, true, false, false);
        row(R.id.dialog_pm_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing without visiting rows reports FAIL before EXIT.
        assertEquals(Arrays.asList(State.SHOW, State.FAIL, State.EXIT), states);

        guide.showDialog(activity, false, true, false, false);
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        // destroy() dismisses a dialog that is still showing, with no looper idle needed.
        guide.destroy();
        assertFalse(second.isShowing());
    }

    @Test
    public void showIfNeededShowsOnceAndRefreshMarksGrantedOverlay() {
        registerSettingsScreens();
        // Only the overlay row is shown in this call, as the visibility check confirms.
        guide.show(activity, false, false, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, row(R.id.dialog_pm_overlay_container).getVisibility());

        // Robolectric's settings shadow now reports the overlay permission as granted, which
        // refreshStates reads.
        ShadowSettings.setCanDrawOverlays(true);
        guide.refreshStates();
        // The overlay state view is enabled once the grant is seen, and since overlay was the only
        // row the dialog closes.
        assertTrue(row(R.id.dialog_pm_overlay_state).isEnabled());
        assertFalse(dialog.isShowing());
        // Only the first three states are compared; any later ones, such as an exit, are not
        // checked.
        assertEquals(Arrays.asList(State.SHOW, State.DRAW_OVERLAY_OPEN, State.SUCCESS), states.subList(0, 3));

        // After the success, showIfNeeded opens no new dialog, so the latest dialog is still the
        // first one.
        guide.showIfNeeded(activity, true, true, true, false);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void nothingResolvableShowsNothing() {
        // With no screens registered, the auto-start intent comes back null.
        assertNull(guide.getAutoStartIntent(app));
        // With no row resolvable, showDialog shows nothing and reports no state, not even SHOW.
        guide.showDialog(activity, true, true, true, false);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(states.isEmpty());
    }
}
