/*
 * Runs BBaseCore.init under an Application whose assets are the system ones, so the account config
 * asset cannot be found. It checks that the start ends FAILED. A listener added before init and
 * one added after it must both hear the failure, the later one as soon as it is registered.
 */
package com.daltedex.business;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A host without an account config asset: the start ends FAILED.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BBaseFailedStartTest.NoAccountApplication.class)
public class BBaseFailedStartTest {

    /**
     * Returning the system AssetManager hides the test assets, including the account config.
     */
    public static class NoAccountApplication extends Application {
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    public void startWithoutAccountConfigFails() {
        List<String> events = new ArrayList<>();
        bbase.Registry.addInitStatusListener(BBaseStartTest.listener(events, "before"));

        BBaseCore.init(RuntimeEnvironment.getApplication(), new BasicAppInfo() {
        });

        assertEquals(bbase.BBaseInitStatus.FAILED, bbase.initStatus());
        // Added after the start has ended, this listener is told "failed" right away, which puts
        // it second in the list.
        bbase.Registry.addInitStatusListener(BBaseStartTest.listener(events, "after"));
        assertEquals(Arrays.asList("before failed", "after failed"), events);
    }
}
