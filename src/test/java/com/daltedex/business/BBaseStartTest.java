/*
 * Runs the start the way a host does, through CTAdManager.initialize(app, true), with the account
 * config from the test assets. It then checks the init status, that a listener added before and
 * one added after both hear success, and the values read from the account config. It also checks
 * that the modules are registered and reachable.
 */
package com.daltedex.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.daltedex.business.ad.CTAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start as the host calls it: CTAdManager.initialize with the test assets' account config.
 */
@RunWith(RobolectricTestRunner.class)
public class BBaseStartTest {

    /**
     * Builds a listener that appends its name plus the outcome, so the order of the list shows
     * when each listener was told; BBaseFailedStartTest shares it.
     */
    static bbase.InitStatusListener listener(List<String> events, String name) {
        return new bbase.InitStatusListener() {
            @Override
            public void onInitFailed() {
                events.add(name + " failed");
            }

            @Override
            public void onInitSucceeded() {
                events.add(name + " succeeded");
            }
        };
    }

    @Test
    public void startReadsTheAccountRegistersModulesAndTellsListeners() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        bbase.Registry.addInitStatusListener(listener(events, "before"));
        // Before initialize, the status is NONE and no listener has been told anything.
        assertEquals(bbase.BBaseInitStatus.NONE, bbase.initStatus());

        CTAdManager.getInstance().initialize(app, true);

        assertEquals(bbase.BBaseInitStatus.COMPLETE, bbase.initStatus());
        bbase.Registry.addInitStatusListener(listener(events, "after"));
        // The "after" listener, added once the start is COMPLETE, is told at registration, which
        // is why it follows "before".
        assertEquals(Arrays.asList("before succeeded", "after succeeded"), events);
        assertSame(app, bbase.app());
        // 1001, "010101" and "020202" are values read from the test assets' account config.
        assertEquals(1001, bbase.account().getMaterial().getExit().getDavinciId());
        assertEquals("010101", BBaseCore.getChannelCode());
        assertEquals("020202", BBaseCore.getRecommendChannelCode());
        assertNotNull(BBaseCore.modules().carrack());
        assertNotNull(bbase.material().resume());
        assertNotNull(bbase.appwall());
        // isDebug reports true after initialize was called with true.
        assertTrue(bbase.isDebug());
    }
}
