/*
 * Tests MetisMaterialLoader over an EngineFakes.Load. Each test initializes Mediation and makes a
 * new AdSpaceConfig with a fresh space id, capacity 1 and cache size 1, plus a popup Load on
 * placement p1. loader() wraps the load with a preset ecpm of 4.5 and a callback that appends
 * more, fail or finish to events. request() starts a real-time request and waits until the load is
 * asked or a callback fires. Tests then push fills or failures, idle the main looper so posted
 * results land, and check request counts, callbacks, the cache and the policies.
 */
package com.daltedex.engine;

import static com.daltedex.engine.EngineFakes.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.daltedex.MaterialLoader;
import com.daltedex.MetisMaterialLoader;
import com.eldedor.android.mediation.api.MaterialRequestType;
import com.eldedor.android.mediation.core.Material;
import com.eldedor.android.mediation.core.MaterialImplRef;
import com.eldedor.android.mediation.sdk.AdSpaceConfig;
import com.eldedor.android.mediation.sdk.LoadTimeRecorder;
import com.eldedor.android.mediation.sdk.MaterialCachePool;
import com.eldedor.android.mediation.sdk.Mediation;
import com.eldedor.android.mediation.sdk.MediationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * MetisMaterialLoader over a load written for the test, as the engine joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialLoaderTest {
    /**
     * Static and incremented for each test, so no two tests share a space id and state keyed by
     * space, such as the cache pool or load-time records, does not carry over.
     */
    private static int nextSpace = 100;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private EngineFakes.Load load;
    private AdSpaceConfig space;

    @Before
    public void startEngine() {
        // The manager is initialized before any loader is built; functionLimitsBlockTheWholeSpace
        // later reaches it through MediationManager.getInstance().
        new Mediation().initMediationManager(app, new EngineFakes.Collect(), new EngineFakes.Collect(), false);
        space = new AdSpaceConfig();
        space.adSpace = nextSpace++;
        // Tests that need more room raise capacity before building the loader.
        space.capacity = 1;
        space.cacheSize = 1;
        load = new EngineFakes.Load(space.adSpace, "p1", EngineFakes.POPUP_TYPE, 7);
    }

    private MetisMaterialLoader loader(EngineFakes.Load load) {
        // The fourth argument is 0 here; the merged loader in mergedLoaderWaitsForTheMainOne is
        // built with 1.
        MetisMaterialLoader loader = new MetisMaterialLoader(space, load, "p1", 0, null);
        // The cached material and getEcpm report this 4.5 when the load supplies no ecpm of its
        // own, as the first test asserts.
        loader.setPresetEcpm(4.5);
        loader.setLoadCallback(new MaterialLoader.LoadCallback() {
            @Override
            public void onLoadMore() {
                events.add("more");
            }

            @Override
            public void onLoadFail() {
                events.add("fail");
            }

            @Override
            public void onLoadFinish() {
                events.add("finish");
            }
        });
        return loader;
    }

    private void request(MetisMaterialLoader loader) {
        // Counts are taken first so the wait ends on either a new requestMediation call or a new
        // callback. The callback case covers a policy that skips the load and reports fail
        // instead.
        int before = load.requested.size();
        int told = events.size();
        loader.request(app, MaterialRequestType.REAL_TIME, false, null, null);
        waitFor(() -> load.requested.size() > before || events.size() > told);
    }

    @Test
    public void requestFillsTheCacheAndCallsBack() {
        // Capacity 2 makes the first requestMediation ask for 2.
        space.capacity = 2;
        MetisMaterialLoader loader = loader(load);
        request(loader);
        assertEquals(Arrays.asList(2), load.requested);

        load.fill(0);
        shadowOf(Looper.getMainLooper()).idle();
        // After one fill, the loader asks only for the 1 still missing.
        assertEquals(Arrays.asList(2, 1), load.requested);
        load.fill(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The first fill reports more, and the second reports finish once capacity is reached.
        assertEquals(Arrays.asList("more", "finish"), events);
        assertEquals(2, loader.getFillLimit());
        assertEquals(2, loader.getCachedCount());
        assertEquals(4.5, loader.getEcpm(), 0);
        assertEquals(4.5, loader.peekMaterial().ecpm, 0);
    }

    @Test
    public void fetchHandsOutAtMostTheCountRequeuesRefusedAndRefills() {
        MetisMaterialLoader loader = loader(load);
        request(loader);
        EngineFakes.Popup filled = load.fill(0).get(0);
        shadowOf(Looper.getMainLooper()).idle();

        // A filter that refuses every material returns none and leaves the material cached.
        List<Material> refused = loader.fetchMaterials(app, 1, material -> false);
        assertTrue(refused.isEmpty());
        assertEquals(1, loader.getCachedCount());

        // Asking for 5 when one is cached hands out just that one, wrapped in a MaterialImplRef.
        List<Material> taken = loader.fetchMaterials(app, 5, material -> true);
        assertEquals(1, taken.size());
        assertEquals(filled, ((MaterialImplRef) taken.get(0)).getMaterial());
        // Emptying the cache brings a refill request for 1, which arrives asynchronously and is
        // awaited here.
        waitFor(() -> load.requested.size() == 2);
        assertEquals(Arrays.asList(1, 1), load.requested);
    }

    @Test
    public void failureTimeoutAndLateResultsEndTheLoadOnce() {
        MetisMaterialLoader loader = loader(load);
        request(loader);
        // The second failure is ignored, so only one fail reaches the callback.
        load.fail();
        load.fail();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("fail"), events);

        // A 500 timeout lets idleFor(600 ms) pass the deadline.
        load.timeout = 500;
        request(loader);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Arrays.asList("fail", "fail"), events);
        // The recorded duration equals the timeout value, 500.
        assertEquals(500, LoadTimeRecorder.getDuration(space.adSpace, "p1"));
        // A fill that arrives after the timeout is destroyed at once and never cached.
        EngineFakes.Popup late = load.fill(0).get(0);
        assertTrue(late.destroyed);
        assertEquals(0, loader.getCachedCount());
    }

    @Test
    public void noFillAndImpressionPoliciesBlock() {
        MetisMaterialLoader loader = loader(load);
        // With (1, 1), one failure makes the next request skip the load: requested stays at 1, yet
        // the callback still reports fail.
        loader.setNoFillPolicy(1, 1);
        request(loader);
        load.fail();
        shadowOf(Looper.getMainLooper()).idle();
        request(loader);
        assertTrue(loader.isSkipRequest());
        assertEquals(1, load.requested.size());
        assertEquals(Arrays.asList("fail", "fail"), events);
        // With 0 as the first argument, the next request reaches the load again.
        loader.setNoFillPolicy(0, 1);
        request(loader);
        assertEquals(2, load.requested.size());

        EngineFakes.Load other = new EngineFakes.Load(space.adSpace, "p2", EngineFakes.POPUP_TYPE, 7);
        MetisMaterialLoader limited = new MetisMaterialLoader(space, other, "p2", 0, null);
        // After one impression, this loader's cache is empty and fetch returns nothing.
        limited.setImpressionPolicy(0, 1);
        limited.request(app, MaterialRequestType.REAL_TIME, false, null, null);
        waitFor(() -> !other.requested.isEmpty());
        // showAsPopup reports the impression through onSSPShown.
        other.fill(0).get(0).showAsPopup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, limited.getCachedCount());
        assertTrue(limited.fetchMaterials(app, 1, material -> true).isEmpty());
    }

    @Test
    public void functionLimitsBlockTheWholeSpace() {
        // The space opts into function limits, and a limit of one impression is set before the
        // loader is built.
        space.functionLimitEnabled = true;
        MediationManager.getInstance().setBackupFunctionConfig(space.adSpace,
                "{\"limits\": [{\"name\": \"daily\", \"impressionTimes\": 1}]}");
        MetisMaterialLoader loader = loader(load);
        request(loader);
        load.fill(0).get(0).showAsPopup();
        shadowOf(Looper.getMainLooper()).idle();

        // After that single impression the cache is empty, and the next request is skipped.
        assertEquals(0, loader.getCachedCount());
        request(loader);
        assertTrue(loader.isSkipRequest());
    }

    @Test
    public void mergedLoaderWaitsForTheMainOne() {
        MetisMaterialLoader main = loader(load);
        EngineFakes.Load mergedLoad = new EngineFakes.Load(space.adSpace, "p1", EngineFakes.POPUP_TYPE, 7);
        // Built with 1 and tied to main both ways: main is set as its merged loader, and it is
        // added as main's listener.
        MetisMaterialLoader merged = new MetisMaterialLoader(space, mergedLoad, "p1", 1, null);
        List<String> mergedEvents = new ArrayList<>();
        merged.setLoadCallback(new MaterialLoader.LoadCallback() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onLoadFail() {
                mergedEvents.add("fail");
            }

            @Override
            public void onLoadFinish() {
                mergedEvents.add("finish");
            }
        });
        merged.setMergedLoader(main);
        main.addListener(merged);

        // Requested first, it reports loading while main has not yet been asked.
        merged.request(app, MaterialRequestType.REAL_TIME, false, null, null);
        assertTrue(merged.isLoading());
        request(main);
        load.fill(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Main's fill ends the merged loader with one callback, and the merged loader's own load
        // is never asked.
        assertTrue(mergedEvents.size() == 1);
        assertTrue(mergedLoad.requested.isEmpty());
        assertFalse(merged.isLoading());
    }

    @Test
    public void ssp118SortedByEcpmKeepsTheTopFive() {
        // SSP id 118 with ecpm updates on, so each fill reports its ecpm before succeeding.
        EngineFakes.Load ssp118 = new EngineFakes.Load(space.adSpace, "p1", EngineFakes.POPUP_TYPE, 118);
        ssp118.ecpmUpdate = true;
        space.capacity = 7;
        MetisMaterialLoader loader = new MetisMaterialLoader(space, ssp118, "p1", 0, null);
        // Sorted by ecpm, the cache keeps only five materials even though capacity is 7.
        loader.setEcpmSorted(true);
        loader.request(app, MaterialRequestType.REAL_TIME, false, null, null);
        waitFor(() -> !ssp118.requested.isEmpty());
        List<EngineFakes.Popup> filled = new ArrayList<>();
        // Fills arrive as 1, 7, 3, 9, 5, 2, 8. With five cached, the 2 is dropped as the lowest
        // and the 8 pushes out the 1, leaving 9, 8, 7, 5, 3.
        for (double ecpm : new double[]{1, 7, 3, 9, 5, 2, 8}) {
            filled.addAll(ssp118.fill(ecpm));
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(filled.get(0).destroyed && filled.get(5).destroyed && !filled.get(6).destroyed);
        // The shared pool queue for this space and p1 holds the same five.
        assertEquals(5, MaterialCachePool.getInstance().getQueue(space.adSpace, "p1", null).size());
        assertEquals(5, loader.getCachedCount());
        // getEcpm reports the top cached ecpm, 9.
        assertEquals(9, loader.getEcpm(), 0);
        List<Double> kept = new ArrayList<>();
        for (Material material : loader.fetchMaterials(app, 5, material -> true)) {
            kept.add(material.ecpm);
        }
        // fetchMaterials hands the materials out highest first.
        assertEquals(Arrays.asList(9.0, 8.0, 7.0, 5.0, 3.0), kept);
    }
}
