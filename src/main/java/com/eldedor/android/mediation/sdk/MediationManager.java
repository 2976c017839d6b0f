package com.eldedor.android.mediation.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.eldedor.android.mediation.api.AppDownloadConfirmPolicy;
import com.eldedor.android.mediation.api.ICustomPopupMaterialView;
import com.eldedor.android.mediation.api.IDataCollect;
import com.eldedor.android.mediation.api.IDrawMaterial;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IMediationManager;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.api.ISplashMaterial;
import com.eldedor.android.mediation.api.IStripMaterial;
import com.eldedor.android.mediation.api.ISwitchListener;
import com.eldedor.android.mediation.api.IUtility;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.MaterialErrorCode;
import com.eldedor.android.mediation.api.MaterialViewElement;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.api.TemplateSize;
import com.eldedor.android.mediation.sdk.function.FunctionConfig;
import com.eldedor.android.mediation.sdk.function.FunctionConfigUpdater;
import com.eldedor.android.mediation.sdk.policy.PolicyControl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mediation engine: one loader per configured placement of each ad space, filled from the
 * mediation config, and the fetches that hand their materials to callers.
 */
public class MediationManager implements IMediationManager {
    public static Context sHostContext;
    public static boolean sDebugMode;
    public static IDataCollect sDataCollect;
    public static IUtility sUtility;
    public static PolicyControl sPolicyControl;
    public static FunctionConfigUpdater sFunctionConfigUpdater;
    public static AppDownloadConfirmPolicy sAppDownloadConfirmPolicy;

    private static final MediationManager INSTANCE = new MediationManager();

    public CorpseCollector corpseCollector;

    /**
     * Told of every fill, with the time its request started.
     */
    public interface CorpseCollector {
        void collect(int adSpace, String placement, String searchId, long requestStartTime, long materialRequestTime);
    }

    public static MediationManager getInstance() {
        return INSTANCE;
    }

    public TemplateSize getTemplateMaterialSize(int spaceId) {
        throw new UnsupportedOperationException("not built yet");
    }

    public Map<String, Object> getExtraParams(int spaceId) {
        throw new UnsupportedOperationException("not built yet");
    }

    public long getMediationConfigVersionTimestamp(int spaceId) {
        throw new UnsupportedOperationException("not built yet");
    }

    public void recordCacheCount(HashMap<String, Object> params) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public boolean isFunctionEnabled(int spaceId, boolean defaultValue) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public boolean forbidFunctionForMemory() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void createEmbeddedSource(int spaceId, int loadCount) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void createEmbeddedSource(int spaceId, int loadCount, StripSize stripSize) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void createPopupSource(int spaceId) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void createPopupSource(int spaceId, StripSize stripSize) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void createIncentiveSource(int spaceId) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void createStripSource(int spaceId) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void createSplashSource(int spaceId) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void createDrawSource(int spaceId, int loadCount) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void setInternalSpace(int spaceId, boolean internal) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void startAutoCache(int spaceId) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void stopAutoCache(int spaceId) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void setClickableView(int spaceId, String spaceName, List<MaterialViewElement> views, boolean accept) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void setClickableView(int spaceId, List<MaterialViewElement> views, boolean accept) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void registerSwitchListener(int spaceId, ISwitchListener listener) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void updateSwitches() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void requestMaterial(int spaceId, LoadMaterialCallBack callBack, long timeoutMillis) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void requestMaterial(int spaceId, LoadMaterialCallBack callBack, Map<String, Object> sspExtras) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void requestAndShowSplashMaterial(int spaceId, Activity activity, ViewGroup container, ISplashListener listener) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void setBackupMediationConfig(int spaceId, String config) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void setBackupFunctionConfig(int spaceId, String config) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void setPopUpTemplate(int spaceId, String template) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void setPopupTemplate(int spaceId, ICustomPopupMaterialView template) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public MaterialErrorCode getMaterialErrorCode(int spaceId) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public boolean allowInventory(int spaceId) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public boolean allowRequestMaterial() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public boolean allowRequestMaterial(int spaceId) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void appendBlockUsage(Map<String, Object> usage) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public List<IDrawMaterial> fetchDrawMaterial(int spaceId) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public List<IEmbeddedMaterial> fetchEmbeddedMaterial(int spaceId) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public IIncentiveMaterial fetchIncentiveMaterial(int spaceId) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public IPopupMaterial fetchPopupMaterial(int spaceId) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public ISplashMaterial fetchSplashMaterial(int spaceId) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public IStripMaterial fetchStripMaterial(int spaceId) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void finishRequest(int spaceId) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public String peekMaterialIndexOfConfig(int spaceId) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public double peekMaterialEcpm(int spaceId) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public List<Map<String, Object>> peekMaterialsOpenData(int spaceId) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public FunctionConfig getCurrentFunctionConfig(int spaceId) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public boolean hasCache(int spaceId) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public boolean isShowable(int spaceId) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void recordImpressionOnFill(int spaceId, boolean fill) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void sendSSPClick(int sourceId, int davinciId, String trackingId, String losData) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void sendSSPEd(int sourceId, int davinciId, String trackingId, String losData) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void sendSSPFilled(int sourceId, int davinciId, String trackingId, String losData) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void sendSSPRequest(int sourceId, int davinciId, String trackingId, String losData) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void setNeedFunctionConfig(int spaceId, boolean need) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void setNeedFunctionConfig(List<Integer> spaceIds, boolean remote, boolean local) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void setRiskSwitchControlWhiteList(List<Integer> spaceIds) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void setTemplateMaterialSize(int spaceId, TemplateSize size) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void onTokenUpdate(String token) {
        throw new UnsupportedOperationException("not built yet");
    }
}
