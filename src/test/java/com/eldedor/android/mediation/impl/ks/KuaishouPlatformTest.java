/*
 * Runs the kuaishou_* loader types through the MediationManager. Setup writes configs for spaces
 * 601 to 607 with an appId block, serves them from a StandInServer, initialises the manager with
 * an EngineFakes.Collect, and creates an activity to show into. Each test creates a source, loads
 * through the load helper, and fetches the material. It then hooks click and close listeners into
 * told, drives the resulting view or dialog, and checks the order of events. Collect also records
 * reported paths, which are used to count requests and fills.
 */
package com.eldedor.android.mediation.impl.ks;

import static com.daltedex.engine.EngineFakes.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltedex.engine.EngineFakes;
import com.daltedex.server.StandInServer;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.IStripMaterial;
import com.eldedor.android.mediation.sdk.Mediation;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.kuaishou.ads.KsAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Kuaishou loads through the mediation manager, over the Kuaishou SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class KuaishouPlatformTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final MediationManager manager = MediationManager.getInstance();
    private final List<String> told = new ArrayList<>();
    private StandInServer server;
    private EngineFakes.Collect collect;
    private Activity activity;

    @Before
    public void start() throws Exception {
        File configs = folder.newFolder("configs");
        // Each row gives space id, loader type and placement. Space 606 has an empty placement,
        // which emptyPlacementGetsNoAd expects to fail.
        String[][] spaces = {{"601", "kuaishou_reward", "r"}, {"602", "kuaishou_interstitial", "i"},
                {"603", "kuaishou_native", "n"}, {"604", "kuaishou_feeds", "f"}, {"605", "kuaishou_splash", "s"},
                {"606", "kuaishou_interstitial", ""}, {"607", "kuaishou_native", "m"}};
        // The second argument is the platform block with its appId, written alongside the rows for
        // each space.
        EngineFakes.writeConfigs(configs, "\"kuaishou\": {\"appId\": \"ks-1\"}", spaces);
        server = new StandInServer(configs);
        collect = new EngineFakes.Collect();
        collect.server = server.start();
        new Mediation().initMediationManager(app, collect, collect, false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Records how many events told held before the request and waits for one more. This lets one
     * test load several spaces in a row, as with 603 followed by 604.
     */
    private void load(int space) {
        int before = told.size();
        manager.requestMaterial(space, EngineFakes.recorder(told), 0L);
        waitFor(() -> told.size() > before);
    }

    private void listen(com.eldedor.android.mediation.api.IMaterial material) {
        material.setOnMaterialClickListener(() -> told.add("click"));
        material.setOnMaterialCloseListener(() -> told.add("close"));
    }

    /**
     * Clicks the first child of the dialog's content view, then dismisses the dialog and idles the
     * looper so the close callback is delivered.
     */
    private static void clickAndClose(Dialog dialog) {
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardVideoShowsRewardsAndCloses() {
        manager.createIncentiveSource(601);
        load(601);
        IIncentiveMaterial reward = manager.fetchIncentiveMaterial(601);
        listen(reward);
        reward.setIncentiveMaterialListener(EngineFakes.rewardRecorder(told));
        assertTrue(reward.show(activity));
        // Moves the main looper clock forward by the video length, so the reward is reported
        // before the click and the close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(KsAd.VIDEO_MILLIS));
        clickAndClose(ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("finished", "reward", "click", "close"), told);
    }

    @Test
    public void interstitialShowsAndReportsClickAndClose() {
        manager.createPopupSource(602);
        load(602);
        IPopupMaterial popup = manager.fetchPopupMaterial(602);
        listen(popup);
        assertTrue(popup.showAsPopup());
        clickAndClose(ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("finished", "click", "close"), told);
    }

    @Test
    public void nativeAndFeedAdsShowInViews() {
        manager.createEmbeddedSource(603, 1);
        manager.createStripSource(604);
        load(603);
        load(604);
        IEmbeddedMaterial embedded = manager.fetchEmbeddedMaterial(603).get(0);
        assertTrue(embedded.getTitle().startsWith("Kuaishou ad 0 of n"));
        assertTrue(embedded.hasIcon());
        listen(embedded);
        FrameLayout view = new FrameLayout(activity);
        ((com.eldedor.android.mediation.impl.EmbeddedMaterialImpl) embedded).registerView(activity, view);
        view.performClick();

        IStripMaterial strip = manager.fetchStripMaterial(604);
        listen(strip);
        FrameLayout container = new FrameLayout(activity);
        // The container is attached to the activity before the strip is added into it.
        activity.setContentView(container);
        strip.addStrip(container);
        container.getChildAt(0).performClick();
        // Two "finished" events come from the two loads, then one "click" from the embedded view
        // and one from the strip.
        assertEquals(Arrays.asList("finished", "finished", "click", "click"), told);
    }

    @Test
    public void answerOfThreeAdsIsOneFillOfOneRequest() {
        // Asks for three materials from a single space.
        manager.createEmbeddedSource(607, 3);
        load(607);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, manager.fetchEmbeddedMaterial(607).size());
        // All three materials come from one reported request, and no second fill is reported for
        // them.
        assertEquals(1, collect.paths.stream().filter("/HDS/AD_REQUEST"::equals).count());
        assertFalse(collect.paths.contains("/HDS/AD_FILL_AGAIN"));
    }

    @Test
    public void splashShowsUntilItEnds() {
        manager.createSplashSource(605);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // Loads and shows the splash into the container in one call. The test waits until the
        // splash view is added before clicking it.
        manager.requestAndShowSplashMaterial(605, activity, container, EngineFakes.splashRecorder(told));
        waitFor(() -> container.getChildCount() == 1);
        container.getChildAt(0).performClick();
        // Advancing the clock by the splash length is expected to end the splash and report
        // "finished" after "click".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(KsAd.SPLASH_MILLIS));
        assertEquals(Arrays.asList("present", "click", "finished"), told);
    }

    @Test
    public void emptyPlacementGetsNoAd() {
        manager.createPopupSource(606);
        // The empty placement for 606 makes the load report "failed" instead of "finished".
        load(606);
        assertEquals(Arrays.asList("failed"), told);
    }
}
