/*
 * Implements the CarrackManager facade on top of MediationSdk.mediationManager. At init it builds
 * material sources from the account's material beans, then answers fetch, show and tracking calls
 * by delegating to the manager. Each show or fetch-by-net call registers a MaterialConfig in the
 * per-space configs map, holding its listeners, callback and target view or context. When nothing
 * is cached it requests a load, and the load callback re-reads that map on completion, so the
 * newest registration for a space receives the result. finish drops a space's config, and each
 * show call pairs its usage records through one hashed add_id.
 */
package com.daltedex.business.func.carrack;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.daltedex.Checks;
import com.daltedex.MediationSdk;
import com.daltedex.business.StringDecoder;
import com.daltedex.business.base.AccountConfig;
import com.daltedex.business.bbase;
import com.daltedex.business.config.MaterialType;
import com.daltedex.business.utils.Hashes;
import com.daltedex.tark.privacy.PrivacyManager;
import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.ICustomPopupMaterialView;
import com.eldedor.android.mediation.api.IDrawMaterial;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IFunctionConfigReaderPolicy;
import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterialListener;
import com.eldedor.android.mediation.api.IInstallToastListener;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.api.IMediation;
import com.eldedor.android.mediation.api.IMediationManager;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.api.ISplashMaterial;
import com.eldedor.android.mediation.api.IStripMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.MaterialErrorCode;
import com.eldedor.android.mediation.api.MaterialViewElement;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.api.TemplateSize;
import com.eldedor.android.mediation.compat.MaterialViewCompat;
import com.eldedor.android.mediation.sdk.MediationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A singleton created by registerInstance. The private constructor reads the account's material
 * beans once, and beans and beansById are never reassigned afterwards.
 */
public final class CarrackManagerImpl implements CarrackManager {

    /**
     * Guards creation of the singleton in registerInstance. It is static so it exists before any
     * instance does.
     */
    private static final Object lock = new Object();
    private final int timeoutSeconds = 60;
    /**
     * volatile so the unlocked first read in registerInstance sees a fully constructed object once
     * another thread has published it.
     */
    private static volatile CarrackManagerImpl instance = null;
    /**
     * Holds one MaterialConfig per space id. Each registerConfig call replaces the entry and
     * finish removes it. Load callbacks look their listeners, views and callbacks up here when the
     * load ends, so they act on whatever registration is current at that moment.
     */
    private Map<Integer, MaterialConfig> configs = new ConcurrentHashMap<>();
    /**
     * Account material beans keyed by davinci id, filled in the constructor. Beans with id 0 are
     * left out, and a later bean with the same id replaces an earlier one.
     */
    private HashMap<Integer, AccountConfig.MaterialBean> beansById;
    /**
     * The values of beansById, so each id appears once and the order follows the HashMap, not the
     * account config. Both source-creation loops in init walk this list.
     */
    private List<AccountConfig.MaterialBean> beans;

    /**
     * Creates the instance on the first call and registers it with bbase.Registry. The
     * registration line runs on every call, so repeated calls register the same object again.
     */
    public static void registerInstance() {
        // Double-checked locking. The outer test skips the lock once the instance exists; the
        // inner test stops two threads that both passed the outer test from each constructing an
        // instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CarrackManagerImpl();
                }
            }
        }
        bbase.Registry.registerCarrack(instance);
    }

    /**
     * Collects the account's named material slots, then the others list, into allAds. Each getter
     * sits in its own try, so an exception while reading one slot, such as from a null material
     * object, only skips that slot.
     */
    private CarrackManagerImpl() {
        List<AccountConfig.MaterialBean> allAds = new ArrayList<>();
        try {
            if (bbase.account().getMaterial().getEnterskip() != null) {
                allAds.add(bbase.account().getMaterial().getEnterskip());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (bbase.account().getMaterial().getExit() != null) {
                allAds.add(bbase.account().getMaterial().getExit());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (bbase.account().getMaterial().getLuckwind() != null) {
                allAds.add(bbase.account().getMaterial().getLuckwind());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (bbase.account().getMaterial().getEnter() != null) {
                allAds.add(bbase.account().getMaterial().getEnter());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (bbase.account().getMaterial().getResume() != null) {
                allAds.add(bbase.account().getMaterial().getResume());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // ArrayList.addAll throws on a null collection, so a null others list leaves allAds
            // with the named slots only.
            allAds.addAll(bbase.account().getMaterial().getOthers());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Deduplicates by davinci id in insertion order: enterskip, exit, luckwind, enter, resume,
        // then others. An others bean sharing an id with enter therefore overwrites it in the map.
        try {
            beansById = new HashMap<>();
            for (AccountConfig.MaterialBean bean : allAds) {
                // Beans with davinci id 0 are dropped here, so no source is ever created for them.
                if (bean.getDavinciId() != 0) {
                    beansById.put(bean.getDavinciId(), bean);
                }
            }
            beans = new ArrayList<>(beansById.values());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a data-collection event carrying the space id, and is skipped silently when
     * MediationManager has no collector set. The main show overloads and showSplash call it first.
     */
    private void recordShowData(int spaceId) {
        HashMap<String,Object> map = new HashMap<>();
        map.put(StringDecoder.decode(""),spaceId);
        if(MediationManager.sDataCollect != null){
            MediationManager.sDataCollect.recordData(StringDecoder.decode(""),map);
        }
    }

    /**
     * Builds the same event shape as recordShowData plus the manager's error code for the space.
     * The show paths call it only when the cache is empty and a load is about to be requested.
     */
    private void recordErrorData(int spaceId) {
        HashMap<String,Object> map = new HashMap<>();
        map.put(StringDecoder.decode(""),spaceId);
        MaterialErrorCode materialErrorCode = MediationSdk.mediationManager.getMaterialErrorCode(spaceId);
        map.put(StringDecoder.decode(""),materialErrorCode.getErrorCode());
        if(MediationManager.sDataCollect != null){
            MediationManager.sDataCollect.recordData(StringDecoder.decode(""),map);
        }
    }

    @Override
    public NagaInteractiveMaterial transformIntoNagaInteractiveMaterial(IEmbeddedMaterial embeddedMaterial) {
        // Only embedded materials whose getMaterialType() returns 69 are wrapped. Any other type
        // yields null, so callers must null-check the result.
        if (embeddedMaterial.getMaterialType() == 69) {
            return new NagaInteractiveMaterialImpl(embeddedMaterial);
        }
        return null;
    }


    @Override
    public void allowEmbeddedVideo(boolean allow) {
        MediationSdk.mediation.allowNativeVideo(allow);
    }

    @Override
    public boolean allowInventory(int davinciId) {
        return MediationSdk.mediationManager.allowInventory(davinciId);
    }

    @Override
    public boolean allowRequestMaterial() {
        return MediationSdk.mediationManager.allowRequestMaterial();
    }

    @Override
    public boolean allowRequestMaterial(int sourceId) {
        return MediationSdk.mediationManager.allowRequestMaterial(sourceId);
    }

    @Override
    public void appendBlockUsage(Map<String, Object> checkBlockUsage) {
        MediationSdk.mediationManager.appendBlockUsage(checkBlockUsage);
    }

    /**
     * Asynchronous readiness check. The callback fires at once when initialization has moved past
     * NONE, or later through an init status listener when it has not started.
     */
    @Override
    public void checkCanLoad(final OnCheckCanLoadCallBack callBack) {
        boolean hasPermission = false;
        // If the permission check throws, the method instead waits for the init result and
        // returns. In that path permission and network are never consulted.
        try{
            hasPermission = Hashes.hasPermission(bbase.app());
        }catch (Exception e){
            bbase.Registry.addInitStatusListener(new bbase.InitStatusListener() {
                @Override
                public void onInitFailed() {
                    if (callBack != null) {
                        callBack.OnTokenFail();
                    }
                }

                @Override
                public void onInitSucceeded() {
                    if (callBack != null) {
                        callBack.OnSuccess();
                    }
                }

            });
            e.printStackTrace();
            return;
        }

        // Any status other than NONE counts, so an init still in progress answers right away from
        // permission and network alone. The boolean checkCanLoad() instead demands COMPLETE.
        if (bbase.initStatus() != null && bbase.initStatus() != bbase.BBaseInitStatus.NONE) {
            if (hasPermission && Checks.isNetworkAvailable(bbase.app())) {
                if (callBack != null) {
                    callBack.OnSuccess();
                }
            } else if (callBack != null) {
                callBack.OnTokenFail();
            }
        } else {
            // 初始化未开始时, 等待初始化结果再回调
            bbase.Registry.addInitStatusListener(new bbase.InitStatusListener() {
                // Here the outcome follows the init result only; permission and network are not
                // checked after init succeeds.
                @Override
                public void onInitFailed() {
                    if (callBack != null) {
                        callBack.OnTokenFail();
                    }
                }

                @Override
                public void onInitSucceeded() {
                    if (callBack != null) {
                        callBack.OnSuccess();
                    }
                }

            });
        }
    }


    @Override
    public boolean checkCanLoad() {
        // Synchronous form that is true only with permission, COMPLETE init status and an
        // available network. All three checks run on every call; none short-circuits.
        boolean hasPermission = Hashes.hasPermission(bbase.app());
        boolean init = bbase.initStatus() != null && bbase.initStatus() == bbase.BBaseInitStatus.COMPLETE;
        boolean network = Checks.isNetworkAvailable(bbase.app());
        return hasPermission && init && network;
    }

    @Override
    public String checkCanLoadWithReason() {
        // Starts from a default reason and overwrites it for each failed check in turn, so when
        // several fail the last one wins: network beats init, and init beats permission. Example:
        // no permission and no network returns the network reason.
        String reason = StringDecoder.decode("");
        if(!Hashes.hasPermission(bbase.app())){
            reason = StringDecoder.decode("");
        }
        // Only NONE or null count as not initialized here, a looser test than the COMPLETE that
        // checkCanLoad() requires.
        if(bbase.initStatus() == null || bbase.initStatus() == bbase.BBaseInitStatus.NONE){
            reason = StringDecoder.decode("");
        }
        if(!Checks.isNetworkAvailable(bbase.app())){
            reason = StringDecoder.decode("");
        }
        return reason;
    }

    @Override
    public void destroy(IMaterial material) {
        if(material != null){
            material.destroy();
        }
    }

    @Override
    public IDrawMaterial fetchDrawMaterial(int spaceId) {
        List<IDrawMaterial> iDrawMaterials = MediationSdk.mediationManager.fetchDrawMaterial(spaceId);
        if(iDrawMaterials == null || iDrawMaterials.isEmpty()){
            return null;
        }
        return iDrawMaterials.get(0);
    }

    @Override
    public void fetchDrawMaterialByNet(int spaceId, OnDrawMaterialFetchCallback callback) {
        IDrawMaterial iDrawMaterial = this.fetchDrawMaterial(spaceId);
        if (iDrawMaterial != null) {
            if(callback != null) {
                callback.onSuccess(iDrawMaterial);
            }
        } else {
            // registerConfig replaces any config for this space, including the listeners and view
            // that a pending show call may have stored.
            registerConfig(spaceId, null, null, callback);
            this.requestMaterialBySourceName(spaceId, new LoadMaterialCallBack() {
                @Override
                public void onFailed() {
                    // The local shadows the parameter. The callback used is the one registered in
                    // configs when the load ends, which is null after finish(spaceId).
                    OnDrawMaterialFetchCallback callback = getFetchCallback(spaceId);
                    if (callback != null) {
                        callback.onFailed();
                    }
                }

                @Override
                public void onFinished() {
                    OnDrawMaterialFetchCallback callback = getFetchCallback(spaceId);
                    // A finished load is re-checked against the cache, and finishing without a
                    // material still reports onFailed.
                    IDrawMaterial iDrawMaterial = fetchDrawMaterial(spaceId);
                    if (iDrawMaterial != null) {
                        if (callback != null) {
                            callback.onSuccess(iDrawMaterial);
                        }
                    } else if (callback != null){
                        callback.onFailed();
                    }
                }
            });
        }
    }

    @Override
    public List<IDrawMaterial> fetchDrawMaterials(int sourceId) {
        return MediationSdk.mediationManager.fetchDrawMaterial(sourceId);
    }

    @Override
    public IEmbeddedMaterial fetchEmbeddedMaterial(int spaceId) {
        List<IEmbeddedMaterial> iEmbeddedMaterials = MediationSdk.mediationManager.fetchEmbeddedMaterial(spaceId);
        if (iEmbeddedMaterials != null && iEmbeddedMaterials.size() > 0) {
            return iEmbeddedMaterials.get(0);
        } else {
            return null;
        }
    }

    @Override
    public void fetchEmbeddedMaterialByNet(int spaceId, final OnEmbeddedMaterialFetchCallback callback) {
        IEmbeddedMaterial iEmbeddedMaterial = this.fetchEmbeddedMaterial(spaceId);
        if (iEmbeddedMaterial != null) {
            if(callback != null) {
                callback.onSuccess(iEmbeddedMaterial);
            }
        } else {
            registerConfig(spaceId, null, null, callback);
            this.requestMaterialBySourceName(spaceId, new LoadMaterialCallBack() {
                @Override
                public void onFailed() {
                    OnEmbeddedMaterialFetchCallback callback = getFetchCallback(spaceId);
                    if (callback != null) {
                        callback.onFailed();
                    }
                }

                @Override
                public void onFinished() {
                    OnEmbeddedMaterialFetchCallback callback = getFetchCallback(spaceId);
                    IEmbeddedMaterial iEmbeddedMaterial = fetchEmbeddedMaterial(spaceId);
                    if (iEmbeddedMaterial != null) {
                        if (callback != null) {
                            callback.onSuccess(iEmbeddedMaterial);
                        }
                    } else if (callback != null){
                        callback.onFailed();
                    }
                }
            });
        }
    }

    @Override
    public List<IEmbeddedMaterial> fetchEmbeddedMaterials(int spaceId) {
        return MediationSdk.mediationManager.fetchEmbeddedMaterial(spaceId);
    }

    @Override
    public IIncentiveMaterial fetchIncentiveMaterial(int spaceId) {
        return MediationSdk.mediationManager.fetchIncentiveMaterial(spaceId);
    }

    @Override
    public void fetchIncentiveMaterialByNet(int spaceId, final OnIncentiveMaterialFetchCallback callback) {
        IIncentiveMaterial iIncentiveMaterial = this.fetchIncentiveMaterial(spaceId);
        if (iIncentiveMaterial != null) {
            if(callback != null) {
                callback.onSuccess(iIncentiveMaterial);
            }
        } else {
            registerConfig(spaceId, null, null, callback);
            this.requestMaterialBySourceName(spaceId, new LoadMaterialCallBack() {
                @Override
                public void onFailed() {
                    OnIncentiveMaterialFetchCallback callback = getFetchCallback(spaceId);
                    if (callback != null) {
                        callback.onFailed();
                    }
                }

                @Override
                public void onFinished() {
                    OnIncentiveMaterialFetchCallback callback = getFetchCallback(spaceId);
                    IIncentiveMaterial iIncentiveMaterial = fetchIncentiveMaterial(spaceId);
                    if (iIncentiveMaterial != null) {
                        if (callback != null) {
                            callback.onSuccess(iIncentiveMaterial);
                        }
                    } else if (callback != null){
                        callback.onFailed();
                    }
                }
            });
        }
    }

    @Override
    public IPopupMaterial fetchPopupMaterial(int spaceId) {
        return MediationSdk.mediationManager.fetchPopupMaterial(spaceId);
    }

    @Override
    public void fetchPopupMaterialByNet(int spaceId, OnPopupMaterialFetchCallback callback) {
        IPopupMaterial iPopupMaterial = this.fetchPopupMaterial(spaceId);
        if (iPopupMaterial != null) {
            if(callback != null) {
                callback.onSuccess(iPopupMaterial);
            }
        } else {
            registerConfig(spaceId, null, null, callback);
            this.requestMaterialBySourceName(spaceId, new LoadMaterialCallBack() {
                @Override
                public void onFailed() {
                    OnPopupMaterialFetchCallback callback = getFetchCallback(spaceId);
                    if (callback != null) {
                        callback.onFailed();
                    }
                }

                @Override
                public void onFinished() {
                    OnPopupMaterialFetchCallback callback = getFetchCallback(spaceId);
                    IPopupMaterial iPopupMaterial = fetchPopupMaterial(spaceId);
                    if (iPopupMaterial != null) {
                        if (callback != null) {
                            callback.onSuccess(iPopupMaterial);
                        }
                    } else if (callback != null){
                        callback.onFailed();
                    }
                }
            });
        }
    }

    @Override
    public ISplashMaterial fetchSplashMaterial(int spaceId) {
        return MediationSdk.mediationManager.fetchSplashMaterial(spaceId);
    }

    @Override
    public IStripMaterial fetchStripMaterial(final int spaceId) {
        return MediationSdk.mediationManager.fetchStripMaterial(spaceId);
    }

    @Override
    public void fetchStripMaterialByNet(final int spaceId, final OnStripMaterialFetchCallback callback) {
        final IStripMaterial iStripMaterial = fetchStripMaterial(spaceId);
        if (iStripMaterial != null) {
            if (callback != null) {
                callback.onSuccess(iStripMaterial);
            }
        } else {
            registerConfig(spaceId, null, null, callback);
            requestMaterialBySourceName(spaceId, new LoadMaterialCallBack() {
                @Override
                public void onFailed() {
                    OnStripMaterialFetchCallback callback = getFetchCallback(spaceId);
                    if (callback != null) {
                        callback.onFailed();
                    }
                }

                @Override
                public void onFinished() {
                    OnStripMaterialFetchCallback callback = getFetchCallback(spaceId);
                    IStripMaterial iStripMaterial = fetchStripMaterial(spaceId);
                    if (iStripMaterial != null) {
                        if (callback != null) {
                            callback.onSuccess(iStripMaterial);
                        }
                    } else if (callback != null) {
                        callback.onFailed();
                    }
                }
            });
        }
    }

    @Override
    public AccountConfig.MaterialBean findMaterialById(Integer spaceId) {
        if (beansById != null) {
            return beansById.get(spaceId);
        }
        return null;
    }

    @Nullable
    @Override
    public MaterialConfig findMaterialConfigById(int spaceId) {
        // Returns the config from the most recent show or fetch-by-net call for the space, or null
        // if none was made or finish removed it.
        return this.configs.get(spaceId);
    }

    @Override
    public void finish(int spaceId) {
        bbase.logw(StringDecoder.decode("") + spaceId);
        MediationSdk.mediationManager.finishRequest(spaceId);
        // The config is read before removal so it can still be released once it is no longer
        // reachable through configs.
        MaterialConfig config = this.configs.get(spaceId);
        this.configs.remove(spaceId);
        if (config != null) {
            config.release();
        }
    }

    @Override
    public void finishRequest(int spaceId) {
        bbase.logw(StringDecoder.decode("") + spaceId);
        MediationSdk.mediationManager.finishRequest(spaceId);
    }

    @Override
    public String getAdIndexOfConfig(int spaceId) {
        return MediationSdk.mediationManager.peekMaterialIndexOfConfig(spaceId);
    }

    @Nullable
    @Override
    public IFunctionConfigReaderPolicy getFunctionConfigReaderPolicy(int spaceId) {
        // The manager must have a current function config for the space, since its reader policy
        // is read directly. The @Nullable result is that policy.
        return MediationSdk.mediationManager.getCurrentFunctionConfig(spaceId).getReaderPolicyConfig();
    }

    @Override
    public int getHighestEcpmMaterialSpace(List<Integer> spaceIds) {
        List<Integer> sourceIdsCopy = new ArrayList<>(spaceIds);
        Collections.shuffle(sourceIdsCopy);

        int sourceId = 0;
        double ecpm = -1d;
        for (int oneSourceId : sourceIdsCopy) {
            double oneEcpm = MediationSdk.mediationManager.peekMaterialEcpm(oneSourceId);
            // Strict > keeps the first of equal values, and the shuffle makes that first one
            // random. Example: ecpms 1.2, -1 and 1.2 for spaces 3, 5 and 7 skip 5 and return 3 or
            // 7, depending on the shuffled order.
            if (oneEcpm >= 0 && oneEcpm > ecpm) {
                // 发现大于zero的最高ecpm
                sourceId = oneSourceId;
                ecpm = oneEcpm;
            }
        }

        return sourceId;
    }

    @Override
    public int getHighestPriorityMaterialSpace(List<Integer> spaceIds) {
        List<ScoredSpace> materialSpaceList = new ArrayList<>();
        for(Integer id : spaceIds){
            String priority = getAdIndexOfConfig(id);
            if(TextUtils.isEmpty(priority)){
                continue;
            }
            materialSpaceList.add(new ScoredSpace(id, priority));
        }
        if(materialSpaceList.isEmpty()){
            return 0;
        }
        // Collections.sort is stable, so shuffling first leaves spaces that compare equal in
        // random order, and any of them may come out first.
        Collections.shuffle(materialSpaceList);
        Collections.sort(materialSpaceList);
        return materialSpaceList.get(0).spaceId;
    }

    @Override
    public IMediation getMediation() {
        return MediationSdk.mediation;
    }
    @Override
    public IMediationManager getMediationManager() {
        return MediationSdk.mediationManager;
    }
    @Override
    public boolean hasCache(int spaceId){
        if(MediationSdk.mediationManager != null){
            return MediationSdk.mediationManager.hasCache(spaceId);
        }else {
            bbase.loge(StringDecoder.decode(""));
            return false;
        }
    }

    @Override
    public void init() {
        createEmbeddedSources();
        MediationSdk.init(bbase.app(), new InitCallback());
        MediationSdk.setPersonalizedMaterialAllowed(PrivacyManager.getInstance(bbase.app()).getPrivacyState());
        loadMaterialSources();
        // From here on, every token change is forwarded to the manager through updateToken.
        Checks.addTokenListener(() -> updateToken());
    }

    @Override
    public boolean isShowable(int davinciId) {
        return MediationSdk.mediationManager.isShowable(davinciId);
    }

    @Nullable
    @Override
    public List<Map<String, Object>> peekMaterialsOpenData(int spaceId) {
        return MediationSdk.mediationManager.peekMaterialsOpenData(spaceId);
    }

    @Override
    public void recordImpressionOnFill(int spaceId, boolean fill) {
        MediationSdk.mediationManager.recordImpressionOnFill(spaceId, fill);
    }

    @Override
    public void requestMaterialBySourceName(int spaceId) {
        this.requestMaterialBySourceName(spaceId, null);
    }

    @Override
    public void requestMaterialBySourceName(int spaceId, LoadMaterialCallBack callBack) {
        this.requestMaterialBySourceName(spaceId, callBack, null);
    }

    @Override
    public void requestMaterialBySourceName(int spaceId, LoadMaterialCallBack callBack, Map<String, Object> sspExtras) {
        try {
            bbase.logs(StringDecoder.decode("") + spaceId);
            if (MediationSdk.mediationManager != null) {
                MediationSdk.mediationManager.requestMaterial(spaceId, callBack, sspExtras);
            } else {
                bbase.loge(StringDecoder.decode(""));
                if (callBack != null) {
                    callBack.onFailed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.onFailed();
            }
        }

    }

    @Override
    public void sendSSPClick(int sourceId, int davinciId, String losData) {
        MediationSdk.mediationManager.sendSSPClick(sourceId, davinciId, buildTrackingId(davinciId, losData), losData);
    }

    @Override
    public void sendSSPEd(int sourceId, int davinciId, String losData) {
        MediationSdk.mediationManager.sendSSPEd(sourceId, davinciId, buildTrackingId(davinciId, losData), losData);
    }

    @Override
    public void sendSSPFilled(int sourceId, int davinciId, String losData) {
        MediationSdk.mediationManager.sendSSPFilled(sourceId, davinciId, buildTrackingId(davinciId, losData), losData);
    }

    @Override
    public void sendSSPRequest(int sourceId, int davinciId, String losData) {
        MediationSdk.mediationManager.sendSSPRequest(sourceId, davinciId, buildTrackingId(davinciId, losData), losData);
    }

    @Override
    public void setClickableView(int spaceId, String spaceName, List<MaterialViewElement> views, boolean accept) {
        MediationSdk.mediationManager.setClickableView(spaceId, spaceName, views, accept);
    }

    @Override
    public void setClickableView(int spaceId, List<MaterialViewElement> views, boolean accept) {
        MediationSdk.mediationManager.setClickableView(spaceId, views, accept);
    }

    @Override
    public void setNeedFunctionConfig(int spaceId, boolean need) {
        MediationSdk.mediationManager.setNeedFunctionConfig(spaceId, need);
    }

    @Override
    public void setNeedFunctionConfig(List<Integer> spaceIds, boolean remote, boolean local) {
        MediationSdk.mediationManager.setNeedFunctionConfig(spaceIds, remote, local);
    }

    @Override
    public void setPopupTemplate(int davinciId, ICustomPopupMaterialView template) {
        MediationSdk.mediationManager.setPopupTemplate(davinciId, template);
    }

    @Override
    public void setRiskSwitchControlWhiteList(List<Integer> spaceIds) {
        MediationSdk.mediationManager.setRiskSwitchControlWhiteList(spaceIds);
    }

    @Override
    public void setTemplateSize(int spaceId, float aspect) {
        // Aspect-only template size; the overload below takes an explicit width and height.
        MediationSdk.mediationManager.setTemplateMaterialSize(spaceId, new TemplateSize(aspect));
    }

    @Override
    public void setTemplateSize(int spaceId, float width, float height) {
        MediationSdk.mediationManager.setTemplateMaterialSize(spaceId, new TemplateSize(width, height));
    }

    @Override
    public void showEmbeddedUseBBase(IEmbeddedMaterial nativeMaterial, BBaseMaterialViewCompat bbaseCompat, ICustomMaterialView bbaseTemplate) {
        this.showEmbeddedUseBBase(nativeMaterial, bbaseCompat, bbaseTemplate, null);
    }

    @Override
    public void showEmbeddedUseBBase(IEmbeddedMaterial nativeMaterial, BBaseMaterialViewCompat bbaseCompat, ICustomMaterialView bbaseTemplate, OnMaterialClickListener listener) {
        this.showEmbeddedUseBBase(nativeMaterial, bbaseCompat, bbaseTemplate, listener, null);
    }

    @Override
    public void showEmbeddedUseBBase(IEmbeddedMaterial nativeMaterial, BBaseMaterialViewCompat bbaseCompat, ICustomMaterialView bbaseTemplate, OnMaterialClickListener listener, Map<String, Object> extras) {
        if (nativeMaterial != null) {
            if(extras != null) {
                nativeMaterial.setSSPExtras(extras);
            }
            if(listener != null) {
                nativeMaterial.setOnMaterialClickListener(listener);
            }
            bbaseCompat.bindMaterial(bbaseTemplate, nativeMaterial);
        }
    }
    @Override
    public void showEmbeddedUseBBase(int spaceId, BBaseMaterialViewCompat bbaseCompat, ICustomMaterialView bbaseTemplate) {
        // These int overloads fill in defaults along the chain: aspect 0, usage recording on, and
        // null listener, callback and extras, ending in the eight-argument form.
        this.showEmbeddedUseBBase(spaceId, bbaseCompat, bbaseTemplate, (OnEmbeddedMaterialFetchCallback) null);
    }

    @Override
    public void showEmbeddedUseBBase(int spaceId, BBaseMaterialViewCompat bbaseCompat, ICustomMaterialView bbaseTemplate, OnEmbeddedMaterialFetchCallback callback) {
        this.showEmbeddedUseBBase(spaceId, bbaseCompat, bbaseTemplate, (OnMaterialClickListener) null, callback);
    }

    @Override
    public void showEmbeddedUseBBase(int spaceId, BBaseMaterialViewCompat bbaseCompat, ICustomMaterialView bbaseTemplate, OnMaterialClickListener listener, OnEmbeddedMaterialFetchCallback callback) {
        this.showEmbeddedUseBBase(spaceId, bbaseCompat, bbaseTemplate, 0f, listener, callback);
    }

    @Override
    public void showEmbeddedUseBBase(int spaceId, BBaseMaterialViewCompat bbaseCompat, ICustomMaterialView bbaseTemplate, float templateAspect, OnMaterialClickListener listener, OnEmbeddedMaterialFetchCallback callback) {
        this.showEmbeddedUseBBase(spaceId, bbaseCompat,bbaseTemplate, templateAspect, listener, callback, true);
    }

    @Override
    public void showEmbeddedUseBBase(int spaceId, BBaseMaterialViewCompat bbaseCompat, ICustomMaterialView bbaseTemplate, float templateAspect, OnMaterialClickListener listener, OnEmbeddedMaterialFetchCallback callback, boolean recordADShouldShow) {
        this.showEmbeddedUseBBase(spaceId, bbaseCompat, bbaseTemplate, templateAspect, listener, callback, recordADShouldShow, null);
    }

    @Override
    public void showEmbeddedUseBBase(int spaceId, BBaseMaterialViewCompat bbaseCompat, ICustomMaterialView bbaseTemplate, OnMaterialClickListener listener, OnEmbeddedMaterialFetchCallback callback, Map<String, Object> localExtras) {
        this.showEmbeddedUseBBase(spaceId, bbaseCompat, bbaseTemplate, 0f, listener, callback, true, localExtras);
    }

    @Override
    public void showEmbeddedUseBBase(int spaceId, BBaseMaterialViewCompat bbaseCompat, ICustomMaterialView bbaseTemplate, float templateAspect, OnMaterialClickListener listener, OnEmbeddedMaterialFetchCallback callback, boolean recordADShouldShow, Map<String, Object> localExtras) {
        recordShowData(spaceId);
        // add_id hashes the token, a decoded constant and the current millisecond. Two calls in
        // the same millisecond with the same token therefore get the same id.
        String add_id = Hashes.hash(bbase.getToken() + StringDecoder.decode("") + System.currentTimeMillis());
        if(listener == null) {
            // Without a caller listener, clicks are still recorded against this call's add_id.
            listener =  () -> recordAdClickFifth(spaceId, add_id);
        }
        // Storing the compat and template in the config lets a delayed load bind into the view
        // registered last for this space, even if a newer call replaced this one.
        MaterialConfig config = registerConfig(spaceId, listener, null, callback);
        config.setBBaseCompat(bbaseCompat);
        config.setCustomView(bbaseTemplate);

        if (recordADShouldShow) {
            bbase.usage().recordADShouldShow(spaceId, add_id);
        }
        IEmbeddedMaterial material = this.fetchEmbeddedMaterial(spaceId);
        if (material != null) {
            if(localExtras != null) {
                material.setSSPExtras(localExtras);
            }
            // The material gets the wrapper from configs rather than the raw listener, so clicks
            // pass through ClickListenerWrapper.
            material.setOnMaterialClickListener(this.getClickListener(spaceId));
            bbaseCompat.bindMaterial(bbaseTemplate, material);
            if (recordADShouldShow) {
                bbase.usage().recordADShown(spaceId, add_id, null);
            }
            if(callback != null) {
                callback.onSuccess(material);
            }
        } else {
            // Reached only when the cache is empty. localExtras go to the load request, but they
            // are not set on the material bound later.
            recordErrorData(spaceId);
            this.requestMaterialBySourceName(spaceId, new LoadMaterialCallBack() {
                @Override
                public void onFailed() {
                    OnEmbeddedMaterialFetchCallback callback = getFetchCallback(spaceId);
                    if (callback != null) {
                        callback.onFailed();
                    }
                }

                @Override
                public void onFinished() {
                    OnEmbeddedMaterialFetchCallback callback = getFetchCallback(spaceId);
                    // Reads the current config rather than this call's arguments. A config
                    // registered by fetchEmbeddedMaterialByNet has no compat or view, so the
                    // delivery ends in onFailed.
                    MaterialConfig currentConfig = configs.get(spaceId);
                    if (currentConfig != null && currentConfig.getBBaseCompat() != null && currentConfig.getCustomView() != null) {
                        IEmbeddedMaterial material = fetchEmbeddedMaterial(spaceId);
                        BBaseMaterialViewCompat compat = currentConfig.getBBaseCompat();
                        if (material != null) {
                            material.setOnMaterialClickListener(getClickListener(spaceId));
                            compat.bindMaterial(currentConfig.getCustomView(), material);
                            if(recordADShouldShow) {
                                // The add_id is still the one this call made, even when a newer
                                // call's view was bound.
                                bbase.usage().recordADShown(spaceId, add_id ,null);
                            }
                            if(callback != null) {
                                callback.onSuccess(material);
                            }
                        } else if(callback != null){
                            callback.onFailed();
                        }
                        return;
                    }
                    if (callback != null) {
                        callback.onFailed();
                    }

                }
            }, localExtras);
        }
    }

    @Override
    public void showEmbeddedUseTemplate(IEmbeddedMaterial nativeMaterial, MaterialViewCompat showingTemplate, TemplateNamed template) {
        this.showEmbeddedUseTemplate(nativeMaterial, showingTemplate, template, null);
    }

    @Override
    public void showEmbeddedUseTemplate(IEmbeddedMaterial nativeMaterial, MaterialViewCompat showingTemplate, TemplateNamed template, OnMaterialClickListener listener) {
        if (nativeMaterial != null) {
            if (listener != null) {
                nativeMaterial.setOnMaterialClickListener(listener);
            }
            showingTemplate.setMaterial(nativeMaterial, template.name(), this.getMediation());
        }
    }

    @Override
    public void showEmbeddedUseTemplate(int spaceId, MaterialViewCompat showingTemplate, TemplateNamed template) {
        this.showEmbeddedUseTemplate(spaceId, showingTemplate, template, (OnEmbeddedMaterialFetchCallback) null);
    }

    @Override
    public void showEmbeddedUseTemplate(int spaceId, MaterialViewCompat showingTemplate, TemplateNamed template, OnEmbeddedMaterialFetchCallback callback) {
        this.showEmbeddedUseTemplate(spaceId, showingTemplate, template, (OnMaterialClickListener) null, callback);
    }

    @Override
    public void showEmbeddedUseTemplate(int spaceId, MaterialViewCompat showingTemplate, TemplateNamed template, OnMaterialClickListener listener, OnEmbeddedMaterialFetchCallback callback) {
        this.showEmbeddedUseTemplate(spaceId, showingTemplate, template, listener, callback, true);
    }

    @Override
    public void showEmbeddedUseTemplate(int spaceId, MaterialViewCompat showingTemplate, TemplateNamed template, OnMaterialClickListener listener, OnEmbeddedMaterialFetchCallback callback, boolean recordADShouldShow) {
        this.showEmbeddedUseTemplate(spaceId, showingTemplate, template, listener, callback, recordADShouldShow, null);
    }

    @Override
    public void showEmbeddedUseTemplate(int spaceId, MaterialViewCompat showingTemplate,
                                        TemplateNamed template, OnMaterialClickListener listener,
                                        OnEmbeddedMaterialFetchCallback callback,
                                        boolean recordADShouldShow, Map<String, Object> localExtras) {
        recordShowData(spaceId);
        String add_id = Hashes.hash(bbase.getToken() + StringDecoder.decode("") + System.currentTimeMillis());
        if(listener == null) {
            listener =  () -> recordAdClickThird(spaceId, add_id);
        }
        // The view is stored as the config's template compat so the delayed load can find it
        // through getEmbeddedCompat.
        this.registerConfig(spaceId, listener, null, callback).setTemplateCompat(showingTemplate);
        if (recordADShouldShow) {
            bbase.usage().recordADShouldShow(spaceId, add_id);
        }
        IEmbeddedMaterial material = this.fetchEmbeddedMaterial(spaceId);
        if (material != null) {
            if(localExtras != null) {
                material.setSSPExtras(localExtras);
            }
            material.setOnMaterialClickListener(this.getClickListener(spaceId));
            showingTemplate.setMaterial(material, template.name(), this.getMediation());
            if(callback != null) {
                callback.onSuccess(material);
            }
            if (recordADShouldShow) {
                bbase.usage().recordADShown(spaceId, add_id, null);
            }
        } else {
            recordErrorData(spaceId);
            this.requestMaterialBySourceName(spaceId, new LoadMaterialCallBack() {
                @Override
                public void onFailed() {
                    OnEmbeddedMaterialFetchCallback callback = getFetchCallback(spaceId);
                    if(callback != null) {
                        callback.onFailed();
                    }
                }

                @Override
                public void onFinished() {
                    OnEmbeddedMaterialFetchCallback callback = getFetchCallback(spaceId);
                    // A missing compat means the config was removed, or replaced by one without a
                    // template view, and the delivery fails.
                    MaterialViewCompat compat = getEmbeddedCompat(spaceId);
                    if (compat == null) {
                        if(callback != null) {
                            callback.onFailed();
                        }
                        return;
                    }
                    IEmbeddedMaterial material = fetchEmbeddedMaterial(spaceId);
                    if (material != null) {
                        material.setOnMaterialClickListener(getClickListener(spaceId));
                        // The template comes from this call, while the compat may belong to a
                        // newer registration for the same space.
                        compat.setMaterial(material, template.name(), getMediation());
                        if(callback != null) {
                            callback.onSuccess(material);
                        }
                        if (recordADShouldShow) {
                            bbase.usage().recordADShown(spaceId, add_id, null);
                        }
                    } else if(callback != null) {
                        callback.onFailed();
                    }
                }
            }, localExtras);
        }
    }

    @Override
    public void showIncentive(Context context, int spaceId) {
        this.showIncentive(context, spaceId, null);
    }

    @Override
    public void showIncentive(Context context, int spaceId, IIncentiveMaterialListener listener) {
        this.showIncentive(context, spaceId, listener, null);
    }

    @Override
    public void showIncentive(Context context, int spaceId, IIncentiveMaterialListener listener, OnIncentiveMaterialFetchCallback fetchCallback) {
        this.showIncentive(context, spaceId, listener, null, new OnMaterialCloseListener() {
            @Override
            public void onMaterialClose() {
            }
        }, fetchCallback);
    }

    @Override
    public void showIncentive(int spaceId) {
        this.showIncentive(bbase.app(), spaceId);
    }

    @Override
    public void showIncentive(int spaceId, IIncentiveMaterialListener listener) {
        this.showIncentive(bbase.app(), spaceId, listener);
    }

    @Override
    public void showIncentive(int spaceId, IIncentiveMaterialListener listener, OnMaterialClickListener clickListener, OnMaterialCloseListener closeListener, OnIncentiveMaterialFetchCallback fetchCallback) {
        this.showIncentive(bbase.app(), spaceId, listener, clickListener, closeListener, fetchCallback);
    }

    @Override
    public void showIncentive(int spaceId, IIncentiveMaterialListener listener, OnMaterialClickListener clickListener, OnMaterialCloseListener closeListener, OnIncentiveMaterialFetchCallback fetchCallback, boolean recordADShouldShow) {
        this.showIncentive(bbase.app(), spaceId, listener, clickListener, closeListener, fetchCallback, recordADShouldShow);
    }

    @Override
    public void showIncentive(int spaceId, IIncentiveMaterialListener listener, OnMaterialClickListener clickListener, OnMaterialCloseListener closeListener, OnIncentiveMaterialFetchCallback fetchCallback, boolean recordADShouldShow, Map<String, Object> localExtras) {
        this.showIncentive(bbase.app(), spaceId, listener, clickListener, closeListener, fetchCallback, recordADShouldShow, localExtras);
    }

    @Override
    public void showIncentive(Context context, int spaceId, IIncentiveMaterialListener listener, OnMaterialClickListener clickListener, OnMaterialCloseListener closeListener, OnIncentiveMaterialFetchCallback fetchCallback) {
        this.showIncentive(context, spaceId, listener, clickListener, closeListener, fetchCallback, true);
    }

    @Override
    public void showIncentive(Context context, int spaceId, IIncentiveMaterialListener listener, OnMaterialClickListener clickListener, OnMaterialCloseListener closeListener, OnIncentiveMaterialFetchCallback fetchCallback, boolean recordADShouldShow) {
        this.showIncentive(context, spaceId, listener, clickListener, closeListener, fetchCallback, recordADShouldShow, null);
    }

    @Override
    public void showIncentive(Context context, int spaceId, IIncentiveMaterialListener listener, OnMaterialClickListener clickListener, OnMaterialCloseListener closeListener, OnIncentiveMaterialFetchCallback fetchCallback, boolean recordADShouldShow, Map<String, Object> localExtras) {

        // Stores the context and a wrapped incentive listener in the config so a delayed load can
        // show the material with them.
        recordShowData(spaceId);
        String add_id = Hashes.hash(bbase.getToken() + StringDecoder.decode("") + System.currentTimeMillis());
        if(clickListener == null) {
            clickListener =  () -> recordAdClick(spaceId, add_id);
        }

        MaterialConfig config = this.registerConfig(spaceId, clickListener, closeListener, fetchCallback);
        config.setContext(context);
        config.setIncentiveListener(new IncentiveListenerWrapper(listener));

        if (recordADShouldShow) {
            bbase.usage().recordADShouldShow(spaceId, add_id);
        }

        IIncentiveMaterial iIncentiveMaterial = this.fetchIncentiveMaterial(spaceId);
        if (iIncentiveMaterial != null) {
            if(localExtras != null) {
                iIncentiveMaterial.setSSPExtras(localExtras);
            }
            // In the cached path the raw listeners go onto the material, whereas the delayed path
            // uses the wrappers held in the config.
            if (clickListener != null) {
                iIncentiveMaterial.setOnMaterialClickListener(clickListener);
            }

            if (closeListener != null) {
                iIncentiveMaterial.setOnMaterialCloseListener(closeListener);
            }

            if (listener != null) {
                iIncentiveMaterial.setIncentiveMaterialListener(listener);
            }
            // The material shows on the given context, and recordADShown and onSuccess follow
            // afterwards.
            iIncentiveMaterial.show(context);
            if (recordADShouldShow) {
                bbase.usage().recordADShown(spaceId, add_id, null);
            }
            if(fetchCallback != null) {
                fetchCallback.onSuccess(iIncentiveMaterial);
            }
        } else {
            recordErrorData(spaceId);
            this.requestMaterialBySourceName(spaceId, new LoadMaterialCallBack() {
                @Override
                public void onFailed() {

                    bbase.loge(StringDecoder.decode(""));
                    OnIncentiveMaterialFetchCallback callback = getFetchCallback(spaceId);
                    if (callback != null) {
                        callback.onFailed();
                    }
                }

                @Override
                public void onFinished() {
                    bbase.loge(StringDecoder.decode(""));
                    OnIncentiveMaterialFetchCallback callback = getFetchCallback(spaceId);
                    MaterialConfig config = configs.get(spaceId);
                    // A removed config, or one without a context such as a
                    // fetchIncentiveMaterialByNet registration, fails the delivery and nothing is
                    // shown.
                    if(config == null || config.getContext() == null){
                        if(callback != null){
                            callback.onFailed();
                        }
                        return;
                    }
                    Context context = config.getContext();
                    IIncentiveMaterial iIncentiveMaterial = fetchIncentiveMaterial(spaceId);
                    if (iIncentiveMaterial != null) {
                        iIncentiveMaterial.setOnMaterialClickListener(getClickListener(spaceId));
                        iIncentiveMaterial.setOnMaterialCloseListener(getCloseListener(spaceId));
                        iIncentiveMaterial.setIncentiveMaterialListener(getIncentiveListener(spaceId));
                        iIncentiveMaterial.show(context);
                        if (recordADShouldShow) {
                            bbase.usage().recordADShown(spaceId, add_id, null);
                        }
                        if(callback != null) {
                            callback.onSuccess(iIncentiveMaterial);
                        }

                    } else if(callback != null){
                        callback.onFailed();
                    }
                }

            }, localExtras);
        }
    }

    @Override
    public void showInstallToast(Context context, IInstallToastListener iInstallToastListener) {
        MediationSdk.mediation.showInstallToast(context, iInstallToastListener);
    }

    @Override
    public void showMaterialByPopup(int spaceId) {
        this.showMaterialByPopup(spaceId, (OnPopupMaterialFetchCallback) null);
    }

    @Override
    public void showMaterialByPopup(int spaceId, OnPopupMaterialFetchCallback callback) {
        this.showMaterialByPopup(spaceId, null, new OnMaterialCloseListener() {
            @Override
            public void onMaterialClose() {
            }
        }, callback);
    }

    @Override
    public void showMaterialByPopup(int spaceId, OnMaterialClickListener onMaterialClickListener, OnMaterialCloseListener closeListener, OnPopupMaterialFetchCallback callback) {
        this.showMaterialByPopup(spaceId, onMaterialClickListener, closeListener, callback, true);
    }

    @Override
    public void showMaterialByPopup(int spaceId, OnMaterialClickListener onMaterialClickListener, OnMaterialCloseListener closeListener, OnPopupMaterialFetchCallback callback, boolean recordADShouldShow) {
        this.showMaterialByPopup(spaceId, onMaterialClickListener, closeListener, callback, recordADShouldShow, null);
    }

    @Override
    public void showMaterialByPopup(int spaceId, OnMaterialClickListener onMaterialClickListener, OnMaterialCloseListener closeListener, OnPopupMaterialFetchCallback callback, boolean recordADShouldShow, Map<String, Object> localExtras) {

        recordShowData(spaceId);

        String add_id = Hashes.hash(bbase.getToken() + StringDecoder.decode("") + System.currentTimeMillis());
        if(onMaterialClickListener == null) {
            onMaterialClickListener =  () -> recordAdClickSecond(spaceId, add_id);
        }

        this.registerConfig(spaceId, onMaterialClickListener, closeListener, callback);

        if (recordADShouldShow) {
            bbase.usage().recordADShouldShow(spaceId, add_id);
        }
        IPopupMaterial material = this.fetchPopupMaterial(spaceId);
        if (material != null) {
            if(localExtras != null) {
                material.setSSPExtras(localExtras);
            }
            if (onMaterialClickListener != null) {
                // Unlike the incentive path, the popup gets the wrappers from configs in both the
                // cached and the delayed path.
                material.setOnMaterialClickListener(getClickListener(spaceId));
            }

            material.setOnMaterialCloseListener(getCloseListener(spaceId));
            material.showAsPopup();
            if (recordADShouldShow) {
                bbase.usage().recordADShown(spaceId, add_id, null);
            }
            if(callback != null) {
                callback.onSuccess(material);
            }
        } else {
            recordErrorData(spaceId);
            bbase.log(StringDecoder.decode("") + spaceId + StringDecoder.decode(""));
            this.requestMaterialBySourceName(spaceId, new LoadMaterialCallBack() {
                @Override
                public void onFailed() {
                    OnPopupMaterialFetchCallback callback = getFetchCallback(spaceId);
                    if (callback != null) {
                        callback.onFailed();
                    }
                }

                @Override
                public void onFinished() {
                    OnPopupMaterialFetchCallback callback = getFetchCallback(spaceId);
                    // There is no config check here. After finish or a replacement a loaded
                    // material is still shown, with the listeners the current config yields, which
                    // are null when no config exists.
                    IPopupMaterial material = fetchPopupMaterial(spaceId);
                    if (material != null) {
                        material.setOnMaterialClickListener(getClickListener(spaceId));
                        material.setOnMaterialCloseListener(getCloseListener(spaceId));
                        material.showAsPopup();
                        if (recordADShouldShow) {
                            bbase.usage().recordADShown(spaceId, add_id, null);
                        }
                        if(callback != null) {
                            callback.onSuccess(material);
                        }
                    } else if(callback != null) {
                        callback.onFailed();
                    }
                }
            }, localExtras);
        }
    }

    @Override
    public void showSplash(int spaceId, String spaceName, Activity activity, ViewGroup viewGroup, ISplashListener listener) {
        recordShowData(spaceId);
        bbase.usage().recordADShouldShow(spaceId, spaceName);
        if(MediationSdk.mediationManager != null){
            MediationSdk.mediationManager.requestAndShowSplashMaterial(spaceId,activity,viewGroup,listener);
        } else {
            if(listener != null) {
                listener.onError();
            }
        }
    }

    @Override
    public void showStrip(int spaceId, ViewGroup container) {
        this.showStrip(spaceId, container, null);
    }

    @Override
    public void showStrip(int spaceId, ViewGroup container, OnStripMaterialFetchCallback callback) {
        this.showStrip(spaceId, container, (OnMaterialClickListener) null, callback);
    }

    @Override
    public void showStrip(int spaceId, ViewGroup container, OnMaterialClickListener listener, OnStripMaterialFetchCallback callback) {
        this.showStrip(spaceId, container, listener, callback, true);
    }

    @Override
    public void showStrip(int spaceId, ViewGroup container, OnMaterialClickListener listener, OnStripMaterialFetchCallback callback, boolean recordADShouldShow) {
        this.showStrip(spaceId, container, listener, callback, recordADShouldShow, null);
    }

    @Override
    public void showStrip(int spaceId, ViewGroup container, OnMaterialClickListener listener, OnStripMaterialFetchCallback callback, boolean recordADShouldShow, Map<String, Object> localExtras) {

        recordShowData(spaceId);

        String add_id = Hashes.hash(bbase.getToken() + StringDecoder.decode("") + System.currentTimeMillis());
        if(listener == null) {
            listener =  () -> recordAdClickFourth(spaceId, add_id);
        }
        this.registerConfig(spaceId, listener, null, callback).setContainer(container);
        if (recordADShouldShow) {
            bbase.usage().recordADShouldShow(spaceId, add_id);
        }
        IStripMaterial material = this.fetchStripMaterial(spaceId);
        if (material != null) {
            if(localExtras != null) {
                material.setSSPExtras(localExtras);
            }
            if (recordADShouldShow) {
                bbase.usage().recordADShown(spaceId, add_id, null);
            }
            material.setOnMaterialClickListener(this.getClickListener(spaceId));
            material.addStrip(container);
            if(callback != null) {
                callback.onSuccess(material);
            }
        } else {
            recordErrorData(spaceId);
            this.requestMaterialBySourceName(spaceId, new LoadMaterialCallBack() {
                @Override
                public void onFailed() {
                    OnStripMaterialFetchCallback callback = getFetchCallback(spaceId);
                    if (callback != null) {
                        callback.onFailed();
                    }

                }

                @Override
                public void onFinished() {
                    OnStripMaterialFetchCallback callback = getFetchCallback(spaceId);
                    IStripMaterial material = fetchStripMaterial(spaceId);
                    MaterialConfig config = configs.get(spaceId);
                    // A removed config, or one without a container such as a
                    // fetchStripMaterialByNet registration, fails the delivery even when a
                    // material was fetched.
                    if (config == null || config.getContainer() == null) {
                        if(callback != null) {
                            callback.onFailed();
                        }
                        return;
                    }
                    if (material != null) {
                        if (recordADShouldShow) {
                            bbase.usage().recordADShown(spaceId, add_id, null);
                        }
                        material.setOnMaterialClickListener(getClickListener(spaceId));
                        material.addStrip(config.getContainer());
                        if(callback != null) {
                            callback.onSuccess(material);
                        }
                        return;
                    } else if(callback != null) {
                        callback.onFailed();
                    }
                }
            }, localExtras);
        }
    }

    @Override
    public void startAutoCache(int spaceId) {
        if(MediationSdk.mediationManager != null){
            MediationSdk.mediationManager.startAutoCache(spaceId);
        }

    }

    @Override
    public void stopAutoCache(int spaceId) {
        if(MediationSdk.mediationManager != null){
            MediationSdk.mediationManager.stopAutoCache(spaceId);
        }
    }

    @Override
    public void showIncentive(int spaceId, IIncentiveMaterialListener listener, OnIncentiveMaterialFetchCallback fetchCallback) {
        this.showIncentive(bbase.app(), spaceId, listener, fetchCallback);
    }

    private void loadMaterialSources() {
        // Logs the bean count, then creates one source per bean. createMaterialSource logs and
        // skips beans that AccountConfig.isMaterialCanUse rejects.
        bbase.loge(StringDecoder.decode("") + beans.size());
        for (AccountConfig.MaterialBean bean: beans) {
            createMaterialSource(bean);
        }
    }

    private void createEmbeddedSources() {
        // Beans whose type equals one decoded constant get an embedded source with load count 1
        // and are flagged internal. createMaterialSource later handles the same beans again
        // according to their type.
        for(AccountConfig.MaterialBean bean : beans){
            if(bean.getType().equals(StringDecoder.decode(""))){
                MediationSdk.mediationManager.createEmbeddedSource(bean.getDavinciId(),1);
                MediationSdk.mediationManager.setInternalSpace(bean.getDavinciId(),true);
            }
        }
    }

    private void createMaterialSource(AccountConfig.MaterialBean bean) {
        // Dispatches on the first MaterialType whose match accepts the bean type. Embedded is
        // tested first, so a type that several kinds match creates only an embedded source.
        if (!AccountConfig.isMaterialCanUse(bean)) {
            bbase.loge(StringDecoder.decode(""));
            return;
        }
        if (MaterialType.embedded.match(bean.getType())) {
            // loadCount comes from a string field: "3" gives 3, while null or an unparsable value
            // such as "abc" leaves it at 1.
            int loadCount = 1;
            if (bean.getLoadCount() != null) {
                try {
                    loadCount = Integer.parseInt(bean.getLoadCount());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            //bannerSize
            if (bean.getBannerSize() != null) {
                // A banner size equal to the decoded constant selects 320x50, and any other
                // non-null value selects 300x250.
                StripSize stripSize = bean.getBannerSize().equals(StringDecoder.decode("")) ? StripSize.STRIP_320x50 : StripSize.STRIP_300x250;
                MediationSdk.mediationManager.createEmbeddedSource(bean.getDavinciId(),loadCount, stripSize);
            } else {
                MediationSdk.mediationManager.createEmbeddedSource(bean.getDavinciId(),loadCount);
            }
        } else if (MaterialType.popup.match(bean.getType())) {
            MediationSdk.mediationManager.createPopupSource(bean.getDavinciId());
        } else if (MaterialType.strip.match(bean.getType())) {
            MediationSdk.mediationManager.createStripSource(bean.getDavinciId());
        } else if (MaterialType.incentive.match(bean.getType())) {
            MediationSdk.mediationManager.createIncentiveSource(bean.getDavinciId());

        } else if (MaterialType.splash.match(bean.getType())) {
            MediationSdk.mediationManager.createSplashSource(bean.getDavinciId());

        } else if (MaterialType.draw.match(bean.getType())) {
            int loadCount = 1;
            if(bean.getLoadCount() != null){
                try {
                    loadCount = Integer.parseInt(bean.getLoadCount());
                } catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }
            MediationSdk.mediationManager.createDrawSource(bean.getDavinciId(),loadCount);

        } else if (!bean.getType().equals(StringDecoder.decode(""))){
            bbase.loge(StringDecoder.decode("") + bean.getType() + StringDecoder.decode(""));
        }
    }

    /**
     * 根据 token、物料位、数据和当前时间生成事件 id
     */
    private String buildTrackingId(int spaceId, String losData) {
        // String concatenation turns a null losData into the text null, so the hash still has
        // input. The millisecond time keeps repeated identical events apart unless they share a
        // millisecond.
        return Hashes.hash(bbase.getToken() + spaceId + losData
                + System.currentTimeMillis());
    }

    private static void updateToken() {
        // Runs from the token listener set in init and pushes the current token to the manager.
        MediationSdk.mediationManager.onTokenUpdate(bbase.getToken());
    }

     /**
      * Each recordAdClick variant records a click under its call's add_id. recordAdClick serves
      * incentive, Second popup, Third template, Fourth strip and Fifth the BBase embedded path.
      */
     private static void recordAdClick(int spaceId, String add_id){
        bbase.usage().recordADClick(spaceId, add_id, null);
     }

    private static void recordAdClickSecond(int spaceId, String add_id){
        bbase.usage().recordADClick(spaceId, add_id, null);
    }

    private static void recordAdClickThird(int spaceId, String add_id) {
        bbase.usage().recordADClick(spaceId, add_id, null);
    }

    private static void recordAdClickFourth(int spaceId, String add_id) {
        bbase.usage().recordADClick(spaceId, add_id, null);
    }

    private static void recordAdClickFifth(int spaceId, String add_id) {
        bbase.usage().recordADClick(spaceId, add_id, null);
    }

    private MaterialConfig registerConfig(int spaceId, OnMaterialClickListener listener, OnMaterialCloseListener closeListener, IFetchCallBack callback) {
        // Wraps the listeners, null ones included, and puts the config under the space id,
        // replacing any earlier one. Callers chain setters on the returned config.
        MaterialConfig config = new MaterialConfig(spaceId, new ClickListenerWrapper(listener), new CloseListenerWrapper(closeListener), callback);
        this.configs.put(spaceId, config);
        return config;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    private <T extends IFetchCallBack> T getFetchCallback(int spaceId) {
        MaterialConfig config = this.configs.get(spaceId);
        if (config != null) {
            return (T) config.getFetchCallback();
        }
        return null;
    }

    @Nullable
    private ClickListenerWrapper getClickListener(int spaceId) {
        MaterialConfig config = this.configs.get(spaceId);
        if (config != null) {
            return config.getClickListener();
        }
        return null;
    }

    @Nullable
    private CloseListenerWrapper getCloseListener(int spaceId) {
        MaterialConfig config = this.configs.get(spaceId);
        if (config != null) {
            return config.getCloseListener();
        }
        return null;
    }

    @Nullable
    private IncentiveListenerWrapper getIncentiveListener(int spaceId) {
        MaterialConfig config = this.configs.get(spaceId);
        if (config != null) {
            return config.getIncentiveListener();
        }
        return null;
    }

    @Nullable
    private MaterialViewCompat getEmbeddedCompat(int spaceId) {
        MaterialConfig config = this.configs.get(spaceId);
        if (config != null) {
            return config.getTemplateCompat();
        }
        return null;
    }

}
