package com.eldedor.android.mediation.impl.tencent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.eldedor.android.mediation.api.IDataCollect;
import com.eldedor.android.mediation.impl.ActivityFollower;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.impl.PlatformHost;
import com.eldedor.android.mediation.impl.RelayActivityManager;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.eldedor.android.mediation.tracking.Adm;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The Tencent ad platform. Its part of a mediation config ({"appId", "version", "admParser"})
 * gives the app id that every Tencent load is made with.
 */
public class TCPlatform implements IPlatform {
    public static final String NAME = "tencent";
    public static PlatformHost host = new Host();

    private static final TCPlatform INSTANCE = new TCPlatform();
    private volatile String version = "";
    private volatile String admParser;
    private Application followed;

    /**
     * Registers the platform and its loader types with the mediation manager, and feeds the
     * reward video tracker with the host's activities.
     */
    public static void register() {
        if (MediationManager.sHostContext instanceof Application && INSTANCE.followed != MediationManager.sHostContext) {
            INSTANCE.followed = (Application) MediationManager.sHostContext;
            INSTANCE.followed.registerActivityLifecycleCallbacks(new ActivityCounter());
        }
        MediationManager.registerPlatform(INSTANCE, Arrays.asList(
                TencentLoaderTypes.getFeedsLoaderType(INSTANCE),
                TencentLoaderTypes.getNativeLoaderType(INSTANCE),
                TencentLoaderTypes.getInterstitialLoaderType(INSTANCE),
                TencentLoaderTypes.getNativeTemplateLoaderType(INSTANCE),
                TencentLoaderTypes.getNativeUnifiedLoaderType(INSTANCE),
                TencentLoaderTypes.getVideoInterstitialLoaderType(INSTANCE),
                TencentLoaderTypes.getRewardLoaderType(INSTANCE),
                TencentLoaderTypes.getOaLoaderType(INSTANCE),
                TencentLoaderTypes.getBannerLoaderType(INSTANCE)));
    }

    /**
     * The eCPM that a Tencent ad reports as its level; 0 when the level is not a number.
     */
    public static double parseEcpm(String ecpmLevel) {
        if (TextUtils.isEmpty(ecpmLevel)) {
            return 0;
        }
        try {
            return Double.parseDouble(ecpmLevel.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public void setConfig(JSONObject config) {
        TencentConfig.appId = config.optString("appId", null);
        version = config.optString("version", "");
        admParser = config.optString("admParser", null);
    }

    /**
     * Ready once the config gave an app id.
     */
    @Override
    public boolean initialize(Context context) {
        return !TextUtils.isEmpty(TencentConfig.appId);
    }

    /**
     * Counts the activities for the reward video tracker and tells it of each one that goes.
     */
    static class ActivityCounter extends ActivityFollower {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            RewardVideoTracker.increaseActivityCount();
        }






        @Override
        public void onActivityDestroyed(Activity activity) {
            RewardVideoTracker.onActivityClosed(activity);
        }
    }

    /**
     * What the engine gives the Tencent loads: the host's current activity, its data collector,
     * the host's ADM parser named in the config, and the reports of exposures and clicks.
     */
    static class Host implements PlatformHost {
        @Override
        public Activity getActivityContext() {
            return RelayActivityManager.getInstance().getCurrentActivity();
        }

        @Override
        public Class<?> getAdmParserClass() {
            String parser = INSTANCE.admParser;
            if (TextUtils.isEmpty(parser)) {
                return null;
            }
            try {
                return Class.forName(parser);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }

        @Override
        public IDataCollect getDataCollector() {
            return MediationManager.sDataCollect;
        }

        @Override
        public void trackAdExpose(Object ad, MaterialImpl material) {
            Map<String, Object> values = trackValues(material);
            Adm adm = new TencentAdmUtils().getAdm(ad);
            if (adm != null) {
                values.put("format", adm.format);
                values.put("title", adm.title);
                values.put("conv_type", adm.convType);
                values.put("app", adm.app);
            }
            record("/HDS/TENCENT_AD_EXPOSE", values);
        }

        @Override
        public void trackAdClick(MaterialImpl material) {
            record("/HDS/TENCENT_AD_CLICK", trackValues(material));
        }

        private static Map<String, Object> trackValues(MaterialImpl material) {
            Map<String, Object> values = new HashMap<>();
            values.put("ad_space", material.getMaterialSpace());
            values.put("placement", material.getPlacement());
            values.put("material_type", material.getMaterialType());
            return values;
        }

        private static void record(String path, Map<String, Object> values) {
            IDataCollect collect = MediationManager.sDataCollect;
            if (collect != null) {
                collect.recordData(path, values);
            }
        }
    }
}
