/*
 * Mediation engine pieces written for tests. NATIVE_TYPE and POPUP_TYPE build Loads and append
 * them to the shared loads list. A Load only records its requests; the test pushes results with
 * fill, fillNative or fail, which deliver Popup or Native materials. Collect notes the paths
 * handed to it and serves as both IDataCollect and IUtility. The static helpers read tracer
 * records, write config files for each space and build callbacks that append fixed words to a
 * list. waitFor pumps the main looper until a condition holds, because engine results are posted
 * there.
 */
package com.daltedex.engine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.cloud.autotrack.tracer.TracerManager;
import com.eldedor.android.mediation.api.IDataCollect;
import com.eldedor.android.mediation.api.IIncentiveMaterialListener;
import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.api.IUtility;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.BaseMaterialLoaderType;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.PopupMaterialImpl;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A platform written for the engine tests: its loads fill when the test says so.
 */
public class EngineFakes {

    /**
     * Initialization always succeeds, and setConfig ignores the config it is given.
     */
    public static class Platform implements IPlatform {
        @Override
        public String getName() {
            return "fake";
        }

        @Override
        public String getVersion() {
            return "1";
        }

        @Override
        public void setConfig(JSONObject config) {
        }

        @Override
        public boolean initialize(Context context) {
            return true;
        }
    }

    /**
     * Each Load built by NATIVE_TYPE or POPUP_TYPE is appended here, and nothing in this class
     * clears it. It is static, so it spans tests in the same JVM, and it is copy-on-write, so
     * engine threads can add while a test iterates.
     */
    public static final List<Load> loads = new CopyOnWriteArrayList<>();

    /**
     * Every Load this type creates gets SSP id 7 and is recorded in loads; stripSize is ignored.
     */
    public static final BaseMaterialLoaderType NATIVE_TYPE = new BaseMaterialLoaderType(new Platform(), "fake_native", 1) {
        @Override
        public LoadImpl createLoadImpl(int mediationSpace, String placement, StripSize stripSize) {
            Load load = new Load(mediationSpace, placement, this, 7);
            loads.add(load);
            return load;
        }
    };

    /**
     * Same as NATIVE_TYPE, but with the name fake_popup and 2 as the constructor number.
     */
    public static final BaseMaterialLoaderType POPUP_TYPE = new BaseMaterialLoaderType(new Platform(), "fake_popup", 2) {
        @Override
        public LoadImpl createLoadImpl(int mediationSpace, String placement, StripSize stripSize) {
            Load load = new Load(mediationSpace, placement, this, 7);
            loads.add(load);
            return load;
        }
    };

    public static class Load extends LoadImpl {
        /**
         * Each requestMediation call appends its count here and does nothing else. For example, a
         * capacity-2 space reads [2, 1] after one fill.
         */
        public final List<Integer> requested = new ArrayList<>();
        private final int sspId;
        /**
         * When true, fill reports each ecpm through onEcpmUpdated before delivering the material.
         * When false, the ecpm values are dropped and only their count matters.
         */
        public boolean ecpmUpdate;
        /**
         * Returned by getMaxTimeOutTime; tests lower it to make the engine time the load out.
         */
        public long timeout = 60000;

        public Load(int space, String placement, BaseMaterialLoaderType type, int sspId) {
            super(space, placement, type);
            this.sspId = sspId;
        }

        @Override
        public void requestMediation(Context context, int count) {
            requested.add(count);
        }

        /**
         * Exposes the placement held in LoadImpl's inherited mPlacement field.
         */
        public String getPlacementForTest() {
            return mPlacement;
        }

        @Override
        public int getSSPId() {
            return sspId;
        }

        @Override
        public boolean supportEcpmUpdate() {
            return ecpmUpdate;
        }

        @Override
        public long getMaxTimeOutTime() {
            return timeout;
        }

        /**
         * Delivers one Popup per ecpm, in argument order, each through onLoadSucceed, and returns
         * them so tests can later check destroyed. fill(0) yields exactly one material; calling it
         * with no arguments delivers nothing.
         */
        public List<Popup> fill(double... ecpms) {
            List<Popup> filled = new ArrayList<>();
            for (double ecpm : ecpms) {
                if (ecpmUpdate) {
                    onEcpmUpdated(ecpm);
                }
                Popup popup = new Popup();
                filled.add(popup);
                onLoadSucceed(popup);
            }
            return filled;
        }

        /**
         * Delivers a single Native with the given title and returns it, with no ecpm step.
         */
        public Native fillNative(String title) {
            Native material = new Native(title);
            onLoadSucceed(material);
            return material;
        }

        /**
         * Reports a load failure with code 3 and the message no ad.
         */
        public void fail() {
            onLoadFailed(3, "no ad");
        }
    }

    public static class Popup extends PopupMaterialImpl {
        public boolean destroyed;

        @Override
        public int getMaterialType() {
            return 2;
        }

        /**
         * Reports the impression through onSSPShown and returns true; nothing is drawn.
         */
        @Override
        public boolean showAsPopup() {
            onSSPShown();
            return true;
        }

        /**
         * super.destroy() runs first, then the flag is set for tests to read.
         */
        @Override
        public void destroy() {
            super.destroy();
            destroyed = true;
        }
    }

    public static class Native extends EmbeddedMaterialImpl {
        private final String title;
        /**
         * The view last passed to registerView; unRegisterView sets it back to null.
         */
        public View registered;

        Native(String title) {
            this.title = title;
        }

        @Override
        public int getMaterialType() {
            return 1;
        }

        @Override
        public String getIconUrl() {
            return null;
        }

        @Override
        public String getBannerUrl() {
            return null;
        }

        @Override
        public boolean registerView(Context context, View view) {
            registered = view;
            view.setOnClickListener(v -> onClick());
            return true;
        }

        @Override
        public void unRegisterView() {
            registered = null;
        }

        /**
         * Returns materialView unchanged and ignores every other view.
         */
        @Override
        public View wrapMaterialView(View materialView, View actionView, View titleView, View descriptionView,
                                     View iconView, View mediaView) {
            return materialView;
        }

        @Override
        public int getImageOrientation() {
            return 0;
        }

        @Override
        public int getMediaType() {
            return 0;
        }

        @Override
        public String getTitle() {
            return title;
        }

        /**
         * Derived from the title; for example, the title Ad gives Ad description.
         */
        @Override
        public String getDescription() {
            return title + " description";
        }

        @Override
        public String getActionTitle() {
            return "Open";
        }
    }

    /**
     * Notes the path of every record, internal or not, and drops the values. Optional usage is
     * reported on, and getServerUrl returns whatever server holds, null until it is set.
     */
    public static class Collect implements IDataCollect, IUtility {
        public final List<String> paths = new CopyOnWriteArrayList<>();
        public String server;

        @Override
        public void recordData(String path, Map<String, Object> values) {
            paths.add(path);
        }

        @Override
        public void recordInternalData(String path, Map<String, Object> values) {
            paths.add(path);
        }

        @Override
        public boolean optionalUsageEnabled() {
            return true;
        }

        @Override
        public String getServerUrl() {
            return server;
        }
    }

    /**
     * The params of each record of the event that reached the tracer stand-in, oldest first.
     */
    public static List<Map<String, String>> traced(String event) {
        List<Map<String, String>> found = new ArrayList<>();
        for (TracerManager.Record record : TracerManager.getInstance().getRecords()) {
            // Matching is exact and case-sensitive, and the record's own params map is added, not
            // a copy.
            if (record.eventName.equals(event)) {
                found.add(record.params);
            }
        }
        return found;
    }

    /**
     * Writes the mediation config of each space {id, loader type, placement}, with the given
     * platform parts, into the folder the server stand-in serves.
     */
    public static void writeConfigs(File folder, String platforms, String[][] spaces) throws IOException {
        // Writes one file per space, named after its id. For example, {1006, tencent_interstitial,
        // p} becomes 1006.json with one loader of that type and placement at ecpm 3. The strings
        // are pasted in unescaped, so platforms must already be valid JSON members. Files.write
        // overwrites any existing file.
        for (String[] space : spaces) {
            String json = "{\"platforms\": {" + platforms + "}, \"loaders\": [{\"type\": \"" + space[1]
                    + "\", \"placement\": \"" + space[2] + "\", \"ecpm\": 3}]}";
            Files.write(new File(folder, space[0] + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * A load callback that notes "finished" or "failed".
     */
    public static LoadMaterialCallBack recorder(List<String> told) {
        return new LoadMaterialCallBack() {
            @Override
            public void onFailed() {
                told.add("failed");
            }

            @Override
            public void onFinished() {
                told.add("finished");
            }
        };
    }

    /**
     * A reward listener that notes "reward" and "dismissed".
     */
    public static IIncentiveMaterialListener rewardRecorder(List<String> told) {
        // rewardAmount and rewardName are ignored; only the order of events is kept.
        return new IIncentiveMaterialListener() {
            @Override
            public void onRewarded(float rewardAmount, String rewardName) {
                told.add("reward");
            }

            @Override
            public void onDismissed() {
                told.add("dismissed");
            }
        };
    }

    /**
     * A splash listener that notes "present", "click" and "finished".
     */
    public static ISplashListener splashRecorder(List<String> told) {
        return new ISplashListener() {
            @Override
            public void onClick() {
                told.add("click");
            }

            @Override
            public void onFinished() {
                told.add("finished");
            }

            @Override
            public void onPresent() {
                told.add("present");
            }
        };
    }

    /**
     * Runs the main looper until the condition holds, for work that other threads post there.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 30 seconds of wall-clock time, not looper time, since the awaited work
        // may come from other threads.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // Each pass runs everything queued on the main looper, then sleeps 10 ms so other
            // threads can post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds, so work posted alongside the awaited result
        // also runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
