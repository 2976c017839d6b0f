/*
 * Loads materials through a LoadImpl, keeps them in a queue shared through MaterialCachePool, and
 * hands them out under impression, click, no-fill and function limits. request() either waits on a
 * merged loader or runs a LoadTask that checks policies on an executor thread and then posts
 * MSG_LOAD to the LoaderHandler. The handler calls startRequest and doRequest, which start
 * loadImpl. Results come back through onLoadSucceed and onLoadFailed, which fill the queue, track
 * pendingCount and end in onLoadFinished. onLoadFinished sets loadState and posts notifications to
 * the LoadCallback and to merged listeners. loadState, the counters and the shared queue are the
 * state these steps hand to one another.
 */
package com.daltedex;

import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldedor.android.mediation.api.MaterialRequestType;
import com.eldedor.android.mediation.core.Material;
import com.eldedor.android.mediation.impl.ILoadImplListener;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.sdk.AdSpaceConfig;
import com.eldedor.android.mediation.sdk.LoadTimeRecorder;
import com.eldedor.android.mediation.sdk.MaterialCachePool;
import com.eldedor.android.mediation.sdk.MaterialFilter;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.eldedor.android.mediation.sdk.PlatformInitializer;
import com.eldedor.android.mediation.sdk.PlatformInterceptor;
import com.eldedor.android.mediation.sdk.function.limit.FunctionLimit;
import com.eldedor.android.mediation.sdk.impression.ImpressionTasks;
import com.eldedor.android.mediation.sdk.policy.PolicyControl;
import com.eldedor.android.mediation.sdk.policy.PolicyType;
import com.eldedor.android.mediation.utility.CommonUtils;
import com.eldedor.android.mediation.utility.DebugLog;
import com.eldedor.android.mediation.utility.SspEvent;
import com.eldedor.android.mediation.utility.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * MaterialLoader加载物料并缓存
 */
public abstract class MaterialLoader implements ILoadImplListener, Comparable<MaterialLoader>, LoadListener {
    /**
     * LoaderHandler.handleMessage dispatches on these codes: MSG_LOAD runs startRequest and
     * MSG_TIMEOUT runs handleLoadTimeout. Both are removed when a new load starts, and
     * onLoadFinished also removes pending timeouts.
     */
    private static final int MSG_LOAD = 1;
    private static final int MSG_TIMEOUT = 2;
    /**
     * Bundle keys that carry the two flags of sendLoadMessage through to startRequest.
     */
    private static final String AUTO_CACHE_KEY = "EXTRA_AUTO_CACHE";
    private static final String AUTO_REFILL_KEY = "EXTRA_AUTO_REFILL";
    /**
     * Transitions: LoadTask.onPostExecute, or request() on a merged loader, moves IDLE to LOADING,
     * and onLoadFinished moves LOADING to LOADED on success or to IDLE on failure.
     */
    private static final int STATE_IDLE = 0; // 刚创建或者加载失败或者被消费导致第一次加载
    private static final int STATE_LOADING = 1; // 正在加载中
    private static final int STATE_LOADED = 2; // 已加载，但是未被消费
    /**
     * Result codes passed to recordLoadInfo and LoadTracker.finish for a timeout, a full fill, and
     * a failure reported as a Throwable or a plain message.
     */
    private static final int CODE_TIMEOUT = -2001;
    private static final int CODE_FILLED = -2002;
    private static final int CODE_LOAD_FAILED = -2003;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    protected AdSpaceConfig adSpaceConfig;
    public boolean cacheEnabled = true;
    protected int configId;
    public String extraTag;
    protected LoadImpl loadImpl;
    protected long refreshIntervalMillis = 0;
    /**
     * The queue comes from MaterialCachePool, keyed by ad space, placement id and line item id, so
     * loaders built with the same key read and write the same materials.
     */
    ConcurrentLinkedQueue<Material> cachedMaterials;
    protected AdInfo loadRecord;
    Map<String, Object> requestExtras;
    Map<String, Object> sspExtras;
    /**
     * Set when onMergedLoadFinished arrives while this loader is not LOADING; the next request()
     * replays the finish at once instead of waiting.
     */
    boolean mergeFinishPending = false;
    private String placementId;
    private int innerGroupIndex;
    private int outerGroupIndex;
    private int loadState = STATE_IDLE;
    private LoadCallback loadCallback;
    private boolean autoRefill = true;
    private LoaderHandler handler;
    private CopyOnWriteArrayList<LoadListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * @see #onLoadSucceed(List) #onLoadFailed(Throwable)
     */
    private int requestCount = 0, fillCount = 0, pendingCount = 0;
    /**
     * Overwritten by LoadTask.onPostExecute for each load, stamped on every added material,
     * reported by recordLoadResult, and used to choose the autoRefill flag of follow-up MSG_LOAD
     * messages.
     */
    public MaterialRequestType requestType = MaterialRequestType.REAL_TIME;
    /**
     * The interval is in seconds, since checkPolicy multiplies it by 1000. The limit counts
     * impressions over one day. A value of zero or below turns that check off.
     */
    private int impressionInterval = 0, impressionLimit = 0;
    /**
     * Same units as the impression policy: the interval is in seconds and the limit is a count per
     * day. Zero or below turns the check off.
     */
    private int clickInterval = 0, clickLimit = 0;
    /**
     * Insertion-ordered and free of duplicates. Only non-empty ids are added, by the constructor
     * and addLineItemId. getMergedLineItemIds hands them to loadImpl and to every material, and
     * buildBaseParams reports them.
     */
    private LinkedHashSet<String> lineItemIds = new LinkedHashSet<>();
    private String curLineItemId;
    private int noFillLimit = 0;
    private int noFillHours = 0;
    /**
     * A positive ecpm is the platform-reported value; while it is zero or below, getCurrentEcpm
     * and getEcpm fall back to presetEcpm.
     */
    private double ecpm = 0, presetEcpm = 0;
    /**
     * True from the start of a load on a loadImpl that supports ecpm updates until the first
     * update or failure. Reports that arrive while it is false are ignored.
     */
    private boolean ecpmUpdating = false;
    /**
     * When set, request() does not load on its own; it marks this loader LOADING and waits for
     * onMergedLoadFinished from the loader that actually requests.
     */
    private MaterialLoader mergedLoader;
    private boolean ecpmSorted = false;
    /**
     * Wall-clock start of the current load. recordLoadResult resets it to 0, so only the first
     * result of a load is reported with a duration, and sendResponseEvent reports a response time
     * only before that reset.
     */
    long requestStartTime = 0;
    /**
     * Monotonic start of the current load. onLoadFinished turns it into a recorded duration and
     * resets it to 0 so that it is counted once.
     */
    private long startElapsed = 0L;
    /**
     * Reset by request() and recomputed by LoadTask; it is true when a policy or a platform
     * interceptor blocked the load. A failed platform init alone leaves it false.
     */
    private boolean skipRequest = false;
    private String searchId = null;
    protected int priority = 0;

    /**
     * Registers this loader as the LoadImpl listener, so every platform callback lands in the
     * onLoad and onEcpm methods below.
     */
    public MaterialLoader(AdSpaceConfig adSpaceConfig, LoadImpl loadImpl, String placementId, int configId, String lineItemId) {
        this.adSpaceConfig = adSpaceConfig;
        this.loadImpl = loadImpl;
        this.loadImpl.setLoadImplListener(this);
        this.configId = configId;
        this.placementId = placementId;
        this.curLineItemId = lineItemId;
        this.cachedMaterials = MaterialCachePool.getInstance().getQueue(adSpaceConfig.adSpace, placementId, lineItemId);
        if (!TextUtils.isEmpty(lineItemId)) {
            lineItemIds.add(lineItemId);
        }
    }

    /**
     * 将过期的缓存从发放队列中移除
     */
    private void removeExpiredCache() {
        // Expired materials are first collected and destroyed, then removed in one pass, so the
        // removal does not happen while the same queue is being iterated.
        ArrayList<Material> expiredCells = new ArrayList<Material>();
        for (Material cell : cachedMaterials) {
            if (cell.isExpired()) {
                cell.destroy();
                expiredCells.add(cell);
            }
        }
        cachedMaterials.removeAll(expiredCells);
    }

    /**
     * Used by request() when loadImpl does not support caching, so each such request starts from
     * an empty shared queue.
     */
    private void clearCache() {
        // 请求之前清除不支持缓存的SSP的缓存
        cachedMaterials.clear();
    }

    /**
     * Common keys for data-collect events. line_item_merge_ids appears only when line item ids
     * exist; for ids "a" and "b" it is "a,b".
     */
    private HashMap<String, Object> buildBaseParams() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ad_space", adSpaceConfig.adSpace);
        map.put("placement_id", getPlacementId());
        map.put("ad_type", getLoaderType().getName());
        String[] lineItemIds = getMergedLineItemIds();
        if (lineItemIds != null && lineItemIds.length > 0) {
            map.put("line_item_merge_ids", TextUtils.join(",", lineItemIds));
        }
        return map;
    }

    /**
     * 是否达到放弃这次请求的无广告次数
     *
     * @return true即达到无广告次数，可以放弃这次请求
     */
    private boolean isNoFillForbidden() {
        // The policy is off when either value is zero or negative. With noFillLimit 3 and
        // noFillHours 2, requests are forbidden once 3 no-fills are recorded within the last
        // 7,200,000 ms.
        if (noFillLimit <= 0 || noFillHours <= 0) {
            return false;
        }
        int limit = noFillLimit;
        long duration = TimeUnit.HOURS.toMillis(noFillHours);
        // Uses the placement id when a placement is set, otherwise the empty string, as the key
        // for the no-fill count lookup.
        String placementId = (getPlacement() != null) ? getPlacementId() : "";
        int noFillCount = MediationManager.sPolicyControl
                .getCount(PolicyType.NoFill, adSpaceConfig.adSpace, getLoaderType().getName(), placementId, duration);
        return noFillCount >= limit;
    }

    /**
     * Created on first use on the looper from getLooper(), so every posted notification and load
     * message runs on that one thread.
     */
    private LoaderHandler getHandler() {
        if (handler == null) {
            handler = new LoaderHandler(this);
        }
        return handler;
    }


    /**
     * Wraps the host context so that receiver registration, component callbacks and activity
     * starts made during a platform request go through ProxyContext.
     */
    private Context createProxyContext() {
        return new ProxyContext(MediationManager.sHostContext);
    }

    /**
     * A timeout can be dispatched after the load already ended some other way, so it only acts
     * while LOADING. It records a zero fill, ends the load as failed, and then tells loadImpl.
     */
    private void handleLoadTimeout() {
        if (loadState != STATE_LOADING) {
            return;
        }
        recordLoadInfo(CODE_TIMEOUT, requestCount, 0, "CODE_TIMEOUT");
        onLoadFinished(false);
        onTimeOut();
    }

    /**
     * Listeners are loaders merged into this one. Calling onMergedLoadFinished on them releases
     * their wait, on success as well as on failure.
     */
    private void notifyLoadFinished() {
        // Posted by onLoadFinished, so the callback and the listeners run on the handler looper.
        if (loadCallback != null) {
            loadCallback.onLoadFinish();
        }
        if (!listeners.isEmpty()) {
            for (LoadListener listener : listeners) {
                listener.onMergedLoadFinished();
            }
        }
    }

    /**
     * Differs from notifyLoadFinished only in the callback method; merged listeners are released
     * the same way, and they then judge the result from the shared queue.
     */
    private void notifyLoadFailed() {
        if (loadCallback != null) {
            loadCallback.onLoadFail();
        }
        if (!listeners.isEmpty()) {
            for (LoadListener listener : listeners) {
                listener.onMergedLoadFinished();
            }
        }
    }

    /**
     * Used when no request is sent. It reports the platform ecpm if one is known, otherwise the
     * preset; for example, with ecpm 0 and preset 1.5 it reports 1.5. It only has an effect while
     * ecpmUpdating is true.
     */
    private void notifyEcpmFallback() {
        if (ecpm <= 0) {
            onEcpmUpdated(presetEcpm);
        } else {
            onEcpmUpdated(ecpm);
        }
    }

    private void notifyLoadMore() {
        // Posted so the callback runs on the same looper where setLoadCallback assigns
        // loadCallback.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (loadCallback != null) {
                    loadCallback.onLoadMore();
                }
            }
        });
        if (MediationManager.sDebugMode) {
            DebugLog.warn(adSpaceConfig, getDescription() + " loads more ads");
        }
    }

    /**
     * Used by compareTo. Unlike getEcpm, it never looks at the ecpm of a cached material.
     */
    public double getCurrentEcpm() {
        if (ecpm > 0) {
            return ecpm;
        } else {
            return presetEcpm;
        }
    }

    public boolean isEcpmUpdating() {
        return ecpmUpdating;
    }

    public boolean isLoading() {
        return loadState == STATE_LOADING;
    }

    public boolean isEcpmSorted() {
        return ecpmSorted;
    }

    public final String getNotMetCondition() {
        // A missing network is reported before any loadImpl condition is consulted.
        if (!CommonUtils.isNetworkAvailable(MediationManager.sHostContext)) {
            return "network_not_available";
        } else {
            return loadImpl.notMetCondition();
        }
    }

    public void onTimeOut() {
        loadImpl.onTimeOut();
    }

    /**
     * 获取一张缓存物料但不从队列中移除
     *
     * @return 缓存物料，队列是空的或者超过了展示次数限制则返回null
     */
    @SuppressWarnings("unused")
    public final Material peekMaterial() {
        removeExpiredCache();
        // Runs the impression-side policy check with fillingQueue false, so a denial is not sent
        // as a POLICY_IMPRESSION_CHECK event.
        if (checkPolicy(false, false)) {
            return cachedMaterials.peek();
        } else {
            if (MediationManager.sDebugMode) {
                DebugLog.warn(adSpaceConfig, "meet impression limitation, cannot peek now");
            }
            return null;
        }
    }

    public boolean isSkipRequest() {
        return skipRequest;
    }

    public boolean supportTimeOut() {
        return loadImpl.supportTimeOut();
    }

    Looper getLooper() {
        // Prefers a looper supplied by loadImpl; otherwise it uses the handler thread that
        // LooperProvider keeps for this loader type.
        if (loadImpl.getLooper() != null) {
            return loadImpl.getLooper();
        } else {
            return LooperProvider.getHandlerThread(getLoaderType()).getLooper();
        }
    }

    public final long getLatestRequestTime() {
        // Returns 0 for an empty queue.
        long latest = 0;
        for (Material cell : cachedMaterials) {
            long requestTime = cell.getRequestTime();
            if (requestTime > latest) {
                latest = requestTime;
            }
        }
        return latest;
    }

    public AdSpaceConfig getAdSpaceConfig() {
        return adSpaceConfig;
    }

    public String getCurLineItemId() {
        return curLineItemId;
    }

    /**
     * For type name X, placement p1 and line item L, the result is "X(p1|L)"; with no line item it
     * is "X(p1)".
     */
    public String getDescription() {
        String str;
        if (TextUtils.isEmpty(getCurLineItemId())) {
            str = getLoaderType().getName() + "(" + getPlacement() + ")";
        } else {
            str = getLoaderType().getName() + "(" + getPlacement() + "|" + getCurLineItemId() + ")";
        }
        return str;
    }

    public IMaterialLoaderType getLoaderType() {
        return loadImpl.getLoaderType();
    }

    @Override
    public void onEcpmUpdateFailed() {
        // Falls back to the preset value only if an update was still awaited; a failure after an
        // update has no effect.
        if (ecpmUpdating) {
            ecpm = presetEcpm;
            ecpmUpdating = false;
            if (MediationManager.sDebugMode) {
                DebugLog.info(adSpaceConfig, getDescription() + " ecpm update failed");
            }
        }
    }

    @Override
    public void onEcpmUpdated(double ecpm) {
        if (ecpmUpdating) {
            this.ecpm = ecpm;
            ecpmUpdating = false;
            if (MediationManager.sDebugMode) {
                DebugLog.info(adSpaceConfig, getDescription() + " ecpm updated " + presetEcpm + " => " + ecpm);
            }
        }
    }

    @Override
    public void onLoadFailed(Throwable t) {
        // The Throwable must not be null. Its class simple name and message are joined by a space,
        // for example "IOException timeout".
        onLoadFailed(CODE_LOAD_FAILED, t.getClass().getSimpleName() + " " + t.getMessage());
    }

    @Override
    public void onLoadSucceed(MaterialImpl material) {
        // A single material goes through the same list path, so its counters and events match
        // those of a batch.
        ArrayList<MaterialImpl> materials = new ArrayList<MaterialImpl>();
        materials.add(material);
        onLoadSucceed(materials);
    }

    /**
     * 获取缓存的可用的物料数量。（过期了也算不可用）
     *
     * @return 可用物料数量
     */
    public int getCachedCount() {
        // Reports 0 when the impression policy blocks, so callers such as onLoadFailed treat a
        // blocked loader as having nothing to show, even while the queue holds materials.
        removeExpiredCache();
        if (checkPolicy(false, false)) {
            return cachedMaterials.size();
        } else {
            return 0;
        }
    }

    @Nullable
    public final List<Map<String, Object>> getOpenDataList() {
        // Returns null rather than an empty list when nothing is cached or no material has open
        // data.
        ArrayList<Map<String, Object>> openDataList = null;
        if (getCachedCount() > 0) {
            for (Material material : cachedMaterials) {
                Map<String, Object> openData = material.getOpenData();
                if (openData != null) {
                    if (openDataList == null) {
                        openDataList = new ArrayList<Map<String, Object>>();
                    }
                    openDataList.add(openData);
                }
            }
        }
        return openDataList;
    }

    public long getMaxTimeOutTime() {
        return loadImpl.getMaxTimeOutTime();
    }

    @Override
    public void recordErrorCode(String key, int errorCode, String errorMsg) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("ad_space", adSpaceConfig.adSpace);
        params.put("config_id", configId);
        params.put("loader_id", getLoaderType().getName());
        params.put("placement", getPlacement());
        params.put("error_code", errorCode);
        params.put("error_msg", errorMsg);
        params.put("ad_type", getLoaderType().getName());
        if (adSpaceConfig.internal) {
            MediationManager.sDataCollect.recordInternalData(key, params);
        } else {
            MediationManager.sDataCollect.recordData(key, params);
        }
    }

    @Nullable
    protected String[] getMergedLineItemIds() {
        // Returns null rather than an empty array; callers check for null before joining or
        // logging the ids.
        if (lineItemIds == null || lineItemIds.isEmpty()) {
            return null;
        } else {
            return lineItemIds.toArray(new String[lineItemIds.size()]);
        }
    }

    /**
     * 获取当前ECPM。
     * @return 当前ECPM
     */
    public double getEcpm() {
        // ecpm排好序且SSP id为118时，读取队首缓存物料的ecpm
        if (ecpmSorted && getSspId() == 118) {
            // When sorting is on, keepTopMaterials leaves the queue in descending ecpm order, so
            // the head holds the highest value. An empty queue falls through to the loader values.
            Material material = cachedMaterials.peek();
            if (material != null) {
                return material.ecpm;
            }
        }

        if (ecpm > 0) {
            return ecpm;
        } else {
            return presetEcpm;
        }
    }

    public String getPlacementId() {
        // Falls back to the ad space as a string; with an empty placement and ad space 12, the
        // result is "12". getPlacement returns the raw field instead.
        if (TextUtils.isEmpty(placementId)) {
            return String.valueOf(adSpaceConfig.adSpace);
        }
        return placementId;
    }

    protected String getPlacement() {
        return placementId;
    }

    public double getPresetEcpm() {
        return presetEcpm;
    }

    @SuppressWarnings("WeakerAccess")
    protected int getSspId() {
        return loadImpl.getSSPId();
    }

    public String getSearchId() {
        // Generated once and reused by every request, response and material event until
        // setSearchId replaces it.
        if (searchId == null) {
            searchId = CommonUtils.generateSearchId(adSpaceConfig.adSpace);
        }
        return searchId;
    }

    private void sendRequestEvent(int requestCount) {
        // 事件类型1：请求
        SspEvent info = new SspEvent(1, adSpaceConfig.adSpace, getSspId(),
                getSearchId(), placementId, extraTag, null);
        // For request events, adn carries the number of materials asked for, which is pendingCount
        // when startRequest calls this method.
        info.adn = requestCount;
        if (this.sspExtras != null) {
            info.extras = this.sspExtras;
        }
        info.sendSSP();
    }

    public final long getMaxMaterialTime() {
        // Returns 0 for an empty queue.
        long maxMaterialTime = 0;
        for (Material cell : cachedMaterials) {
            long materialTime = cell.getMaterialTime();
            if (materialTime > maxMaterialTime) {
                maxMaterialTime = materialTime;
            }
        }
        return maxMaterialTime;
    }

    protected String getCacheKey() {
        // With ad space 12 and config id 3, the key is "12_3".
        return adSpaceConfig.adSpace + "_" + configId;
    }

    /**
     * 获取分组的位置，第一个为0
     */
    public int getInnerGroupIndex() {
        return innerGroupIndex;
    }

    @Override
    public void onLoadFailed(int errorCode) {
        onLoadFailed(errorCode, null);
    }

    /**
     * Runs before recordLoadResult, which clears requestStartTime, so it is measured once per load.
     */
    private void sendResponseEvent(int count) {
        // 事件类型2：返回
        SspEvent info = new SspEvent(2, adSpaceConfig.adSpace, getSspId(),
                getSearchId(), placementId, extraTag, null);
        info.adn = count;
        if (this.sspExtras != null) {
            info.extras = this.sspExtras;
        }
        // A value of 0 means recordLoadResult already ran for this load, so no response time is
        // attached.
        if (requestStartTime > 0) {
            info.responseTime = TimeUtils.currentTime() - requestStartTime;
        }
        info.sendSSP();
    }

    /**
     * 更新模式配置参数
     *
     * @param configId 模式配置id
     */
    public void setConfigId(int configId) {
        // Materials already queued are updated too, so they report the new config id.
        for (Material material : this.cachedMaterials) {
            material.configId = configId;
        }
        this.configId = configId;
    }

    @Override
    public void onLoadFailed(int errorCode, String errorMsg) {
        // The result and the no-fill record are written even for a failure that arrives after the
        // load ended; only the later steps are skipped.
        recordLoadResult(false, errorCode);
        MediationManager.sPolicyControl.record(PolicyType.NoFill, getLoaderType().getPlatform().getName(),
                getLoaderType().getName(), adSpaceConfig.adSpace, getPlacement() != null ? getPlacement() : "");

        if (loadState != STATE_LOADING) {
            // A failure after a timeout or after an earlier finish lands here and is only counted,
            // so it cannot end a newer state.
            MediationManager.sDataCollect.recordData("/HDS/AD_FAIL_AGAIN", buildBaseParams());
            return;
        }

        if (MediationManager.sDebugMode) {
            if (TextUtils.isEmpty(errorMsg)) {
                DebugLog.info(adSpaceConfig, getDescription() + " error code: " + errorCode);
            } else {
                DebugLog.info(adSpaceConfig, getDescription() + " error code: " + errorCode + ", message: " + errorMsg);
            }
        }

        HashMap<String, Object> params = buildBaseParams();
        params.put("error_code", errorCode);
        MediationManager.sDataCollect.recordData("/HDS/AD_REQUEST_FAIL", params);

        // notify for listener
        if (getCachedCount() > 0) {
            // Materials that may have arrived earlier in the same load make it end as a success
            // with the fill count so far. For example, one of three materials filled, then a
            // failure arrives, and the load finishes true.
            recordLoadInfo(errorCode, requestCount, fillCount, errorMsg);
            onLoadFinished(true);
        } else {
            recordLoadInfo(errorCode, requestCount, 0, errorMsg);
            onLoadFinished(false);
        }
    }

    public void setMergedLoader(MaterialLoader mergedLoader) {
        this.mergedLoader = mergedLoader;
    }

    @Override
    public void onLoadSucceed(List<MaterialImpl> list) {
        // Late results, for example after a timeout, are destroyed instead of cached, and one
        // event is recorded per dropped material.
        if (loadState != STATE_LOADING) {
            for (MaterialImpl material : list) {
                material.destroy();
                MediationManager.sDataCollect.recordData("/HDS/AD_FILL_AGAIN", buildBaseParams());
            }
            return;
        }

        // pendingCount is how many materials this load still wants. With capacity 3 and an empty
        // queue it starts at 3; a single material leaves 2, so another MSG_LOAD asks doRequest for
        // 2 more.
        pendingCount -= list.size();
        int materialCount = 0;
        ArrayList<String> loadedLineItemIds = new ArrayList<>();
        for (MaterialImpl material : list) {
            if (addMaterial(material)) {
                materialCount++;
            }
            String id = material.getLineItemId();
            if (!TextUtils.isEmpty(id)) loadedLineItemIds.add(id);
        }

        if (MediationManager.sDebugMode) {
            if (!loadedLineItemIds.isEmpty()) {
                DebugLog.info(adSpaceConfig, getDescription() + " loaded count: " + list.size() + " , loaded line item id: " + loadedLineItemIds.toString());
            }
        }

        sendResponseEvent(list.size());
        recordLoadResult(true, 0);
        HashMap<String, Object> params = buildBaseParams();
        params.put("count", list.size());
        if (!TextUtils.isEmpty(curLineItemId)) {
            params.put("cur_line_item_id", curLineItemId);
        }
        if (!loadedLineItemIds.isEmpty()) {
            params.put("line_item_id", TextUtils.join(",", loadedLineItemIds));
        }
        MediationManager.sDataCollect.recordData("/HDS/AD_FILLED", params);
        // Any fill clears the recorded no-fills for this key, so isNoFillForbidden only counts
        // failures that happened after the latest fill.
        MediationManager.sPolicyControl.clear(PolicyType.NoFill, adSpaceConfig.adSpace, getLoaderType().getName(), getPlacement() != null ? getPlacement() : "");
        MediationManager.sPolicyControl.record(PolicyType.Fill, getLoaderType().getPlatform().getName(),
                getLoaderType().getName(), adSpaceConfig.adSpace, getPlacement() != null ? getPlacement() : "");

        fillCount += list.size();
        if (pendingCount > 0) {
            if (materialCount > 0) {
                notifyLoadMore();
            }
            // Follow-up requests always pass autoCache false; the autoRefill flag follows the
            // request type of this load.
            getHandler().sendLoadMessage(false, MaterialRequestType.AUTO_REFILL.equals(requestType));
        } else {
            recordLoadInfo(CODE_FILLED, requestCount, fillCount, "CODE_FILLED");
            // With current line item L1 and loaded ids [L2], addMaterial put the L2 material into
            // the L2 pool queue, this queue gained nothing for L1, and the load ends as failed.
            if (TextUtils.isEmpty(curLineItemId) || loadedLineItemIds.contains(curLineItemId)) {
                onLoadFinished(true);
            } else {
                onLoadFinished(false);
            }
        }
    }

    private void addListenerInternal(LoadListener listener) {
        // Runs on the handler looper through addListener, the same thread that iterates the
        // listeners in the notify methods.
        listeners.add(listener);
    }

    private void onLoadFinished(boolean succeed) {
        // The duration is recorded once per load; startElapsed is 0 after the first finish.
        if (startElapsed > 0) {
            long elapsed = SystemClock.elapsedRealtime() - startElapsed;
            LoadTimeRecorder.recordDuration(adSpaceConfig.adSpace, getPlacement(), elapsed);
            startElapsed = 0;
        }
        // Removing the timeout keeps a pending MSG_TIMEOUT from firing into the next load.
        getHandler().removeMessages(MSG_TIMEOUT);

        if (succeed) {
            // The state changes at once on the calling thread, while the callbacks are posted and
            // run later on the handler looper.
            loadState = STATE_LOADED;
            getHandler().post(this::notifyLoadFinished);
            if (MediationManager.sDebugMode) {
                DebugLog.verbose(adSpaceConfig, getDescription() + " loading finished");
            }
        } else {
            loadState = STATE_IDLE;
            getHandler().post(this::notifyLoadFailed);
            if (MediationManager.sDebugMode) {
                DebugLog.warn(adSpaceConfig, getDescription() + " loading failed");
            }
        }

        HashMap<String, Object> params = buildBaseParams();
        params.put("status", loadState);
        MediationManager.sDataCollect.recordData("AD_REQUEST_LOADER_LOADING_FINISH", params);
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    /**
     * Runs on the handler looper for each MSG_LOAD, the first one and every follow-up one, and
     * always asks for the current pendingCount. The timeout is armed after doRequest returns and
     * only when loadImpl supports timeouts.
     */
    private void startRequest(boolean autoCache, boolean autoRefill) {
        sendRequestEvent(pendingCount);
        if (MediationManager.sDebugMode) {
            String[] lineItemIds = getMergedLineItemIds();
            String str;
            if (lineItemIds == null) {
                str = getLoaderType().getName() + "(" + getPlacement() + ")";
            } else {
                str = getLoaderType().getName() + "(" + getPlacement() + "|" + Arrays.toString(lineItemIds) + ")";
            }
            DebugLog.verbose(adSpaceConfig, str + " start loading");
        }

        HashMap<String, Object> params = buildBaseParams();
        params.put("count", pendingCount);
        params.put("auto_refill", autoRefill);
        MediationManager.sDataCollect.recordData("/HDS/AD_REQUEST", params);
        doRequest(createProxyContext(), pendingCount, autoCache);
        if (supportTimeOut()) {
            getHandler().sendTimeoutMessage(getMaxTimeOutTime());
        }
        MediationManager.sPolicyControl.record(PolicyType.Request, getLoaderType().getPlatform().getName(),
                getLoaderType().getName(), adSpaceConfig.adSpace, placementId == null ? "" : placementId);
    }

    public void setRefreshInterval(int interval) {
        // Minutes to milliseconds; an interval of 5 gives 300000.
        refreshIntervalMillis = interval * 60 * 1000L;
    }

    public void setImpressionPolicy(int interval, int limit) {
        this.impressionInterval = interval;
        this.impressionLimit = limit;
    }

    public void destroy() {
        // Unlike clearCache, every cached material is destroyed before the shared queue is
        // emptied.
        loadImpl.destroy();
        for (Material cell : cachedMaterials) {
            cell.destroy();
        }
        cachedMaterials.clear();
    }

    /**
     * Returns false at the first failed check, in this order: PolicyControl, loader impression
     * count, impression interval, click count, click interval, then every function limit.
     * isRequest selects request or impression checks; only the request side records a
     * POLICY_REQUEST_CHECK event for blocks by the loader and function limits.
     */
    private boolean checkPolicy(boolean isRequest, boolean fillingQueue) {
        String placement = (getPlacement() != null ? getPlacement() : "");
        long now = System.currentTimeMillis();
        PolicyControl control = MediationManager.sPolicyControl;
        HashMap<String, Object> params = new HashMap<>();
        params.put("ad_type", getLoaderType().getName());
        params.put("platform", getLoaderType().getPlatform().getName());
        params.put("placement", placement);
        params.put("ad_space", adSpaceConfig.adSpace);
        params.put("lmt_pid_impression_times", impressionLimit);
        params.put("lmt_pid_impression_interval", impressionInterval);
        params.put("lmt_pid_click_times", clickLimit);
        params.put("lmt_pid_click_interval", clickInterval);
        if (isRequest) {
            // fillingQueue is passed through unchanged; for impression checks it also decides
            // whether a PolicyControl denial is recorded.
            if (!control.checkRequest(getLoaderType().getPlatform().getName(), adSpaceConfig.adSpace, getLoaderType().getName(),
                    placement, params, fillingQueue)) {
                params.put("allow", false);
                MediationManager.sDataCollect.recordData("POLICY_REQUEST_CHECK", params);
                return false;
            }
        } else {
            if (!control.checkImpression(getLoaderType().getPlatform().getName(), adSpaceConfig.adSpace, getLoaderType().getName(),
                    placement, params, fillingQueue)) {
                if (fillingQueue) {
                    params.put("allow", false);
                    MediationManager.sDataCollect.recordData("POLICY_IMPRESSION_CHECK", params);
                }
                return false;
            }
        }

        long aDayMillis = TimeUnit.DAYS.toMillis(1);
        // 单广告位一天限制展示多少次
        if (impressionLimit > 0) {
            // With a limit of 3 and 3 impressions within the last 86400000 ms, the check fails.
            int impressionCount = control.getCount(PolicyType.Impression, adSpaceConfig.adSpace, getLoaderType().getName(),
                    placement, aDayMillis);
            if (isRequest && MediationManager.sDebugMode) {
                DebugLog.verbose(adSpaceConfig, String.format(Locale.US, "check %s(%s) impression times %d/%d",
                        getLoaderType().getName(), placement, impressionCount, impressionLimit));
            }
            params.put("cur_pid_impression_times", impressionCount);
            if (impressionCount >= impressionLimit) {
                if (isRequest) {
                    params.put("allow", false);
                    params.put("block_condition", "pid_impression_times");
                    MediationManager.sDataCollect.recordData("POLICY_REQUEST_CHECK", params);
                }
                return false;
            }
        }
        if (impressionInterval > 0) {
            long lastImpressionTime = control.getLastTime(PolicyType.Impression, adSpaceConfig.adSpace, getLoaderType().getName(), placement);
            // A last time of 0 means no impression is recorded, so the interval cannot block. With
            // an interval of 30 and the last impression 10000 ms ago, 10000 < 30000 blocks.
            if (lastImpressionTime > 0) {
                long delta = now - lastImpressionTime;
                if (isRequest && MediationManager.sDebugMode) {
                    DebugLog.verbose(adSpaceConfig, String.format(Locale.US, "check %s(%s) impression interval %d/%d",
                            getLoaderType().getName(), placement, delta, impressionInterval * 1000L));
                }
                params.put("cur_pid_impression_interval", delta);
                if (delta < impressionInterval * 1000L) {
                    if (isRequest) {
                        params.put("allow", false);
                        params.put("block_condition", "pid_impression_interval");
                        MediationManager.sDataCollect.recordData("POLICY_REQUEST_CHECK", params);
                    }
                    return false;
                }
            }
        }

        // 单广告位一天限制点击多少次
        if (clickLimit > 0) {
            // Counted over the same one-day window as impressions.
            int clickCount = control.getCount(PolicyType.Click, adSpaceConfig.adSpace, getLoaderType().getName(), placement, aDayMillis);
            if (isRequest && MediationManager.sDebugMode) {
                DebugLog.verbose(adSpaceConfig, String.format(Locale.US, "check %s(%s) click times %d/%d",
                        getLoaderType().getName(), placement, clickCount, clickLimit));
            }
            if (clickCount >= clickLimit) {
                if (isRequest) {
                    params.put("allow", false);
                    params.put("block_condition", "pid_click_times");
                    MediationManager.sDataCollect.recordData("POLICY_REQUEST_CHECK", params);
                }
                return false;
            }
        }
        if (clickInterval > 0) {
            long lastClickTime = control.getLastTime(PolicyType.Click, adSpaceConfig.adSpace, getLoaderType().getName(), placement);
            // A last time of 0 means no click is recorded, so the click interval cannot block.
            if (lastClickTime > 0) {
                long delta = now - lastClickTime;
                if (isRequest && MediationManager.sDebugMode) {
                    DebugLog.verbose(adSpaceConfig, String.format(Locale.US, "check %s(%s) click interval %d/%d",
                            getLoaderType().getName(), placement, delta, clickInterval * 1000L));
                }
                params.put("cur_pid_click_interval", delta);
                if (delta < clickInterval * 1000L) {
                    if (isRequest) {
                        params.put("allow", false);
                        params.put("block_condition", "pid_click_interval");
                        MediationManager.sDataCollect.recordData("POLICY_REQUEST_CHECK", params);
                    }
                    return false;
                }
            }
        }

        if (adSpaceConfig.functionLimitEnabled) {
            // Each FunctionLimit set up for this platform and loader type applies the same four
            // checks, using counts that PolicyControl keeps per function instead of per placement.
            for (FunctionLimit func : MediationManager.sFunctionConfigUpdater.getConfig(adSpaceConfig.adSpace)
                    .getLimits(getLoaderType().getPlatform().getName(), getLoaderType().getName())) {
                int impLimit = func.impressionTimes;
                int impInterval = func.impressionInterval;
                int clickLimit = func.clickTimes;
                int clickInterval = func.clickInterval;
                params.put("config_name", func.name);
                params.put("lmt_func_impression_times", impLimit);
                params.put("lmt_func_impression_interval", impInterval);
                params.put("lmt_func_click_times", clickLimit);
                params.put("lmt_func_click_interval", clickInterval);
                if (impLimit > 0) {
                    int impCount = control.getFuncCount(PolicyType.Impression, adSpaceConfig.adSpace, func, aDayMillis);
                    if (isRequest && MediationManager.sDebugMode) {
                        DebugLog.verbose(adSpaceConfig,
                                String.format(Locale.US, "check func %s(%s) impression times %d/%d", adSpaceConfig.adSpace,
                                        func.name, impCount, impLimit));
                    }
                    if (impCount >= impLimit) {
                        if (isRequest) {
                            params.put("allow", false);
                            params.put("block_condition", "func_impression_times");
                            MediationManager.sDataCollect.recordData("POLICY_REQUEST_CHECK", params);
                        }
                        return false;
                    }
                }
                if (impInterval > 0) {
                    long lastImp = control.getFuncLastTime(PolicyType.Impression, adSpaceConfig.adSpace, func);
                    if (isRequest && MediationManager.sDebugMode) {
                        DebugLog.verbose(adSpaceConfig,
                                String.format(Locale.US, "check func %s(%s) impression interval %d/%d", adSpaceConfig.adSpace,
                                        func.name, now - lastImp, impInterval * 1000L));
                    }
                    if ((lastImp > 0) && (now - lastImp) < impInterval * 1000L) {
                        if (isRequest) {
                            params.put("allow", false);
                            params.put("block_condition", "func_impression_interval");
                            MediationManager.sDataCollect.recordData("POLICY_REQUEST_CHECK", params);
                        }
                        return false;
                    }
                }
                if (clickLimit > 0) {
                    int clickCount = control.getFuncCount(PolicyType.Click, adSpaceConfig.adSpace, func, aDayMillis);
                    if (isRequest && MediationManager.sDebugMode) {
                        DebugLog.verbose(adSpaceConfig,
                                String.format(Locale.US, "check func %s(%s) click times %d/%d", adSpaceConfig.adSpace, func.name,
                                        clickCount, clickLimit));
                    }
                    if (clickCount >= clickLimit) {
                        if (isRequest) {
                            params.put("allow", false);
                            params.put("block_condition", "func_click_times");
                            MediationManager.sDataCollect.recordData("POLICY_REQUEST_CHECK", params);
                        }
                        return false;
                    }
                }
                if (clickInterval > 0) {
                    long lastClick = control.getFuncLastTime(PolicyType.Click, adSpaceConfig.adSpace, func);
                    if (isRequest && MediationManager.sDebugMode) {
                        DebugLog.verbose(adSpaceConfig,
                                String.format(Locale.US, "check func %s(%s) click interval %d/%d", adSpaceConfig.adSpace,
                                        func.name, now - lastClick, clickInterval * 1000L));
                    }
                    if ((lastClick > 0) && (now - lastClick) < clickInterval * 1000L) {
                        if (isRequest) {
                            params.put("allow", false);
                            params.put("block_condition", "func_click_interval");
                            MediationManager.sDataCollect.recordData("POLICY_REQUEST_CHECK", params);
                        }
                        return false;
                    }
                }
            }
        }

        // A request that passes is recorded with allow true, while an impression check that passes
        // records nothing.
        if (isRequest) {
            params.put("allow", true);
            MediationManager.sDataCollect.recordData("POLICY_REQUEST_CHECK", params);
        }
        return true;
    }

    public void setOuterGroupIndex(int outerGroupIndex) {
        this.outerGroupIndex = outerGroupIndex;
    }

    public void setLoadCallback(final LoadCallback callback) {
        // The assignment is posted so it is ordered with the notifications, which read
        // loadCallback on the same looper.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                loadCallback = callback;
            }
        });
    }

    public void addListener(LoadListener listener) {
        // Posted to the handler looper, so a listener added during a load is seen by the
        // notification posted after it.
        getHandler().post(() -> addListenerInternal(listener));
    }

    /**
     * Copies the loader's current settings into loadImpl and then starts the platform request for
     * count materials with the proxy context and the ad space's extra params.
     */
    public void doRequest(Context context, int count, final boolean autoCache) {
        if (!loadImpl.supportEcpmUpdate()) {
            // 不支持更新ecpm从配置中取
            onEcpmUpdated(presetEcpm);
        }

        loadImpl.setSearchId(getSearchId());
        loadImpl.setChoicePlacement(adSpaceConfig.choicePlacement);
        loadImpl.setTemplateSize(MediationManager.getInstance().getTemplateMaterialSize(adSpaceConfig.adSpace));
        loadImpl.setSSPExtras(sspExtras);
        loadImpl.setMergedLineItemIds(getMergedLineItemIds());
        loadImpl.setLineItemId(curLineItemId);
        loadImpl.setAppDownloadConfirmPolicy(MediationManager.sAppDownloadConfirmPolicy);
        loadImpl.setAdConfigId(configId);
        loadImpl.setPresetEcpm(presetEcpm);
        loadImpl.setInnerGroupIndex(innerGroupIndex);
        loadImpl.setOuterGroupIndex(outerGroupIndex);
        loadImpl.requestMediation(context, count, autoCache, MediationManager.getInstance().getExtraParams(adSpaceConfig.adSpace));
    }

    @Override
    public void onLoadFailed(String msg) {
        onLoadFailed(CODE_LOAD_FAILED, msg);
    }

    public void setNoFillPolicy(int noFillLimit, int noFillHours) {
        // Both values must be positive for isNoFillForbidden to block any request.
        this.noFillLimit = noFillLimit;
        this.noFillHours = noFillHours;
    }

    public void setInnerGroupIndex(int innerGroupIndex) {
        this.innerGroupIndex = innerGroupIndex;
    }

    public int getFillLimit() {
        return 0;
    }

    public void addLineItemId(String lineItemId) {
        // Empty ids are ignored and duplicates collapse in the set; the ids reach loadImpl on the
        // next doRequest.
        if (!TextUtils.isEmpty(lineItemId)) {
            lineItemIds.add(lineItemId);
        }
    }

    /**
     * 请求新的物料，加载到的物料放入缓存队列
     *
     * @param context     请求物料所需的Context
     * @param requestType 当前物料加载的原因
     */
    public void request(Context context, MaterialRequestType requestType, boolean autoRefill, Map<String, Object> extras,
                        Map<String, Object> sspExtras) {
        // The check event records the state before anything changes, so it shows whether a load
        // was already running.
        HashMap<String, Object> params = buildBaseParams();
        params.put("status", loadState);
        MediationManager.sDataCollect.recordData("AD_REQUEST_CHECK", params);
        if (mergedLoader != null) {
            // A merged loader enters LOADING without requesting; the loader it merged into
            // releases it through onMergedLoadFinished.
            loadState = STATE_LOADING;
            params.put("status", STATE_LOADING);
            MediationManager.sDataCollect.recordData("AD_REQUEST_LOADER_MERGE", params);
            // If the merged loader already finished before this call, the finish is replayed now,
            // ending this load from the shared queue.
            if (mergeFinishPending) {
                onMergedLoadFinished();
                mergeFinishPending = false;
            } else {
                if (MediationManager.sDebugMode) {
                    DebugLog.warn(adSpaceConfig, getDescription() + " wait for the merged request. "
                            + Arrays.toString(mergedLoader.getMergedLineItemIds()));
                }
            }
        } else {
            // Without cache support the shared queue is emptied before every request, and expired
            // materials are then pruned from what remains.
            if (!loadImpl.supportCache()) {
                clearCache();
            }

            removeExpiredCache();
            skipRequest = false;
            // The policy checks and platform init run on ImpressionTasks.EXECUTOR, and the
            // decision to load is made in onPostExecute.
            new LoadTask(requestType, autoRefill, extras, sspExtras).executeOnExecutor(ImpressionTasks.EXECUTOR);
        }
    }

    public final List<Material> fetchMaterials(Context context, int count, MaterialFilter filter) {
        // 移除过期的缓存物料值
        List<Material> cells = new ArrayList<Material>();
        removeExpiredCache();

        // A blocked impression check returns an empty list without touching the queue, and it
        // records the denial because fillingQueue is true.
        if (!checkPolicy(false, true)) {
            if (MediationManager.sDebugMode) {
                DebugLog.warn(adSpaceConfig, "meet impression limitation, cannot fetch now");
            }
            return cells;
        }

        int cellCount = count;
        if (count > cachedMaterials.size()) {
            cellCount = cachedMaterials.size();
        }

        // Polls min(count, size) times and puts rejected materials back at the tail. For queue
        // [A,B,C], count 2 and A rejected: A moves to the tail, B is taken, and the queue ends as
        // [C,A].
        for (int i = 0; i < cellCount; i++) {
            Material cell = cachedMaterials.poll();
            if (cell != null) {
                if (filter.accept(cell)) {
                    cells.add(cell);
                } else {
                    cachedMaterials.add(cell);
                }
            }
        }
        // A refill starts only after at least one material was handed out and no load is running.
        // request is called with autoRefill false, which becomes the autoCache flag of the first
        // MSG_LOAD.
        if (autoRefill && loadState != STATE_LOADING && !cells.isEmpty()) {
            if (MediationManager.sDebugMode) {
                DebugLog.info(adSpaceConfig, getDescription() + " auto-refill after fetching");
            }
            HashMap<String, Object> params = buildBaseParams();
            params.put("status", loadState);
            MediationManager.sDataCollect.recordData("AD_REQUEST_AUTOREFILL", params);
            request(context, MaterialRequestType.AUTO_REFILL, false, null, this.sspExtras);
        }
        return cells;
    }

    private void recordLoadResult(boolean result, int errorCode) {
        // Runs once per load, since requestStartTime is reset to 0 at the end.
        if (requestStartTime <= 0) {
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("ad_space", adSpaceConfig.adSpace);
        params.put("platform", getLoaderType().getName());
        if (!TextUtils.isEmpty(getPlacement())) {
            params.put("placement", getPlacement());
        }
        params.put("config_version_timestamp", MediationManager.getInstance().getMediationConfigVersionTimestamp(adSpaceConfig.adSpace));
        params.put("result", result);
        params.put("error_code", errorCode);
        params.put("duration", System.currentTimeMillis() - requestStartTime);
        params.put("screen", CommonUtils.isScreenOn(MediationManager.sHostContext));
        params.put("lock", CommonUtils.isScreenLocked(MediationManager.sHostContext));
        params.put("request_type", requestType.getTypeName());
        if (requestExtras != null) {
            params.putAll(requestExtras);
        }
        MediationManager.getInstance().recordCacheCount(params);

        if (adSpaceConfig.internal) {
            MediationManager.sDataCollect.recordInternalData("AD_REQUEST_HDS", params);
        } else {
            MediationManager.sDataCollect.recordData("AD_REQUEST_HDS", params);
        }

        requestStartTime = 0;
    }

    private void recordLoadInfo(int errorCode, int requestCount, int fillCount, String errorMsg) {
        // In every path this runs before onLoadFinished, so startElapsed still holds the load
        // start when the duration is computed.
        LoadTracker.finish(loadRecord, fillCount, errorCode, errorMsg);

        if (MediationManager.sUtility.optionalUsageEnabled()) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("adspace", adSpaceConfig.adSpace);
            params.put("placement", getPlacement());
            long elapsed = SystemClock.elapsedRealtime() - startElapsed;

            params.put("duration", elapsed);
            params.put("request_count", requestCount);
            params.put("fill_count", fillCount);
            params.put("error_code", errorCode);
            params.put("error_msg", errorMsg);
            params.put("ad_type", getLoaderType().getName());
            MediationManager.sDataCollect.recordData("/RAINBOW/AD_LOAD_INFO", params);
            // 加到计数里面
            LoadTimeRecorder.recordDuration(adSpaceConfig.adSpace, getPlacement(), elapsed);
        }
    }

    /**
     * @param materialImpl 物料实例
     */
    boolean addMaterial(MaterialImpl materialImpl) {
        Material material = createMaterial(materialImpl);
        if (materialImpl.getSearchId() != null) {
            material.setSearchId(materialImpl.getSearchId());
        }
        material.loadTime = TimeUtils.currentTime();
        material.placement = getPlacement();
        material.loaderType = getLoaderType();
        material.extraTag = this.extraTag;
        material.requestType = requestType;
        material.requestExtras = requestExtras;
        material.setLoadRecord(loadRecord);
        if (this.sspExtras != null) {
            material.sspExtras = this.sspExtras;
        }
        String[] lineItemIds = getMergedLineItemIds();
        if (lineItemIds != null) {
            material.setMergedLineItemIds(TextUtils.join(",", lineItemIds));
        }
        if (loadImpl.supportEcpmUpdate() && materialImpl.getEcpm() != 0) {
            material.ecpm = materialImpl.getEcpm();
        } else {
            material.ecpm = presetEcpm;
        }

        if (MediationManager.getInstance().corpseCollector != null) {
            MediationManager.getInstance().corpseCollector.collect(this.adSpaceConfig.adSpace, getPlacement(), getSearchId(), requestStartTime, material.getRequestTime());
        }

        String matchedMaterialLineItemId = materialImpl.getLineItemId();
        // A material carrying a different non-empty line item id goes to that line item's pool
        // queue, capped by cacheSize; otherwise it joins this loader's queue.
        if (!TextUtils.isEmpty(curLineItemId) && !TextUtils.isEmpty(matchedMaterialLineItemId)
                && !TextUtils.equals(curLineItemId, matchedMaterialLineItemId)) {
            // add to other cache queue
            MaterialCachePool.getInstance().add(adSpaceConfig.adSpace, placementId, matchedMaterialLineItemId, material, adSpaceConfig.cacheSize);
        } else {
            // add to current cache queue
            cachedMaterials.add(material);

            if (ecpmSorted && getSspId() == 118) {
                keepTopMaterials(cachedMaterials);
            }
        }

        return true;
    }

    /**
     * Runs only when loaders are ecpm-sorted and the SSP id is 118. Keeps the five highest-ecpm
     * materials in this loader's queue, which stays the pool's queue, and destroys the rest.
     */
    public void keepTopMaterials(ConcurrentLinkedQueue<Material> materials) {
        if (materials.size() == 0) return;

        // Works on a snapshot array; the bubble sort orders it by descending ecpm, so [1, 3, 2]
        // becomes [3, 2, 1], and equal values keep their order.
        Material[] cells = new Material[materials.size()];
        materials.toArray(cells);

        // bubble sort
        for (int i = 0; i < materials.size(); i++) {
            for (int j = 0; j < cells.length - 1 - i; j++) {
                if (cells[j].ecpm < cells[j + 1].ecpm) {
                    Material tmp = cells[j + 1];
                    cells[j + 1] = cells[j];
                    cells[j] = tmp;
                }
            }
        }

        // keep top items
        ConcurrentLinkedQueue<Material> topMaterials = new ConcurrentLinkedQueue<Material>();
        for (Material cell : cells) {
            if (topMaterials.size() >= 5) {
                cell.destroy();
                continue;
            }

            topMaterials.add(cell);
        }

        // The same queue object is refilled, so the pool and any loader sharing it see the pruned
        // order.
        materials.clear();
        materials.addAll(topMaterials);
    }

    /**
     * Subclasses supply the Material wrapper for each platform result.
     */
    abstract Material createMaterial(MaterialImpl material);

    public boolean matchesLoader(String type, @Nullable String placementId) {
        return matchesLoader(type, placementId, "");
    }

    /**
     * The type name must match. For multi-floor loader types, both the placement and the current
     * line item must also match, and a null placement never matches. The two-argument form passes
     * "" as the line item id.
     */
    public boolean matchesLoader(String type, @Nullable String placementId, @Nullable String lineItemId) {
        IMaterialLoaderType loaderType = getLoaderType();
        if (loaderType.getName().equals(type)) {
            // --- 同一类广告物料
            if (loaderType.supportMultiFloor()) {
                if (placementId != null) {
                    return placementId.equals(getPlacement()) && TextUtils.equals(curLineItemId, lineItemId);
                } else {
                    // error case
                    return false;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * LoadTask requests capacity minus the cached count, so this value caps how many materials the
     * queue holds after a load.
     */
    public abstract int getCapacity();

    public void setEcpmSorted(boolean ecpmSorted) {
        this.ecpmSorted = ecpmSorted;
    }

    /**
     * Only applies when loaders are ecpm-sorted and the SSP id is 118. For cached ecpms 0.8 and
     * 1.2 and a threshold of 1.5, 1.2 < 1.5 gives true; an empty queue gives true for any positive
     * threshold. A true result forces a load even when the queue is full.
     */
    private boolean isEcpmBelowThreshold(ConcurrentLinkedQueue<Material> cachedMaterials) {
        boolean underThreshold = false;
        // 当前ecpm最大的值比当前配置的ecpm要小就要刷新
        if (ecpmSorted && getSspId() == 118) {
            // 计算当前的
            double currentMaxECPM = 0;
            for (Material cell : cachedMaterials) {
                if (cell.ecpm > currentMaxECPM) {
                    currentMaxECPM = cell.ecpm;
                }
            }
            if (currentMaxECPM < this.adSpaceConfig.ecpmThreshold) {
                underThreshold = true;
            }
        }
        return underThreshold;
    }

    public void setAutoRefill(boolean autoRefill) {
        this.autoRefill = autoRefill;
    }

    public void setClickPolicy(int clickInterval, int clickLimit) {
        this.clickInterval = clickInterval;
        this.clickLimit = clickLimit;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPresetEcpm(double presetEcpm) {
        this.presetEcpm = presetEcpm;
    }

    @Override
    public int compareTo(@NonNull MaterialLoader another) {
        if (ecpmSorted) {
            final double currentEcpm = this.getCurrentEcpm();
            final double anotherCurrentEcpm = another.getCurrentEcpm();
            double diffEcpm = currentEcpm - anotherCurrentEcpm;
            if (diffEcpm > 0) {
                return -1;
            } else if (diffEcpm < 0) {
                return 1;
            }
            return this.innerGroupIndex - another.innerGroupIndex;
        }
        return this.innerGroupIndex - another.innerGroupIndex;
    }

    @Override
    public void onMergedLoadFinished() {
        // If this loader is waiting, it finishes from the shared queue: LOADED when materials are
        // present, IDLE otherwise. Otherwise the finish is kept in mergeFinishPending for the next
        // request.
        if (loadState == STATE_LOADING) {
            if (cachedMaterials.isEmpty()) {
                loadState = STATE_IDLE;
            } else {
                loadState = STATE_LOADED;
            }
            HashMap<String, Object> params = buildBaseParams();
            params.put("status", loadState);
            MediationManager.sDataCollect.recordData("AD_REQUEST_LOADER_MERGE_FINISH", params);
            onLoadFinished(loadState == STATE_LOADED);
        } else {
            mergeFinishPending = true;
        }
    }

    public void setExtraGroupInfo(JSONObject extraGroupInfo) {
        loadImpl.setExtraGroupInfo(extraGroupInfo);
    }

    /**
     * Told whether the material an exit activity asked for was loaded.
     */
    public interface MaterialLoadCallback {
        void onFail();

        void onSuccess();
    }

    public interface LoadCallback {
        void onLoadMore();

        void onLoadFail();

        void onLoadFinish();
    }

    /**
     * All load steps and notifications of a loader run on this handler, created on the looper from
     * getLooper().
     */
    static class LoaderHandler extends Handler {
        private MaterialLoader owner;

        LoaderHandler(MaterialLoader owner) {
            super(owner.getLooper());
            this.owner = owner;
        }

        void sendTimeoutMessage(long timeout) {
            sendEmptyMessageDelayed(MSG_TIMEOUT, timeout);
        }

        /**
         * The two flags travel in the message Bundle under the AUTO_CACHE_KEY and AUTO_REFILL_KEY
         * keys.
         */
        void sendLoadMessage(boolean autoCache, boolean autoRefill) {
            Message msg = new Message();
            msg.what = MSG_LOAD;
            Bundle bundle = new Bundle();
            bundle.putBoolean(AUTO_CACHE_KEY, autoCache);
            bundle.putBoolean(AUTO_REFILL_KEY, autoRefill);
            msg.setData(bundle);
            sendMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD:
                    Bundle bundle = msg.getData();
                    // A missing bundle reads both flags as false.
                    boolean autoCache = (bundle != null) && bundle.getBoolean(AUTO_CACHE_KEY, false);
                    boolean autoRefill = (bundle != null) && bundle.getBoolean(AUTO_REFILL_KEY, false);
                    owner.startRequest(autoCache, autoRefill);
                    break;
                case MSG_TIMEOUT:
                    owner.handleLoadTimeout();
                    break;
            }
        }
    }

    /**
     * Passes platform calls through to the host context. Component callbacks go to the application
     * context. Receiver registration errors of type IllegalArgumentException are printed instead
     * of thrown, and registerReceiver then returns null. Activity starts go to
     * loadImpl.startCTAActivity.
     */
    private class ProxyContext extends ContextWrapper {
        public ProxyContext(Context base) {
            super(base);
        }

        @Override
        public Context getApplicationContext() {
            return getBaseContext().getApplicationContext();
        }

        @Override
        public void registerComponentCallbacks(ComponentCallbacks callback) {
            super.getApplicationContext().registerComponentCallbacks(callback);
        }

        @Override
        public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
            Intent intent = null;
            try {
                intent = getBaseContext().registerReceiver(receiver, filter);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return intent;
        }

        @Override
        public void startActivity(Intent intent) {
            loadImpl.startCTAActivity(super.getBaseContext(), intent);
        }

        @Override
        public void unregisterComponentCallbacks(ComponentCallbacks callback) {
            super.getApplicationContext().unregisterComponentCallbacks(callback);
        }

        @Override
        public void unregisterReceiver(BroadcastReceiver receiver) {
            try {
                getBaseContext().unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * doInBackground runs the policy, no-fill and platform init checks on
     * ImpressionTasks.EXECUTOR; onPostExecute runs on the AsyncTask result thread and decides
     * whether to start a load.
     */
    private class LoadTask extends AsyncTask<Object, Object, Boolean> {
        private MaterialRequestType requestType;
        private Map<String, Object> extras;
        private boolean autoRefill;
        private Map<String, Object> sspExtras;

        LoadTask(MaterialRequestType requestType, boolean autoRefill, Map<String, Object> extras, Map<String, Object> sspExtras) {
            this.requestType = requestType;
            this.autoRefill = autoRefill;
            this.extras = extras;
            this.sspExtras = sspExtras;
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            // will be called in AsyncTask thread.
            IPlatform platform = loadImpl.getLoaderType().getPlatform();
            // A blocking no-fill count is only recorded as internal data before it takes part in
            // the request decision.
            boolean noFillForbidden = isNoFillForbidden();
            if (noFillForbidden && MediationManager.sDataCollect != null) {
                HashMap<String, Object> forbidden = new HashMap<String, Object>();
                forbidden.put("ad_space", adSpaceConfig.adSpace);
                if (!TextUtils.isEmpty(placementId)) {
                    forbidden.put("placement", placementId);
                }
                forbidden.put("ad_type", getLoaderType().getName());
                MediationManager.sDataCollect.recordInternalData("AD_REQUEST_FORBID_NO_FILL", forbidden);
            }

            boolean canRequest = checkPolicy(true, false) && !noFillForbidden;
            boolean intercepted = PlatformInterceptor.isIntercepted(platform.getName());
            skipRequest = !canRequest || intercepted;

            boolean initialized = PlatformInitializer.initialize(platform);
            if (MediationManager.sDebugMode) {
                if (!initialized) {
                    DebugLog.warn(adSpaceConfig, platform.getName() + " platform was not initialized successfully");
                }
                if (intercepted) {
                    DebugLog.warn(adSpaceConfig, platform.getName() + " platform has been intercepted");
                }
                if (!canRequest) {
                    DebugLog.warn(adSpaceConfig, "impression limitation occurs");
                }
            }
            // The load proceeds only if init succeeded, the policies allow it and the platform is
            // not intercepted.
            return initialized && canRequest && !intercepted;
        }

        @Override
        protected void onPostExecute(Boolean initAndCheck) {
            if (!initAndCheck) {
                // 没有初始化或者达到展示次数限制
                notifyEcpmFallback();
                // The ecpm fallback is sent first, then the load ends as failed, which posts
                // onLoadFail and releases merged listeners.
                onLoadFinished(false);
            } else {
                // 尝试请求
                int count = getCapacity() - cachedMaterials.size();
                boolean ecpmBelowThreshold = isEcpmBelowThreshold(cachedMaterials);

                HashMap<String, Object> params = buildBaseParams();
                params.put("status", loadState);
                params.put("requestCount", count);
                MediationManager.sDataCollect.recordData("AD_REQUEST_LOADER_POSTLOAD", params);

                // A load already running is left alone without notifying; its own finish will
                // notify the callback and listeners.
                if (loadState == STATE_LOADING) {
                    // now is loading.
                    return;
                } else if (count <= 0 && !ecpmBelowThreshold) {
                    // 队列满了，没有ecpm阈值问题，不需要加载
                    notifyEcpmFallback();
                    // A full queue with no threshold problem ends as a success without contacting
                    // the platform.
                    onLoadFinished(true);
                } else {
                    loadState = STATE_LOADING;
                    if (loadImpl.supportEcpmUpdate()) {
                        ecpmUpdating = true;
                    }

                    // The counters restart for this load; pendingCount falls with each fill in
                    // onLoadSucceed.
                    requestCount = count;
                    fillCount = 0;
                    pendingCount = count;
                    // Stale timeout and load messages from an earlier load are dropped before the
                    // new one is posted.
                    getHandler().removeMessages(MSG_TIMEOUT);
                    getHandler().removeMessages(MSG_LOAD);
                    MaterialLoader.this.requestType = this.requestType;
                    requestExtras = this.extras;
                    MaterialLoader.this.sspExtras = this.sspExtras;
                    requestStartTime = System.currentTimeMillis();
                    startElapsed = SystemClock.elapsedRealtime();
                    LoadTimeRecorder.recordStart(adSpaceConfig.adSpace, getPlacement());

                    String sdkVersion = loadImpl.getLoaderType().getPlatform().getVersion();
                    loadRecord = LoadTracker
                            .start(sdkVersion, adSpaceConfig.adSpace, getSspId(), getPlacement(), getLoaderType().getName(), count);

                    // The LoadTask autoRefill argument becomes the autoCache flag, while the
                    // message's autoRefill flag comes from whether this is an AUTO_REFILL request.
                    getHandler().sendLoadMessage(autoRefill, MaterialRequestType.AUTO_REFILL.equals(requestType));
                }
            }
        }
    }
}
