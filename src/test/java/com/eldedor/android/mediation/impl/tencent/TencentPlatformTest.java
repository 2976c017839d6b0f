/*
 * Runs the tencent_* loader types through the MediationManager. Setup writes configs for spaces
 * 301 to 310, initialises the manager with a shared EngineFakes.Collect, and keeps an
 * ActivityController for the host activity. The load helper picks the source kind from a type
 * code, requests material, and waits for the recorder to add one event to told. Tests then show
 * the material, check the events in told and the paths recorded in collect, and check that spaces
 * with empty placements or without a live activity fail.
 */
package com.eldedor.android.mediation.impl.tencent;

import static com.daltedex.engine.EngineFakes.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.daltedex.engine.EngineFakes;
import com.daltedex.server.StandInServer;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.IStripMaterial;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.sdk.Mediation;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.qq.e.ads.PortraitADActivity;
import com.qq.e.ads.splash.SplashAD;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Tencent loads through the mediation manager, over the Tencent SDK stand-in, with configs from
 * the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TencentPlatformTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final MediationManager manager = MediationManager.getInstance();
    private final List<String> told = new ArrayList<>();
    /**
     * Created with the test object, and its server is set in start. Its paths list records each
     * reported event path, such as "/HDS/AD_SHOWN".
     */
    private final EngineFakes.Collect collect = new EngineFakes.Collect();
    private StandInServer server;
    /**
     * Keeps the controller rather than only its activity, so noAdNoActivityAndEcpmLevels can
     * destroy the host partway through.
     */
    private ActivityController<Activity> host;

    @Before
    public void start() throws Exception {
        File configs = folder.newFolder("configs");
        // Each row gives space id, loader type and placement. Spaces 308 and 310 have empty
        // placements and are expected to fail. Space 309 has a placement and is loaded only after
        // the host is destroyed.
        String[][] spaces = {{"301", "tencent_interstitial", "int-1"}, {"302", "tencent_reward", "rew-1"},
                {"303", "tencent_oa", "spl-1"}, {"304", "tencent_native", "nat-1"},
                {"305", "tencent_native_unified", "uni-1"}, {"306", "tencent_banner", "ban-1"},
                {"307", "tencent_feeds", "feed-1"}, {"308", "tencent_interstitial", ""},
                {"309", "tencent_interstitial", "int-2"}, {"310", "tencent_feeds", ""}};
        EngineFakes.writeConfigs(configs, "\"tencent\": {\"appId\": \"app-1\"}", spaces);
        server = new StandInServer(configs);
        collect.server = server.start();
        new Mediation().initMediationManager(app, collect, collect, false);
        host = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void stop() {
        server.stop();
    }


    /**
     * Type 1 creates an embedded source with count 1, 3 a strip source, 4 an incentive source and
     * 6 a splash source; any other code creates a popup source. For example, load(301, 2) creates
     * a popup source, requests material, and returns once told has grown by one.
     */
    private void load(int space, int type) {
        if (type == 1) {
            manager.createEmbeddedSource(space, 1);
        } else if (type == 3) {
            manager.createStripSource(space);
        } else if (type == 4) {
            manager.createIncentiveSource(space);
        } else if (type == 6) {
            manager.createSplashSource(space);
        } else {
            manager.createPopupSource(space);
        }
        int before = told.size();
        manager.requestMaterial(space, EngineFakes.recorder(told), 0L);
        waitFor(() -> told.size() > before);
    }

    @Test
    public void interstitialShowsAndReportsExposureClickAndClose() {
        load(301, 2);
        assertEquals(Arrays.asList("finished"), told);
        IPopupMaterial popup = manager.fetchPopupMaterial(301);
        popup.setOnMaterialClickListener(() -> told.add("click"));
        popup.setOnMaterialCloseListener(() -> told.add("close"));

        assertTrue(popup.showAsPopup());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The exposure path is already recorded by the time showAsPopup returns, before any click.
        assertTrue(collect.paths.contains("/HDS/TENCENT_AD_EXPOSE"));
        ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("finished", "click", "close"), told);
    }

    @Test
    public void rewardVideoShowsRewardsOnceAndCloses() {
        load(302, 4);
        IIncentiveMaterial reward = manager.fetchIncentiveMaterial(302);
        reward.setIncentiveMaterialListener(EngineFakes.rewardRecorder(told));
        reward.setOnMaterialCloseListener(() -> told.add("close"));

        assertTrue(reward.show(host.get()));
        // A reward material can be shown only once, so the second show returns false.
        assertFalse(reward.show(host.get()));
        Intent started = shadowOf(app).getNextStartedActivity();
        // The show started an activity. It is rebuilt here from the same intent, so the video
        // plays inside a controlled activity.
        ActivityController<PortraitADActivity> video = Robolectric.buildActivity(PortraitADActivity.class, started).setup();
        // Advances the clock by the video length so the reward is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PortraitADActivity.VIDEO_MILLIS));
        // Tearing down the video activity is expected to report "close" once the looper is idled.
        video.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("finished", "reward", "close"), told);
    }

    @Test
    public void splashShowsInItsContainerUntilDismissed() {
        manager.createSplashSource(303);
        FrameLayout container = new FrameLayout(host.get());
        manager.requestAndShowSplashMaterial(303, host.get(), container, EngineFakes.splashRecorder(told));
        waitFor(() -> container.getChildCount() == 1);
        container.getChildAt(0).performClick();
        // Once the show time has passed, the splash view must be removed from the container and
        // "finished" reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashAD.SHOW_MILLIS));
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("present", "click", "finished"), told);
    }

    @Test
    public void nativeAdsLoadWithTheirTextsAndImages() {
        // Each native type is loaded with count 1 and must carry a title beginning "Ad ", a
        // description, an icon and a banner URL.
        for (int space : new int[]{304, 305, 307}) {
            load(space, 1);
            IEmbeddedMaterial material = manager.fetchEmbeddedMaterial(space).get(0);
            assertTrue(material.getTitle(), material.getTitle().startsWith("Ad "));
            assertNotNull(material.getDescription());
            assertTrue(material.hasIcon());
            assertNotNull(((EmbeddedMaterialImpl) material).getBannerUrl());
        }
        load(306, 3);
        IStripMaterial banner = manager.fetchStripMaterial(306);
        FrameLayout container = new FrameLayout(host.get());
        // Adding the banner puts exactly one child in the container and records the shown path.
        assertTrue(banner.addStrip(container));
        assertEquals(1, container.getChildCount());
        assertTrue(collect.paths.contains("/HDS/AD_SHOWN"));
    }

    @Test
    public void noAdNoActivityAndEcpmLevels() {
        // The empty placement for 308 fails and records the request-failure path. The empty feeds
        // placement for 310 fails in the same way.
        load(308, 2);
        assertEquals(Arrays.asList("failed"), told);
        assertTrue(collect.paths.contains("/HDS/AD_REQUEST_FAIL"));
        load(310, 1);
        assertEquals(Arrays.asList("failed", "failed"), told);

        // With the host activity destroyed, 309 is expected to fail even though its placement is
        // set.
        host.pause().stop().destroy();
        load(309, 2);
        assertEquals(Arrays.asList("failed", "failed", "failed"), told);

        // A leading space is accepted, so " 12.5" parses to 12.5. Text that is not a number and
        // null both give 0.
        assertEquals(12.5, TCPlatform.parseEcpm(" 12.5"), 0);
        assertEquals(0, TCPlatform.parseEcpm("high"), 0);
        assertEquals(0, TCPlatform.parseEcpm(null), 0);
    }
}
