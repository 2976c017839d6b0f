/*
 * Calls the public ad API as a host does after CTAdManager.initialize. A StandInServer serves
 * files from example/configs and is started before and stopped after each test. Listener
 * implements every listener interface and appends each callback to told, so tests compare exact
 * event sequences. Loads finish off the test thread, so tests wait with waitFor or awaitTold
 * before asserting. The space ids are used as follows: 1001 interstitial, 1002 rewarded video,
 * 1003 native, 1004 splash, 1005 banner, 1006 one that fails to load, 1007 draw.
 */
package com.daltedex.business.ad;

import static com.daltedex.engine.EngineFakes.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltedex.business.BBaseCore;
import com.daltedex.business.BasicAppInfo;
import com.daltedex.business.R;
import com.daltedex.business.base.MaterialExitActivity;
import com.daltedex.business.func.carrack.BBaseMaterialViewCompat;
import com.daltedex.business.func.carrack.CarrackManager;
import com.daltedex.business.func.carrack.LayoutTemplate;
import com.daltedex.business.func.material.exit.BBaseExitProgressActivity;
import com.daltedex.business.func.carrack.UnityAdHelper;
import com.daltedex.business.func.noah.usage.UsageManager;
import com.daltedex.engine.EngineFakes;
import com.daltedex.server.StandInServer;
import com.eldedor.android.mediation.api.IDrawMaterial;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.compat.MaterialViewCompat;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.eldedor.android.mediation.sdk.policy.PolicyType;
import com.qq.e.ads.PortraitADActivity;
import com.qq.e.ads.splash.SplashAD;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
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
import java.util.Map;

/**
 * The public ad API as a host calls it after CTAdManager.initialize, over the Tencent stand-in,
 * with the example host's account config and its configs served by the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CTAdManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final CTAdManager ads = CTAdManager.getInstance();
    private final List<String> told = new ArrayList<>();
    private StandInServer server;
    private Activity activity;

    @Before
    public void initialize() throws Exception {
        server = new StandInServer(new File("example/configs"));
        String address = server.start();
        // The address returned by start() becomes the server address the SDK uses.
        ads.initialize(app, false, new BasicAppInfo() {
            @Override
            public String getServerAddress() {
                return address;
            }
        });
        // setup takes the activity through its lifecycle, so it can host banner, splash and Unity
        // views and show dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Appends "loaded" or "load failed", so load results share one ordered list with the show
     * callbacks.
     */
    private CTAdManager.CTAdLoadListener loadListener() {
        return new CTAdManager.CTAdLoadListener() {
            @Override
            public void onSuccess() {
                told.add("loaded");
            }

            @Override
            public void onFailed() {
                told.add("load failed");
            }
        };
    }

    private class Listener implements CTAdManager.CTInterstitialAdListener, CTAdManager.CTBannerAdListener,
            CTAdManager.CTRewardedVideoAdListener, CTAdManager.CTSplashAdListener, CTAdManager.CTNativeAdListener {
        @Override
        public void onClick() {
            told.add("click");
        }

        @Override
        public void onShown() {
            told.add("shown");
        }

        @Override
        public void onShowFailed(int errorCode) {
            told.add("show failed " + errorCode);
        }

        @Override
        public void onClose() {
            told.add("close");
        }

        @Override
        public void onReward() {
            told.add("reward");
        }
    }

    /**
     * Waits until told holds at least size entries, not exactly size; the exact list is checked
     * afterwards.
     */
    private void awaitTold(int size) {
        waitFor(() -> told.size() >= size);
    }

    /**
     * Clicks the first child of the newest dialog's content, then dismisses it and idles the main
     * looper, so "click" is recorded before "close".
     */
    private static void clickDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadedInterstitialShowsAndReportsClickAndClose() {
        // After a successful load, hasCache is true. The show, followed by a click, yields loaded,
        // click and close. The newest AD_SHOWN and AD_CLICK traces must share one show id, and the
        // shown trace must carry space id "1001".
        ads.loadInterstitialAd(1001, loadListener());
        awaitTold(1);
        assertTrue(ads.hasCache(1001));
        ads.showInterstitialAd(1001, new Listener());
        clickDialog();
        assertEquals(Arrays.asList("loaded", "click", "close"), told);
        List<Map<String, String>> shown = EngineFakes.traced(UsageManager.AD_SHOWN);
        List<Map<String, String>> clicked = EngineFakes.traced(UsageManager.AD_CLICK);
        assertEquals("1001", shown.get(shown.size() - 1).get(UsageManager.KEY_SPACE_ID));
        assertEquals(shown.get(shown.size() - 1).get(UsageManager.KEY_SHOW_ID),
                clicked.get(clicked.size() - 1).get(UsageManager.KEY_SHOW_ID));
    }

    @Test
    public void twoLoadsUnderWayBothHearTheEnd() {
        // Two loads of the same space in flight at once must each get their own onSuccess.
        ads.loadInterstitialAd(1001, loadListener());
        ads.loadInterstitialAd(1001, loadListener());
        awaitTold(2);
        assertEquals(Arrays.asList("loaded", "loaded"), told);
    }

    @Test
    public void rewardedVideoLoadedWithoutListenerShowsAndRewards() {
        // A load with no listener is polled through hasCache. The show starts PortraitADActivity.
        // Building that activity with the started intent and advancing VIDEO_MILLIS must give only
        // "reward".
        ads.loadRewardedVideoAd(1002);
        waitFor(() -> ads.hasCache(1002));
        ads.showRewardedVideoAd(1002, new Listener());
        Intent video = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(PortraitADActivity.class, video).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PortraitADActivity.VIDEO_MILLIS));
        assertEquals(Arrays.asList("reward"), told);
    }

    @Test
    public void bannerAndSplashShowInTheirViews() {
        ads.loadBannerAd(1005, loadListener());
        ads.loadSplashAd(1004, loadListener());
        awaitTold(2);
        FrameLayout banner = new FrameLayout(activity);
        activity.setContentView(banner);
        // The banner view is added through the main looper, so the child count is checked only
        // after idle.
        ads.showBannerAd(1005, banner, new Listener());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, banner.getChildCount());

        FrameLayout splash = new FrameLayout(activity);
        // The splash adds its view at once. After SHOW_MILLIS it reports shown and then close,
        // after the two load results.
        ads.showSplashAd(1004, activity, splash, new Listener());
        assertEquals(1, splash.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashAD.SHOW_MILLIS));
        assertEquals(Arrays.asList("loaded", "loaded", "shown", "close"), told);
    }

    @Test
    public void showingWhatWasNotLoadedOrNotCachedFails() {
        // A show with no load at all fails with NO_REQUEST. Space 1006 fails to load. Showing it
        // afterwards fails with NO_CACHE, and hasCache stays false.
        ads.showInterstitialAd(1001, new Listener());
        ads.loadInterstitialAd(1006, loadListener());
        awaitTold(2);
        ads.showInterstitialAd(1006, new Listener());
        assertFalse(ads.hasCache(1006));
        assertEquals(Arrays.asList("show failed " + CTAdManager.CTAD_ERROR_NO_REQUEST, "load failed",
                "show failed " + CTAdManager.CTAD_ERROR_NO_CACHE), told);
    }

    @Test
    public void showingBeforeTheLoadEndsFailsAndTheLoadedAdShowsLater() {
        // Shows made while the loads are still running fail with NO_CACHE. Once both are cached,
        // the same calls succeed: the interstitial dialog is showing and the rewarded show starts
        // PortraitADActivity.
        ads.loadInterstitialAd(1001);
        ads.loadRewardedVideoAd(1002);
        ads.showInterstitialAd(1001, new Listener());
        ads.showRewardedVideoAd(1002, new Listener());
        waitFor(() -> ads.hasCache(1001) && ads.hasCache(1002));
        ads.showInterstitialAd(1001, new Listener());
        ads.showRewardedVideoAd(1002, new Listener());
        assertEquals(Arrays.asList("show failed " + CTAdManager.CTAD_ERROR_NO_CACHE,
                "show failed " + CTAdManager.CTAD_ERROR_NO_CACHE), told);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(PortraitADActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadAndShowReachTheListeners() {
        // The successful loadAndShow must put up a dialog before it can be clicked. For the space
        // that fails to load, the listener gets LOAD_FAIL as a show failure.
        ads.loadAndShowInterstitialAd(1001, new Listener());
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        clickDialog();
        ads.loadAndShowInterstitialAd(1006, new Listener());
        awaitTold(3);
        assertEquals(Arrays.asList("click", "close", "show failed " + CTAdManager.CTAD_ERROR_LOAD_FAIL), told);
    }

    @Test
    public void unityHelperShowsAndRemovesBannerAndNativeAds() {
        // Banner and native ads are loaded, then shown through UnityAdHelper. The banner is loaded
        // again and shown with 1 as the first argument after the activity. Its container then
        // holds one child with BOTTOM gravity.
        ads.loadBannerAd(1005, loadListener());
        UnityAdHelper.loadNativeAd(1003, loadListener());
        awaitTold(2);
        UnityAdHelper.showBannerAd(1005, activity, 0, 50, new Listener());
        UnityAdHelper.showNativeAd(1003, activity, 0, 0, 300, 200, "", new Listener());
        ads.loadBannerAd(1005, loadListener());
        awaitTold(3);
        UnityAdHelper.showBannerAd(1005, activity, 1, 50, new Listener());
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup banner = activity.findViewById(R.id.layout_ctad_banner_container);
        assertEquals(1, banner.getChildCount());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        ViewGroup nativeAd = activity.findViewById(R.id.layout_ctad_native_container);
        assertEquals(1, nativeAd.getChildCount());

        // Removing drops both containers from the activity. told then holds only the three load
        // results, and no show callbacks.
        UnityAdHelper.removeBannerAd(activity);
        UnityAdHelper.removeNativeAd(activity);
        assertNull(activity.findViewById(R.id.layout_ctad_banner_container));
        assertNull(activity.findViewById(R.id.layout_ctad_native_container));
        assertEquals(Arrays.asList("loaded", "loaded", "loaded"), told);
    }

    @Test
    public void oneNativeShowIsOneImpression() {
        // One show of the fetched native material must count exactly one impression under the
        // policy key asserted below, within a one-day window.
        UnityAdHelper.loadNativeAd(1003, loadListener());
        awaitTold(1);
        CarrackManager carrack = BBaseCore.modules().carrack();
        BBaseMaterialViewCompat compat = new BBaseMaterialViewCompat(activity);
        activity.setContentView(compat);
        carrack.showEmbeddedUseBBase(carrack.fetchEmbeddedMaterial(1003), compat,
                new LayoutTemplate(R.layout.ubase_layout_native_default_template));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, MediationManager.sPolicyControl.getCount(PolicyType.Impression, 1003, "tencent_native", "nat-1",
                Duration.ofDays(1).toMillis()));
    }

    @Test
    public void drawSpaceHandsOutUnifiedNativeMaterials() {
        // waitFor also stops on a failure, so a failed fetch ends the wait and the size check
        // reports it. A success must be an IEmbeddedMaterial.
        CarrackManager carrack = BBaseCore.modules().carrack();
        List<IDrawMaterial> fetched = new ArrayList<>();
        carrack.fetchDrawMaterialByNet(1007, new CarrackManager.OnDrawMaterialFetchCallback() {
            @Override
            public void onSuccess(IDrawMaterial material) {
                fetched.add(material);
            }

            @Override
            public void onFailed() {
                told.add("fetch failed");
            }
        });
        waitFor(() -> !fetched.isEmpty() || !told.isEmpty());
        assertEquals(1, fetched.size());
        assertTrue(fetched.get(0) instanceof IEmbeddedMaterial);
    }

    @Test
    public void embeddedMaterialsShowInTemplatesAndCarrackChecks() {
        CarrackManager carrack = BBaseCore.modules().carrack();
        List<IEmbeddedMaterial> fetched = new ArrayList<>();
        // The fetched native material has a title but cannot be turned into the naga interactive
        // type. Both show paths add exactly one child to their view.
        carrack.fetchEmbeddedMaterialByNet(1003, new CarrackManager.OnEmbeddedMaterialFetchCallback() {
            @Override
            public void onSuccess(IEmbeddedMaterial material) {
                fetched.add(material);
            }

            @Override
            public void onFailed() {
                told.add("fetch failed");
            }
        });
        waitFor(() -> !fetched.isEmpty());
        assertNotNull(fetched.get(0).getTitle());
        assertNull(carrack.transformIntoNagaInteractiveMaterial(fetched.get(0)));
        BBaseMaterialViewCompat compat = new BBaseMaterialViewCompat(activity);
        carrack.showEmbeddedUseBBase(fetched.get(0), compat, new LayoutTemplate(R.layout.ubase_layout_native_default_template));
        assertEquals(1, compat.getChildCount());
        MaterialViewCompat template = new MaterialViewCompat(activity);
        carrack.showEmbeddedUseTemplate(fetched.get(0), template, () -> "");
        assertEquals(1, template.getChildCount());

        // With the interstitial on 1001 loaded, both the highest-ecpm and the highest-priority
        // choice between 1003 and 1001 pick 1001. The SSP click must then reach the server as a
        // post to /ssp.
        ads.loadInterstitialAd(1001, loadListener());
        awaitTold(1);
        assertEquals(1001, carrack.getHighestEcpmMaterialSpace(Arrays.asList(1003, 1001)));
        assertEquals(1001, carrack.getHighestPriorityMaterialSpace(Arrays.asList(1003, 1001)));
        carrack.sendSSPClick(7, 1001, "los");
        waitFor(() -> !server.getPosted("/ssp").isEmpty());

        // Once INTERNET is granted, checkCanLoad passes with an empty reason. The callback form
        // answers OnSuccess before the next line runs, since there is no wait.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        assertTrue(carrack.checkCanLoad());
        assertEquals("", carrack.checkCanLoadWithReason());
        carrack.checkCanLoad(new CarrackManager.OnCheckCanLoadCallBack() {
            @Override
            public void OnSuccess() {
                told.add("can load");
            }

            @Override
            public void OnTokenFail() {
                told.add("cannot load");
            }
        });
        assertEquals("can load", told.get(told.size() - 1));
    }

    /**
     * Gets isExitEnabled from a static flag, because the test must set the flag before Robolectric
     * builds the activity.
     */
    public static class ExitActivity extends MaterialExitActivity {
        static boolean exitEnabled;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected boolean isExitEnabled() {
            return exitEnabled;
        }
    }

    public static class ListeningExitActivity extends ExitActivity {
        /**
         * Static, so the test can read the material events without holding the activity
         * Robolectric built.
         */
        static final List<String> events = new ArrayList<>();

        @Override
        public boolean needsMaterialListener() {
            return true;
        }

        @Override
        public void onMaterialLoaded() {
            events.add("loaded");
        }

        @Override
        public void onMaterialClosed() {
            events.add("closed");
        }
    }

    @Test
    public void legacyExitPopupLoadsShowsAndCloses() {
        // Setting up the activity requests the legacy exit material. Once "loaded" arrives,
        // dismissing the dialog and idling gives "closed".
        Robolectric.buildActivity(ListeningExitActivity.class).setup();
        waitFor(() -> ListeningExitActivity.events.contains("loaded"));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded", "closed"), ListeningExitActivity.events);
    }

    @Test
    public void exitMaterialIsRequestedOnResumeAndShownOnBack() {
        // With exit enabled, advancing 3000 ms and waiting until space 1001 is cached lets the
        // back press start BBaseExitProgressActivity. Building that activity shows the dialog.
        ExitActivity.exitEnabled = true;
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        waitFor(() -> BBaseCore.modules().carrack().hasCache(1001));
        exit.onBackPressed();
        Intent progress = shadowOf(app).getNextStartedActivity();
        assertEquals(BBaseExitProgressActivity.class.getName(), progress.getComponent().getClassName());
        Robolectric.buildActivity(BBaseExitProgressActivity.class, progress).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // With exit disabled, a back press starts no activity.
        ExitActivity.exitEnabled = false;
        Robolectric.buildActivity(ExitActivity.class).setup().get().onBackPressed();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
