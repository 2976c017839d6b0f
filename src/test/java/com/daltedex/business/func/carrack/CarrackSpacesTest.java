/*
 * Starts the hub against a local config server and checks how the carrack manager picks and fills
 * spaces when their configs come from a backup map. start() must run first in each test. It starts
 * the server, inits bbase with a config that returns the server address and the given map, then
 * starts bbase. stop() shuts the server down after each test. The first test loads space 1006 from
 * its backup config and expects it to win the highest-ecpm choice. The second sets a config
 * directly on the mediation manager and reads the tracer's records for placement p-d.
 */
package com.daltedex.business.func.carrack;

import static com.daltedex.engine.EngineFakes.traced;
import static com.daltedex.engine.EngineFakes.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.daltedex.business.base.DefaultBBaseConfig;
import com.daltedex.business.bbase;
import com.daltedex.engine.EngineFakes;
import com.daltedex.server.StandInServer;
import com.eldedor.android.mediation.api.IMediationManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The account's spaces as the hub creates them from a host config that gives backup mediation
 * configs, with the example's configs served by the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CarrackSpacesTest {
    /**
     * Assigned in start(), which each test calls before anything else; stop() dereferences it
     * afterwards.
     */
    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The hub started against the example's configs, with the given backup mediation configs.
     */
    private CarrackManager start(HashMap<Integer, String> backups) throws Exception {
        // A new server for each test, reading the example/configs folder relative to the working
        // directory.
        server = new StandInServer(new File("example/configs"));
        // The address returned here is what getServerAddress() hands the hub below.
        String address = server.start();
        // Only the server address and the backup map are overridden; every other setting comes
        // from DefaultBBaseConfig.
        bbase.impl.INSTANCE.init(RuntimeEnvironment.getApplication(), new DefaultBBaseConfig() {
            @Override
            public String getServerAddress() {
                return address;
            }

            @Override
            public HashMap<Integer, String> getBackupMediationConfigs() {
                // The caller's map instance is returned: keys are space ids and values are
                // mediation config JSON, as the tests fill it.
                return backups;
            }
        });
        // The order init, then start, then bbase.carrack() is what both tests rely on.
        bbase.impl.INSTANCE.start();
        return bbase.carrack();
    }

    @Test
    public void backupOfAnAccountSpaceServesAndTheBestSpaceWithMaterialIsChosen() throws Exception {
        // Only space 1006 gets a backup config: one tencent interstitial loader on placement
        // backup-1 with ecpm 2.
        HashMap<Integer, String> backups = new HashMap<>();
        backups.put(1006, "{\"platforms\": {\"tencent\": {\"appId\": \"app\"}}, \"loaders\": [{\"type\": \"tencent_interstitial\", \"placement\": \"backup-1\","
                + " \"ecpm\": 2}]}");
        CarrackManager carrack = start(backups);
        // Before anything loads, neither 1001 nor 4242 has material, and the expected answer for
        // that case is 0 rather than an id from the list.
        assertEquals(0, carrack.getHighestEcpmMaterialSpace(Arrays.asList(1001, 4242)));

        Robolectric.buildActivity(Activity.class).setup();
        // Callbacks reach this list through work posted to the main looper, so waitFor below pumps
        // the looper until an entry appears.
        List<String> told = new ArrayList<>();
        carrack.requestMaterialBySourceName(1006, new CarrackManager.OnMaterialLoadCallback() {
            @Override
            public void onSuccess() {
                told.add("loaded");
            }

            @Override
            public void onFailed() {
                told.add("failed");
            }
        });
        // Exits as soon as either callback fires; the next assert tells success from failure.
        waitFor(() -> !told.isEmpty());
        assertEquals(Arrays.asList("loaded"), told);
        // Now that 1006 holds material it is chosen even though it is listed last, while 1001 and
        // 4242 still have none.
        assertEquals(1006, carrack.getHighestEcpmMaterialSpace(Arrays.asList(1001, 4242, 1006)));
    }

    @Test
    public void entryWithALineItemEndsLoadedAndItsFillNamesTheLineItem() throws Exception {
        // The backup map is empty, so space 1010 gets its config only through
        // setBackupMediationConfig below.
        IMediationManager manager = start(new HashMap<>()).getMediationManager();
        Robolectric.buildActivity(Activity.class).setup();
        // The popup source for 1010 exists before its config is set and before the request is
        // made.
        manager.createPopupSource(1010);
        // The loader carries lineItemId li-D, which the fill record is expected to report.
        manager.setBackupMediationConfig(1010, "{\"platforms\": {\"tencent\": {\"appId\": \"app\"}}, \"loaders\": [{\"type\": \"tencent_interstitial\","
                + " \"placement\": \"p-d\", \"lineItemId\": \"li-D\"}]}");
        List<String> told = new ArrayList<>();
        manager.requestMaterial(1010, EngineFakes.recorder(told), 0L);
        waitFor(() -> !told.isEmpty());

        // Exactly one AD_FILLED record for placement p-d, carrying li-D under line_item_id.
        assertEquals(Arrays.asList("li-D"), atPlacement("/HDS/AD_FILLED", "line_item_id"));
        // One loading-finish record for p-d, whose status param is the string 2.
        assertEquals(Arrays.asList("2"), atPlacement("AD_REQUEST_LOADER_LOADING_FINISH", "status"));
    }

    /**
     * Keeps the tracer records of the event whose placement_id is p-d and returns each one's value
     * under key, oldest first. A record without that key contributes null, and the constant-first
     * equals skips records that have no placement_id.
     */
    private static List<String> atPlacement(String event, String key) {
        return traced(event).stream().filter(params -> "p-d".equals(params.get("placement_id")))
                .map(params -> params.get(key)).collect(Collectors.toList());
    }
}
