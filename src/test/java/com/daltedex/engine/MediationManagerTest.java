/*
 * Drives the MediationManager singleton from start to finish. Each setup writes per-space JSON
 * configs into a temporary folder, serves them from a StandInServer, initialises the manager
 * through Mediation with an EngineFakes.Collect bound to that server, and registers the
 * EngineFakes platform for its popup and native types. Each test then creates a source for a space
 * and requests material with a recorder that appends callback names to told. It waits until the
 * fake platform holds a load request for the placement, fills that request by hand, and idles the
 * main looper so the callbacks land before it asserts.
 */
package com.daltedex.engine;

import static com.daltedex.engine.EngineFakes.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.daltedex.server.StandInServer;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.sdk.Mediation;
import com.eldedor.android.mediation.sdk.MediationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The manager as the engine's entry sets it up, with its configs from the server stand-in and a
 * platform written for the test.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationManagerTest {
    /**
     * Gives each test a fresh configs directory, which JUnit removes after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every test reaches the manager through this one getInstance result rather than through an
     * instance it built itself.
     */
    private final MediationManager manager = MediationManager.getInstance();
    /**
     * Collects the callback names the EngineFakes recorder reports, in order, such as "finished"
     * on a fill or "failed" when no material comes.
     */
    private final List<String> told = new ArrayList<>();
    private StandInServer server;

    @Before
    public void start() throws Exception {
        // Each file is named after its space id, so space 201 reads 201.json. No file is written
        // for spaces 202 and 204, which is what the backup and missing-config tests rely on.
        File configs = folder.newFolder("configs");
        write(configs, 201, config("fake_popup", "srv", ""));
        write(configs, 203, config("fake_native", "feed", ""));
        // Adds a switches block that sets allowInventory to false, which
        // switchesCloseTheInventoryAndAreTold expects to block fetching.
        write(configs, 205, config("fake_popup", "closed", ", \"switches\": {\"allowInventory\": false}"));
        write(configs, 207, config("fake_popup", "auto", ""));
        // Declares two loaders on the same placement "items", each with capacity 2 and with no
        // version field.
        write(configs, 208, "{\"loaders\": [{\"type\": \"fake_native\", \"placement\": \"items\", \"capacity\": 2},"
                + " {\"type\": \"fake_native\", \"placement\": \"items\", \"capacity\": 2}]}");
        write(configs, 209, "{\"loaders\": [{\"type\": \"fake_popup\", \"placement\": \"func\", \"capacity\": 2}]}");
        // The server has to start first, because collect.server holds the value that start returns
        // and the manager is initialised with collect.
        server = new StandInServer(configs);
        EngineFakes.Collect collect = new EngineFakes.Collect();
        collect.server = server.start();
        new Mediation().initMediationManager(app, collect, collect, false);
        // Registers the fake platform for both fake types, so loaders typed fake_popup or
        // fake_native in the configs are served by it.
        MediationManager.registerPlatform(new EngineFakes.Platform(),
                Arrays.asList(EngineFakes.POPUP_TYPE, EngineFakes.NATIVE_TYPE));
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Builds a version 3 config with one loader at ecpm 5. The more text is appended after the
     * loaders array inside the outer object, so it must begin with a comma or be empty. For
     * example, config("fake_popup", "srv", "") gives {"version": 3, "loaders": [{"type":
     * "fake_popup", "placement": "srv", "ecpm": 5}]}.
     */
    private static String config(String type, String placement, String more) {
        return "{\"version\": 3, \"loaders\": [{\"type\": \"" + type + "\", \"placement\": \"" + placement
                + "\", \"ecpm\": 5}]" + more + "}";
    }

    /**
     * Writes the JSON as UTF-8 to space + ".json", so space 205 becomes 205.json in the given
     * folder.
     */
    private static void write(File folder, int space, String json) throws Exception {
        Files.write(new File(folder, space + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }


    /**
     * Polls until a load for the placement exists and has received at least one request, so that
     * fill is only called after the manager has asked for material.
     */
    private static EngineFakes.Load loadOf(String placement) {
        waitFor(() -> find(placement) != null && !find(placement).requested.isEmpty());
        return find(placement);
    }

    /**
     * Returns the first load in EngineFakes.loads whose placement matches, or null when there is
     * none. When two loaders share a placement, as with space 208, only the first one found is
     * returned.
     */
    private static EngineFakes.Load find(String placement) {
        for (EngineFakes.Load load : EngineFakes.loads) {
            if (placement.equals(load.getPlacementForTest())) {
                return load;
            }
        }
        return null;
    }

    @Test
    public void spaceConfiguredFromTheServerLoadsAndHandsOutItsPopup() throws Exception {
        manager.createPopupSource(201);
        manager.requestMaterial(201, EngineFakes.recorder(told), 0L);
        EngineFakes.Load load = loadOf("srv");
        // The pause before filling lets time pass between request and fill, so the type 2 events
        // checked below can report a response_time other than 0.
        Thread.sleep(20);
        EngineFakes.Popup popup = load.fill(0).get(0);
        // Runs the messages queued on the main looper, which is where the "finished" callback is
        // delivered before told is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("finished"), told);
        waitFor(() -> server.getPosted("/ssp").stream().anyMatch(event -> event.contains("\"type\":2")));
        for (String event : server.getPosted("/ssp")) {
            assertFalse(event, event.contains("\"type\":2") && event.contains("\"response_time\":0"));
        }
        // The version 3 from 201.json comes back as the config version timestamp.
        assertEquals(3, manager.getMediationConfigVersionTimestamp(201));
        assertEquals(5, manager.peekMaterialEcpm(201), 0);
        // A popup source yields no strip material, even while a popup is cached.
        assertNull(manager.fetchStripMaterial(201));
        // The cached popup is handed out once as the same object. The second fetch finds the cache
        // empty and sets ERROR_NO_CACHE.
        assertSame(popup, manager.fetchPopupMaterial(201));
        assertNull(manager.fetchPopupMaterial(201));
        assertEquals(MediationManager.ERROR_NO_CACHE, manager.getMaterialErrorCode(201).getErrorCode());
    }

    @Test
    public void backupConfigServesWhenTheServerHasNone() {
        manager.createPopupSource(202);
        // The server has no 202.json, so this backup config is the only one the space can load
        // from.
        manager.setBackupMediationConfig(202, config("fake_popup", "backup", ""));
        manager.requestMaterial(202, EngineFakes.recorder(told), 0L);
        loadOf("backup").fill(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("finished"), told);
        assertTrue(manager.isShowable(202));
    }

    @Test
    public void embeddedFetchHandsOutUpToTheLoadCount() {
        // Creates an embedded source whose load count is 2, which matches the two fills below.
        manager.createEmbeddedSource(203, 2);
        manager.requestMaterial(203, EngineFakes.recorder(told), 0L);
        EngineFakes.Load load = loadOf("feed");
        load.fillNative("first");
        shadowOf(Looper.getMainLooper()).idle();
        load.fillNative("second");
        shadowOf(Looper.getMainLooper()).idle();

        // Peeking sees both materials without taking them. The fetch then returns them in fill
        // order and empties the cache, so a draw fetch afterwards finds nothing.
        assertEquals(2, manager.peekMaterialsOpenData(203).size());
        List<IEmbeddedMaterial> fetched = manager.fetchEmbeddedMaterial(203);
        assertEquals(Arrays.asList("first", "second"),
                Arrays.asList(fetched.get(0).getTitle(), fetched.get(1).getTitle()));
        assertFalse(manager.hasCache(203));
        assertTrue(manager.fetchDrawMaterial(203).isEmpty());
    }

    @Test
    public void withoutAConfigRequestsFailWithTheirErrorCode() {
        manager.createPopupSource(204);
        manager.requestMaterial(204, EngineFakes.recorder(told), 0L);
        // No load ever reaches the platform for this space, so the test waits on told itself
        // rather than on a load.
        waitFor(() -> !told.isEmpty());
        assertEquals(Arrays.asList("failed"), told);
        assertEquals(MediationManager.ERROR_NO_CONFIG, manager.getMaterialErrorCode(204).getErrorCode());
        // Space 299 was never created, which gives a separate error code from a space that exists
        // but has no config.
        assertEquals(MediationManager.ERROR_NO_SPACE, manager.getMaterialErrorCode(299).getErrorCode());
    }

    @Test
    public void switchesCloseTheInventoryAndAreTold() {
        manager.createPopupSource(205);
        manager.requestMaterial(205, EngineFakes.recorder(told), 0L);
        loadOf("closed").fill(0);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> switches = new ArrayList<>();
        // The listener records space, request switch and inventory switch as one string. The
        // expected value "205 true false" reflects allowInventory set to false in 205.json.
        manager.registerSwitchListener(205, (space, request, inventory) -> switches.add(space + " " + request + " " + inventory));
        manager.updateSwitches();

        // The popup was filled, but the closed inventory still makes fetch return null and sets
        // ERROR_NOT_ALLOWED.
        assertNull(manager.fetchPopupMaterial(205));
        assertEquals(MediationManager.ERROR_NOT_ALLOWED, manager.getMaterialErrorCode(205).getErrorCode());
        assertEquals(Arrays.asList("205 true false"), switches);
    }

    @Test
    public void autoCacheLoadsAndRefillsAfterAFetch() {
        manager.createPopupSource(207);
        // Auto caching requests material without any listener, so the load is found through loadOf
        // instead of through told.
        manager.startAutoCache(207);
        EngineFakes.Load load = loadOf("auto");
        load.fill(0);
        shadowOf(Looper.getMainLooper()).idle();
        manager.fetchPopupMaterial(207);
        // Taking the cached popup has to trigger a second request on the same load.
        waitFor(() -> load.requested.size() == 2);
    }

    @Test
    public void entriesOnOnePlacementMakeOneRequestAndCountEachMaterialOnce() {
        manager.createEmbeddedSource(208, 2);
        manager.requestMaterial(208, EngineFakes.recorder(told), 0L);
        // Both fills go to the single load that received a request.
        EngineFakes.Load load = loadOf("items");
        load.fillNative("first");
        load.fillNative("second");
        waitFor(() -> !told.isEmpty());

        assertEquals(Arrays.asList("finished"), told);
        // Only one of the two "items" loads may have received a request, while each of the two
        // fills is still counted once.
        assertEquals(1, EngineFakes.loads.stream()
                .filter(l -> "items".equals(l.getPlacementForTest()) && !l.requested.isEmpty()).count());
        assertEquals(2, manager.peekMaterialsOpenData(208).size());
    }

    @Test
    public void functionFlagSetAfterTheConfigLimitsTheLoaders() {
        // Sets a function config limiting impressionTimes to 1 before the source exists. The flag
        // that turns it on is only set after loading has finished.
        manager.setBackupFunctionConfig(209, "{\"limits\": [{\"name\": \"daily\", \"impressionTimes\": 1}]}");
        manager.createPopupSource(209);
        manager.requestMaterial(209, EngineFakes.recorder(told), 0L);
        // Fills the capacity-2 loader with two popups at once, so one is still cached after the
        // first is shown.
        loadOf("func").fill(0, 0);
        waitFor(() -> !told.isEmpty());
        manager.setNeedFunctionConfig(209, true);
        manager.fetchPopupMaterial(209).showAsPopup();
        shadowOf(Looper.getMainLooper()).idle();

        // One popup stays cached, yet after one impression the limit is expected to keep fetch
        // from handing it out.
        assertNull(manager.fetchPopupMaterial(209));
    }

    @Test
    public void sspEventsReachTheServer() {
        // The posted event body must carry type 1, ad_space set to the second argument (206), and
        // the fourth argument verbatim.
        manager.sendSSPRequest(9, 206, "track-1", "los-data");
        waitFor(() -> !server.getPosted("/ssp").isEmpty());
        String event = server.getPosted("/ssp").get(0);
        assertTrue(event, event.contains("\"type\":1") && event.contains("\"ad_space\":206")
                && event.contains("los-data"));
    }
}
