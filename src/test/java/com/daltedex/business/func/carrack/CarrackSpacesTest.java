package com.daltedex.business.func.carrack;

import static com.daltedex.engine.EngineFakes.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.daltedex.business.base.DefaultBBaseConfig;
import com.daltedex.business.bbase;
import com.daltedex.server.StandInServer;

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

/**
 * The account's spaces as the hub creates them from a host config that gives backup mediation
 * configs, with the example's configs served by the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CarrackSpacesTest {
    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void backupOfAnAccountSpaceServesAndTheBestSpaceWithMaterialIsChosen() throws Exception {
        server = new StandInServer(new File("example/configs"));
        String address = server.start();
        bbase.impl.INSTANCE.init(RuntimeEnvironment.getApplication(), new DefaultBBaseConfig() {
            @Override
            public String getServerAddress() {
                return address;
            }

            @Override
            public HashMap<Integer, String> getBackupMediationConfigs() {
                HashMap<Integer, String> backups = new HashMap<>();
                backups.put(1006, "{\"platforms\": {\"tencent\": {\"appId\": \"app\"}}, \"loaders\": [{\"type\": \"tencent_interstitial\", \"placement\": \"backup-1\","
                        + " \"ecpm\": 2}]}");
                return backups;
            }
        });
        bbase.impl.INSTANCE.start();
        CarrackManager carrack = bbase.carrack();
        assertEquals(0, carrack.getHighestEcpmMaterialSpace(Arrays.asList(1001, 4242)));

        Robolectric.buildActivity(Activity.class).setup();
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
        waitFor(() -> !told.isEmpty());
        assertEquals(Arrays.asList("loaded"), told);
        assertEquals(1006, carrack.getHighestEcpmMaterialSpace(Arrays.asList(1001, 4242, 1006)));
    }
}
