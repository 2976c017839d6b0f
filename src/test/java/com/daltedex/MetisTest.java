/*
 * Checks the ad-state record and the screen sampling of shown ads under Robolectric, against a
 * local server built from example/configs, started before each test and stopped after. Setup runs
 * CTAdManager startup, registers a fake platform for the popup type and builds an activity. Tests
 * then read the events EngineFakes traced, filtered by ad space, and the bodies the server
 * received at /metis/upload.
 */
package com.daltedex;

import static com.daltedex.engine.EngineFakes.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.daltedex.business.BasicAppInfo;
import com.daltedex.business.ad.CTAdManager;
import com.daltedex.engine.EngineFakes;
import com.daltedex.server.StandInServer;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.sdk.MediationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The record of a shown ad and the sampling of its screen, from materials shown after
 * CTAdManager.initialize against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MetisTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void initialize() throws Exception {
        server = new StandInServer(new File("example/configs"));
        String address = server.start();
        CTAdManager.getInstance().initialize(app, false, new BasicAppInfo() {
            @Override
            public String getServerAddress() {
                return address;
            }
        });
        MediationManager.registerPlatform(new EngineFakes.Platform(), Arrays.asList(EngineFakes.POPUP_TYPE));
        Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Keeps the traced params of one event: all of them when tu is null, otherwise those whose
     * ad_tu equals tu as text, so 501 matches "501".
     */
    private static List<Map<String, String>> recorded(String event, Object tu) {
        List<Map<String, String>> values = new ArrayList<>();
        for (Map<String, String> params : EngineFakes.traced(event)) {
            if (tu == null || String.valueOf(tu).equals(params.get("ad_tu"))) {
                values.add(params);
            }
        }
        return values;
    }

    /**
     * The sampling_event values in trace order, so a test can slice off those logged before its
     * own calls.
     */
    private static List<String> samplingEvents() {
        List<String> events = new ArrayList<>();
        for (Map<String, String> values : recorded("AD_SAMPLING_EVENT", null)) {
            events.add(values.get("sampling_event"));
        }
        return events;
    }

    @Test
    public void shownClickedAndDestroyedMaterialReportsItsStates() {
        MediationManager manager = MediationManager.getInstance();
        manager.createPopupSource(501);
        // One loader of the fake popup type with placement metis, so the request reaches
        // EngineFakes.
        manager.setBackupMediationConfig(501, "{\"loaders\": [{\"type\": \"fake_popup\", \"placement\": \"metis\"}]}");
        manager.requestMaterial(501, null, 0L);
        // Polls until the fake platform holds a load that has been asked for a material.
        waitFor(() -> !EngineFakes.loads.isEmpty() && !EngineFakes.loads.get(0).requested.isEmpty());
        // Filling index 0 completes the load, and idling the main looper runs the work posted
        // there before the material is fetched.
        EngineFakes.loads.get(0).fill(0);
        shadowOf(Looper.getMainLooper()).idle();
        IPopupMaterial popup = manager.fetchPopupMaterial(501);
        popup.showAsPopup();
        ((EngineFakes.Popup) popup).onClick();
        popup.destroy();
        // Two seconds of main-looper time let the record made on destroy be traced; exactly one
        // state event is expected, with one click and the destroy reason.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        List<Map<String, String>> states = recorded("AD_STATES_EVENT", 501);
        assertEquals(1, states.size());
        assertEquals("1", states.get(0).get("ad_click_num"));
        assertEquals("destory", states.get(0).get("ad_record_reason"));
        // Impression time must not precede request time, so a record with the two swapped fails
        // here.
        assertTrue(Long.parseLong(states.get(0).get("ad_imp_time")) >= Long.parseLong(states.get(0).get("ad_request_time")));
    }

    @Test
    public void shownInterstitialIsSampledAndReportedAtTheTimeout() {
        // A ratio of 1 for space 1001 makes the shown interstitial get sampled, which the upload
        // check below needs.
        ConfigStore.getInstance().setRatioConfig("[{\"tu\": \"1001\", \"ratio\": 1}]");
        CTAdManager.getInstance().loadInterstitialAd(1001);
        waitFor(() -> CTAdManager.getInstance().hasCache(1001));
        CTAdManager.getInstance().showInterstitialAd(1001);
        waitFor(() -> !server.getPosted("/metis/upload").isEmpty());
        String sample = server.getPosted("/metis/upload").get(0);
        assertTrue(sample.contains("\"ad_tu\":\"1001\"") && sample.contains("\"sampling_type\":\"button\""));

        // Advancing the main looper by MetisAdRecord.TIMEOUT_MS, with no destroy, makes the record
        // close with reason timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MetisAdRecord.TIMEOUT_MS));
        List<Map<String, String>> states = recorded("AD_STATES_EVENT", 1001);
        assertEquals(1, states.size());
        assertEquals("timeout", states.get(0).get("ad_record_reason"));
        assertEquals("interstitial", states.get(0).get("ad_type"));
    }

    @Test
    public void unluckyDrawsRecentSamplesAndFailedUploadsSendNothing() {
        // Space 7 gets ratio 0 and space 8 ratio 1.
        ConfigStore.getInstance().setRatioConfig("[{\"tu\": \"7\", \"ratio\": 0}, {\"tu\": \"8\", \"ratio\": 1}]");
        int before = samplingEvents().size();
        new MetisSampler.Builder().setTu(7).build().collectAndUpload();
        // With ratio 0, only try_to_collect is logged.
        assertEquals(Arrays.asList("try_to_collect"), samplingEvents().subList(before, samplingEvents().size()));

        // A last sample time of now makes space 8 recent: it logs try_to_collect and lucky_dog and
        // nothing more.
        ConfigStore.getInstance().setLastSampleTime("8", System.currentTimeMillis());
        new MetisSampler.Builder().setTu(8).build().collectAndUpload();
        assertEquals(Arrays.asList("try_to_collect", "try_to_collect", "lucky_dog"),
                samplingEvents().subList(before, samplingEvents().size()));

        // With the sample time back at 0 and the server stopped, the upload itself fails, logged
        // as upload_fail, and the server keeps no posted body.
        ConfigStore.getInstance().setLastSampleTime("8", 0);
        server.stop();
        new MetisSampler.Builder().setTu(8).build().collectAndUpload();
        waitFor(() -> samplingEvents().contains("upload_fail"));
        assertTrue(server.getPosted("/metis/upload").isEmpty());
    }
}
