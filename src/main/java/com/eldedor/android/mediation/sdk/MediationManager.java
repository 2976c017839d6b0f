/*
 * Runs the mediation of ad spaces. A create*Source call makes a Space and fetches its JSON config
 * on a single background thread. onConfigFetched then applies that config on the main thread, or
 * else the backup config, or else marks the space FAILED; either way it runs the work that
 * whenConfigured queued while the config was being fetched. applyConfig destroys the old loaders,
 * builds one loader per known entry, and merges any entry that repeats an earlier loader type and
 * placement into the first such loader. requestMaterial wraps the caller's callback in a Request
 * that is ended once, by RequestsCallback, a timeout or finishRequest, and the fetch methods then
 * take cached materials from the loaders in sorted order.
 */
package com.eldedor.android.mediation.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.daltedex.MetisMaterialLoader;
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
import com.eldedor.android.mediation.api.MaterialRequestType;
import com.eldedor.android.mediation.api.MaterialViewElement;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.api.TemplateSize;
import com.eldedor.android.mediation.core.Material;
import com.eldedor.android.mediation.core.MaterialImplRef;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.sdk.function.FunctionConfig;
import com.eldedor.android.mediation.sdk.function.FunctionConfigUpdater;
import com.eldedor.android.mediation.sdk.policy.PolicyControl;
import com.eldedor.android.mediation.utility.HttpHelper;
import com.eldedor.android.mediation.utility.SspEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The mediation engine: one loader per configured placement of each ad space, filled from the
 * mediation config, and the fetches that hand their materials to callers.
 * <p>
 * An ad space's mediation config is JSON, fetched from {@code <server>/mediation/<space id>} and
 * else taken from the backup config of the space (see the README):
 * {"version": 1, "platforms": {"tencent": {"appId": "..."}}, "switches": {"allowRequest": true,
 * "allowInventory": true}, "extras": {...}, "ecpmSorted": false, "ecpmThreshold": 0, "loaders":
 * [{"type": "tencent_interstitial", "placement": "...", "lineItemId": "...", "ecpm": 10.0,
 * "capacity": 1, "cacheSize": 1, "refreshMinutes": 30, "impressionLimit": 0,
 * "impressionInterval": 0, "clickLimit": 0, "clickInterval": 0, "noFillLimit": 0,
 * "noFillHours": 0}]}. Entries with the loader type and placement of an earlier one are merged into
 * its request; each material carries the line item of the entry whose request filled it.
 */
public class MediationManager implements IMediationManager {
    /**
     * Set by Mediation.initMediationManager. Loader requests, fetches and forbidFunctionForMemory
     * all use these fields, so that call must come first.
     */
    public static Context sHostContext;
    public static boolean sDebugMode;
    public static IDataCollect sDataCollect;
    public static IUtility sUtility;
    public static PolicyControl sPolicyControl;
    /**
     * Read without a null check by isFunctionEnabled, setBackupFunctionConfig and
     * getCurrentFunctionConfig.
     */
    public static FunctionConfigUpdater sFunctionConfigUpdater;
    public static AppDownloadConfirmPolicy sAppDownloadConfirmPolicy;

    public static final String CONFIG_PATH = "/mediation/";
    /**
     * Kept in Space.errorCode and reported by getMaterialErrorCode; ERROR_NO_SPACE is given only
     * there, for an id that has no space.
     */
    public static final int ERROR_NONE = 0;
    public static final int ERROR_NO_SPACE = 1;
    public static final int ERROR_NO_CONFIG = 2;
    public static final int ERROR_NO_CACHE = 3;
    public static final int ERROR_NOT_ALLOWED = 4;

    /**
     * The space kind that createSource stores in Space.type.
     */
    public static final int TYPE_EMBEDDED = 1;
    public static final int TYPE_POPUP = 2;
    public static final int TYPE_STRIP = 3;
    public static final int TYPE_INCENTIVE = 4;
    public static final int TYPE_SPLASH = 6;
    public static final int TYPE_DRAW = 7;

    private static final String TAG = "Mediation";
    private static final MediationManager INSTANCE = new MediationManager();
    /**
     * Static registries shared by every space and keyed by getName; a later registration under the
     * same name replaces the earlier one.
     */
    private static final Map<String, IPlatform> platforms = new ConcurrentHashMap<>();
    private static final Map<String, IMaterialLoaderType> loaderTypes = new ConcurrentHashMap<>();

    public CorpseCollector corpseCollector;

    /**
     * Each id has at most one Space, which createSource creates and nothing here removes.
     */
    private final Map<Integer, Space> spaces = new ConcurrentHashMap<>();
    /**
     * Kept by space id even before the space exists, so a space created later can fall back to it.
     */
    private final Map<Integer, String> backupConfigs = new ConcurrentHashMap<>();
    /**
     * A single thread, so config fetches run one at a time in the order the spaces were created.
     */
    private final ExecutorService configFetcher = Executors.newSingleThreadExecutor();
    /**
     * Config results, queued work and request timeouts all run on the main looper through this
     * handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Spaces whose requests skip the low-memory check in allowRequestMaterial(int); the switch in
     * their config still applies.
     */
    private final Set<Integer> riskWhiteList = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Volatile, because onTokenUpdate writes it and the config thread reads it when building the
     * fetch path.
     */
    private volatile String token;

    /**
     * Told of every fill, with the time its request started.
     */
    public interface CorpseCollector {
        void collect(int adSpace, String placement, String searchId, long requestStartTime, long materialRequestTime);
    }

    /**
     * FETCHING from creation until onConfigFetched, READY once a config has been applied, and
     * FAILED when neither the fetched nor the backup config could be read.
     */
    private enum ConfigState {
        FETCHING,
        READY,
        FAILED
    }

    /**
     * One ad space: its kind, its settings and the loaders its mediation config gives it.
     */
    private static class Space {
        final int id;
        int type;
        /**
         * The number of materials fetchAll hands out and the default capacity of each loader;
         * createSource keeps it at 1 or more.
         */
        int loadCount = 1;
        StripSize stripSize;
        boolean internal;
        boolean functionLimitEnabled;
        /**
         * Set by startAutoCache and stopAutoCache, and passed both to loaders built later and to
         * each real-time request.
         */
        boolean autoCache;
        /**
         * Both stay true until a config's switches say otherwise.
         */
        boolean allowRequest = true;
        boolean allowInventory = true;
        long configVersion;
        TemplateSize templateSize;
        Object popupTemplate;
        ConfigState state = ConfigState.FETCHING;
        int errorCode = ERROR_NONE;
        final Map<String, Object> extras = new HashMap<>();
        final Map<String, Object> clickableViews = new HashMap<>();
        final List<ISwitchListener> switchListeners = new CopyOnWriteArrayList<>();
        /**
         * Copy-on-write, so a loop over it sees a fixed snapshot while applyConfig clears and
         * refills it.
         */
        final List<MetisMaterialLoader> loaders = new CopyOnWriteArrayList<>();
        // Merged loaders of the same line item as their main loader: they share its cache queue.
        final Set<MetisMaterialLoader> sharingQueue = new HashSet<>();
        /**
         * Work deferred until the config is in; it is added and drained only while the
         * MediationManager lock is held.
         */
        final List<Runnable> waiting = new ArrayList<>();
        /**
         * Requests still waiting for a fill; RequestsCallback walks this list and Request.end
         * removes from it.
         */
        final List<Request> requests = new CopyOnWriteArrayList<>();

        Space(int id) {
            this.id = id;
        }

        List<MetisMaterialLoader> sortedLoaders() {
            // A sorted copy using the loaders' own compareTo, so that loaders keeps the config
            // order that merge relies on.
            List<MetisMaterialLoader> sorted = new ArrayList<>(loaders);
            Collections.sort(sorted);
            return sorted;
        }
    }

    /**
     * One caller's request on a space: ends once, with onFinished when a loader filled and
     * onFailed when all failed or the time ran out.
     */
    private class Request {
        final Space space;
        final LoadMaterialCallBack callBack;
        /**
         * The number of loader failures reported since the request was added, compared with the
         * loader count in onLoadFail.
         */
        int failed;
        boolean ended;

        Request(Space space, LoadMaterialCallBack callBack) {
            this.space = space;
            this.callBack = callBack;
        }

        void end(boolean filled) {
            // The first end wins: when a timeout, a fill and a failure race, the callback hears
            // only the first. finishRequest sets ended directly, so the callback then hears
            // nothing at all.
            if (ended) {
                return;
            }
            ended = true;
            space.requests.remove(this);
            if (callBack != null) {
                if (filled) {
                    callBack.onFinished();
                } else {
                    callBack.onFailed();
                }
            }
        }
    }

    public static MediationManager getInstance() {
        return INSTANCE;
    }

    /**
     * Makes a platform's loader types known by their names, so that mediation configs can name
     * them.
     */
    public static void registerPlatform(IPlatform platform, List<IMaterialLoaderType> types) {
        platforms.put(platform.getName(), platform);
        for (IMaterialLoaderType type : types) {
            loaderTypes.put(type.getName(), type);
        }
    }

    public String getServerAddress() {
        return sUtility == null ? null : sUtility.getServerUrl();
    }

    public TemplateSize getTemplateMaterialSize(int spaceId) {
        Space space = spaces.get(spaceId);
        return space == null ? null : space.templateSize;
    }

    public Map<String, Object> getExtraParams(int spaceId) {
        Space space = spaces.get(spaceId);
        // Returns a copy, so changes by the caller do not reach the space's extras; an unknown
        // space gives an empty map.
        return space == null ? new HashMap<>() : new HashMap<>(space.extras);
    }

    public long getMediationConfigVersionTimestamp(int spaceId) {
        Space space = spaces.get(spaceId);
        return space == null ? 0 : space.configVersion;
    }

    /**
     * Adds the number of materials cached over all spaces.
     */
    public void recordCacheCount(HashMap<String, Object> params) {
        int count = 0;
        for (Space space : spaces.values()) {
            for (MetisMaterialLoader loader : space.loaders) {
                // A loader that shares its main loader's queue is skipped, so that queue is
                // counted once: a main loader with 2 cached and one sharing loader add 2, not 4.
                if (!space.sharingQueue.contains(loader)) {
                    count += loader.getCachedCount();
                }
            }
        }
        params.put("cache_count", count);
    }

    @Override
    public boolean isFunctionEnabled(int spaceId, boolean defaultValue) {
        // A space with no function config gets the caller's default; otherwise the config's
        // enabled flag decides.
        if (!sFunctionConfigUpdater.hasConfig(spaceId)) {
            return defaultValue;
        }
        return sFunctionConfigUpdater.getConfig(spaceId).isEnabled();
    }

    /**
     * Functions stop while the system runs low on memory.
     */
    @Override
    public boolean forbidFunctionForMemory() {
        ActivityManager manager = (ActivityManager) sHostContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the memory check forbids nothing.
        if (manager == null) {
            return false;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // lowMemory is true when the system considers itself low on memory.
        return info.lowMemory;
    }

    @Override
    public void createEmbeddedSource(int spaceId, int loadCount) {
        createSource(spaceId, TYPE_EMBEDDED, loadCount, null);
    }

    @Override
    public void createEmbeddedSource(int spaceId, int loadCount, StripSize stripSize) {
        createSource(spaceId, TYPE_EMBEDDED, loadCount, stripSize);
    }

    @Override
    public void createPopupSource(int spaceId) {
        createSource(spaceId, TYPE_POPUP, 1, null);
    }

    @Override
    public void createPopupSource(int spaceId, StripSize stripSize) {
        createSource(spaceId, TYPE_POPUP, 1, stripSize);
    }

    @Override
    public void createIncentiveSource(int spaceId) {
        createSource(spaceId, TYPE_INCENTIVE, 1, null);
    }

    @Override
    public void createStripSource(int spaceId) {
        createSource(spaceId, TYPE_STRIP, 1, null);
    }

    @Override
    public void createSplashSource(int spaceId) {
        createSource(spaceId, TYPE_SPLASH, 1, null);
    }

    @Override
    public void createDrawSource(int spaceId, int loadCount) {
        createSource(spaceId, TYPE_DRAW, loadCount, null);
    }

    /**
     * Creates the space once and fetches its mediation config in the background.
     */
    private void createSource(int spaceId, int type, int loadCount, StripSize stripSize) {
        Space space = spaces.get(spaceId);
        // For an existing space only the kind, load count and strip size change; its config is not
        // fetched again.
        if (space != null) {
            space.type = type;
            // A load count of 0 or below becomes 1.
            space.loadCount = Math.max(1, loadCount);
            space.stripSize = stripSize;
            return;
        }
        space = new Space(spaceId);
        space.type = type;
        space.loadCount = Math.max(1, loadCount);
        space.stripSize = stripSize;
        spaces.put(spaceId, space);
        final Space created = space;
        // Read on the calling thread. With no server address nothing is fetched, and the space
        // goes straight to its backup config.
        final String server = getServerAddress();
        configFetcher.execute(() -> {
            String config = null;
            if (!TextUtils.isEmpty(server)) {
                try {
                    // For space 7 and token "a b" the path is <server>/mediation/7?token=a%20b;
                    // with no token, no query is added.
                    config = HttpHelper.get(server + CONFIG_PATH + spaceId
                            + (token == null ? "" : "?token=" + Uri.encode(token)));
                } catch (Exception e) {
                    // A failed fetch is only logged; config stays null and onConfigFetched turns
                    // to the backup.
                    Log.w(TAG, "mediation config of " + spaceId + " not fetched: " + e);
                }
            }
            final String fetched = config;
            // Posted to the main thread, where whenConfigured's work also runs.
            mainHandler.post(() -> onConfigFetched(created, fetched));
        });
    }

    /**
     * Synchronized with whenConfigured's state check, so queued work is either drained here or
     * sees a state other than FETCHING. The order tried is the fetched config, then the backup,
     * and otherwise FAILED with ERROR_NO_CONFIG.
     */
    private synchronized void onConfigFetched(Space space, String config) {
        if (config != null && applyConfig(space, config)) {
            return;
        }
        String backup = backupConfigs.get(space.id);
        if (backup != null && applyConfig(space, backup)) {
            return;
        }
        space.state = ConfigState.FAILED;
        space.errorCode = ERROR_NO_CONFIG;
        // Waiting work still runs on failure: with no loaders, startRequest ends each request with
        // onFailed.
        runWaiting(space);
    }

    /**
     * Builds one loader per entry of the config, with the load its platform's loader type makes;
     * false when the config cannot be read.
     */
    private boolean applyConfig(Space space, String text) {
        try {
            JSONObject config = new JSONObject(text);
            // Platforms are static, so a platform keeps the settings of the last config that named
            // it; names of unregistered platforms are skipped.
            JSONObject platformConfigs = config.optJSONObject("platforms");
            if (platformConfigs != null) {
                for (Iterator<String> names = platformConfigs.keys(); names.hasNext(); ) {
                    String name = names.next();
                    IPlatform platform = platforms.get(name);
                    if (platform != null) {
                        platform.setConfig(platformConfigs.getJSONObject(name));
                    }
                }
            }
            JSONObject switches = config.optJSONObject("switches");
            // A missing switches object or a missing key allows the action: {"allowRequest":
            // false} gives allowRequest false and allowInventory true.
            space.allowRequest = switches == null || switches.optBoolean("allowRequest", true);
            space.allowInventory = switches == null || switches.optBoolean("allowInventory", true);
            JSONObject extras = config.optJSONObject("extras");
            // Cleared first, so keys from an earlier config do not survive.
            space.extras.clear();
            if (extras != null) {
                for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    space.extras.put(key, extras.get(key));
                }
            }
            // A missing version reads as 0.
            space.configVersion = config.optLong("version");
            // The old loaders are destroyed and dropped before the new ones are built, and the
            // sharing set is emptied to match.
            for (MetisMaterialLoader old : space.loaders) {
                old.destroy();
            }
            space.loaders.clear();
            space.sharingQueue.clear();
            // The "loaders" array is required: without it getJSONArray throws and applyConfig
            // returns false.
            JSONArray entries = config.getJSONArray("loaders");
            // One callback serves all loaders of the space, so onLoadFail can count failures
            // across them.
            RequestsCallback callback = new RequestsCallback(space);
            for (int i = 0; i < entries.length(); i++) {
                MetisMaterialLoader loader = createLoader(space, config, entries.getJSONObject(i), i);
                if (loader != null) {
                    // Merged before being added, so merge compares it only with earlier entries:
                    // if entries 0 and 2 share type and placement, entry 2 joins entry 0.
                    merge(space, loader);
                    loader.setLoadCallback(callback);
                    space.loaders.add(loader);
                }
            }
            space.state = ConfigState.READY;
            space.errorCode = ERROR_NONE;
            // READY is set before the queued work runs, so that work sees the new loaders.
            runWaiting(space);
            return true;
        } catch (JSONException e) {
            Log.w(TAG, "mediation config of " + space.id + " not read: " + e);
            return false;
        }
    }

    private MetisMaterialLoader createLoader(Space space, JSONObject config, JSONObject entry, int index)
            throws JSONException {
        // A missing type throws and rejects the whole config, while a type that no platform
        // registered only skips this entry.
        String typeName = entry.getString("type");
        IMaterialLoaderType type = loaderTypes.get(typeName);
        if (type == null) {
            Log.w(TAG, "space " + space.id + ": no platform loads " + typeName);
            return null;
        }
        String placement = entry.optString("placement");
        AdSpaceConfig adSpaceConfig = new AdSpaceConfig();
        adSpaceConfig.adSpace = space.id;
        // With loadCount 3 and an entry giving neither capacity nor cacheSize, both become 3; an
        // entry giving only capacity 2 gets cacheSize 2.
        adSpaceConfig.capacity = entry.optInt("capacity", space.loadCount);
        adSpaceConfig.cacheSize = entry.optInt("cacheSize", adSpaceConfig.capacity);
        adSpaceConfig.internal = space.internal;
        adSpaceConfig.functionLimitEnabled = space.functionLimitEnabled;
        // Read from the top level of the config, so every loader of the space gets the same
        // threshold and choice placement.
        adSpaceConfig.ecpmThreshold = config.optDouble("ecpmThreshold", 0);
        adSpaceConfig.choicePlacement = config.optInt("choicePlacement", 0);
        LoadImpl load = type.createLoadImpl(space.id, placement, space.stripSize);
        MetisMaterialLoader loader = new MetisMaterialLoader(adSpaceConfig, load, placement, index,
                entry.optString("lineItemId", null));
        loader.setPresetEcpm(entry.optDouble("ecpm", 0));
        loader.setRefreshInterval(entry.optInt("refreshMinutes", 0));
        loader.setImpressionPolicy(entry.optInt("impressionInterval"), entry.optInt("impressionLimit"));
        loader.setClickPolicy(entry.optInt("clickInterval"), entry.optInt("clickLimit"));
        loader.setNoFillPolicy(entry.optInt("noFillLimit"), entry.optInt("noFillHours"));
        loader.setInnerGroupIndex(index);
        loader.setEcpmSorted(config.optBoolean("ecpmSorted", false));
        // Follows the space's auto-cache flag as it stands when the config is applied.
        loader.setAutoRefill(space.autoCache);
        return loader;
    }

    /**
     * An entry with the loader type and placement of an earlier one is merged into that first
     * loader: it adds its line item to the first loader's one platform request and waits for it.
     */
    private void merge(Space space, MetisMaterialLoader loader) {
        for (MetisMaterialLoader main : space.loaders) {
            // The first earlier loader with the same loader type and placement becomes the main
            // loader. Later matches join it too, since it comes first in the list.
            if (main.getLoaderType() == loader.getLoaderType()
                    && TextUtils.equals(main.getPlacementId(), loader.getPlacementId())) {
                // The main loader's request now also carries this line item, and this loader is
                // tied to the main one and listens to it.
                main.addLineItemId(loader.getCurLineItemId());
                loader.setMergedLoader(main);
                main.addListener(loader);
                // Only a loader with the same line item uses the main loader's queue. sharingQueue
                // marks it, so cache counts and open data leave it out.
                if (TextUtils.equals(main.getCurLineItemId(), loader.getCurLineItemId())) {
                    space.sharingQueue.add(loader);
                }
                return;
            }
        }
    }

    /**
     * Tells every pending request of the space how its loaders' loads ended: a fill ends them,
     * and so does a failure of each loader.
     */
    private class RequestsCallback implements com.daltedex.MaterialLoader.LoadCallback {
        private final Space space;

        RequestsCallback(Space space) {
            this.space = space;
        }

        @Override
        public void onLoadMore() {
        }

        @Override
        public void onLoadFail() {
            for (Request request : space.requests) {
                // Counts failure calls, not distinct loaders. With 3 loaders, the third failure
                // ends the request, filled if any loader still has a material cached from earlier
                // loads.
                if (++request.failed >= space.loaders.size()) {
                    request.end(hasCache(space.id));
                }
            }
        }

        @Override
        public void onLoadFinish() {
            // Any fill ends every pending request as filled. The copy-on-write list lets end
            // remove requests while this loop walks its snapshot.
            for (Request request : space.requests) {
                request.end(true);
            }
        }
    }

    private void runWaiting(Space space) {
        // Copied and cleared before running, so each piece of work runs once.
        List<Runnable> waiting = new ArrayList<>(space.waiting);
        space.waiting.clear();
        for (Runnable runnable : waiting) {
            runnable.run();
        }
    }

    @Override
    public void setInternalSpace(int spaceId, boolean internal) {
        Space space = spaces.get(spaceId);
        if (space != null) {
            space.internal = internal;
        }
    }

    /**
     * The space's loaders keep their caches full: they refill after every fetch and load now.
     */
    @Override
    public void startAutoCache(int spaceId) {
        Space space = spaces.get(spaceId);
        if (space == null) {
            return;
        }
        // Set before the config is in, so loaders built from that config refill automatically too.
        space.autoCache = true;
        whenConfigured(space, () -> {
            for (MetisMaterialLoader loader : space.loaders) {
                loader.setAutoRefill(true);
                // Each loader loads right away, without waiting for a caller's request.
                loader.request(sHostContext, MaterialRequestType.AUTO_REFILL, true, null, null);
            }
        });
    }

    @Override
    public void stopAutoCache(int spaceId) {
        Space space = spaces.get(spaceId);
        if (space == null) {
            return;
        }
        space.autoCache = false;
        // Only the flags are cleared; materials already cached stay.
        for (MetisMaterialLoader loader : space.loaders) {
            loader.setAutoRefill(false);
        }
    }

    @Override
    public void setClickableView(int spaceId, String spaceName, List<MaterialViewElement> views, boolean accept) {
        Space space = spaces.get(spaceId);
        if (space != null) {
            // Refusing stores null under the name rather than removing the entry.
            space.clickableViews.put(spaceName, accept ? views : null);
        }
    }

    @Override
    public void setClickableView(int spaceId, List<MaterialViewElement> views, boolean accept) {
        // The empty name is the key for views set without a space name.
        setClickableView(spaceId, "", views, accept);
    }

    @Override
    public void registerSwitchListener(int spaceId, ISwitchListener listener) {
        Space space = spaces.get(spaceId);
        if (space != null) {
            space.switchListeners.add(listener);
        }
    }

    /**
     * Tells each space's switch listeners the switches its config gave.
     */
    @Override
    public void updateSwitches() {
        for (Space space : spaces.values()) {
            for (ISwitchListener listener : space.switchListeners) {
                // Uses allowRequestMaterial(int), so the reported value includes the memory check
                // and the white list.
                listener.onSwitchesUpdated(space.id, allowRequestMaterial(space.id), allowInventory(space.id));
            }
        }
    }

    public void requestMaterial(int spaceId, LoadMaterialCallBack callBack) {
        // A timeout of 0 sets no timer.
        requestMaterial(spaceId, callBack, 0L, null);
    }

    @Override
    public void requestMaterial(int spaceId, LoadMaterialCallBack callBack, long timeoutMillis) {
        requestMaterial(spaceId, callBack, timeoutMillis, null);
    }

    @Override
    public void requestMaterial(int spaceId, LoadMaterialCallBack callBack, Map<String, Object> sspExtras) {
        requestMaterial(spaceId, callBack, 0L, sspExtras);
    }

    /**
     * Loads through every loader of the space once its config is there; a timeout of 0 waits for
     * the loaders' own ends.
     */
    private void requestMaterial(int spaceId, LoadMaterialCallBack callBack, long timeoutMillis,
                                 Map<String, Object> sspExtras) {
        Space space = spaces.get(spaceId);
        // An unknown space fails at once, on the calling thread.
        if (space == null) {
            if (callBack != null) {
                callBack.onFailed();
            }
            return;
        }
        final Request request = new Request(space, callBack);
        if (timeoutMillis > 0) {
            // If nothing has ended the request by the timeout, it ends with onFinished when any
            // loader has a cache, else with onFailed. With 3000, this check runs 3 seconds later.
            mainHandler.postDelayed(() -> request.end(hasCache(spaceId)), timeoutMillis);
        }
        whenConfigured(space, () -> startRequest(request, sspExtras));
    }

    private void whenConfigured(Space space, Runnable runnable) {
        // Always posted, so the work runs later on the main thread even when the config is already
        // ready.
        mainHandler.post(() -> {
            synchronized (MediationManager.this) {
                // Checked under the same lock as onConfigFetched, so work cannot be queued after
                // the waiting list has been drained.
                if (space.state == ConfigState.FETCHING) {
                    space.waiting.add(runnable);
                    return;
                }
            }
            runnable.run();
        });
    }

    private void startRequest(Request request, Map<String, Object> sspExtras) {
        Space space = request.space;
        if (space.loaders.isEmpty()) {
            // With no loaders, the error is ERROR_NO_CACHE after a READY config (for example, when
            // every entry named an unknown type) and ERROR_NO_CONFIG after FAILED.
            space.errorCode = space.state == ConfigState.READY ? ERROR_NO_CACHE : ERROR_NO_CONFIG;
            request.end(false);
            return;
        }
        // A request that its timeout already ended is not kept, though the loaders below still
        // load.
        if (!request.ended) {
            space.requests.add(request);
        }
        for (MetisMaterialLoader loader : space.loaders) {
            // Every loader loads in real time, with the space's current auto-cache flag.
            loader.request(sHostContext, MaterialRequestType.REAL_TIME, space.autoCache, null, sspExtras);
        }
    }

    @Override
    public void requestAndShowSplashMaterial(int spaceId, Activity activity, ViewGroup container, ISplashListener listener) {
        requestMaterial(spaceId, new LoadMaterialCallBack() {
            @Override
            public void onFailed() {
                listener.onError();
            }

            @Override
            public void onFinished() {
                // The fill may have brought no splash material; in that case the listener hears
                // onError.
                ISplashMaterial material = fetchSplashMaterial(spaceId);
                if (material == null) {
                    listener.onError();
                } else {
                    material.showSplash(activity, container, listener);
                }
            }
        });
    }

    /**
     * Kept for the space, also one created later; when its config could not be fetched, the
     * backup serves at once.
     */
    @Override
    public synchronized void setBackupMediationConfig(int spaceId, String config) {
        // Stored in any case. A space still fetching uses it if its fetched config is missing or
        // unreadable, a READY space keeps its own config, and only a FAILED space applies it now.
        backupConfigs.put(spaceId, config);
        Space space = spaces.get(spaceId);
        if (space != null && space.state == ConfigState.FAILED) {
            applyConfig(space, config);
        }
    }

    @Override
    public void setBackupFunctionConfig(int spaceId, String config) {
        try {
            // An unreadable config is logged and the updater is left unchanged.
            sFunctionConfigUpdater.setConfig(spaceId, new FunctionConfig(config));
        } catch (JSONException e) {
            Log.w(TAG, "function config of " + spaceId + " not read: " + e);
        }
    }

    @Override
    public void setPopUpTemplate(int spaceId, String template) {
        Space space = spaces.get(spaceId);
        if (space != null) {
            space.popupTemplate = template;
        }
    }

    @Override
    public void setPopupTemplate(int spaceId, ICustomPopupMaterialView template) {
        Space space = spaces.get(spaceId);
        if (space != null) {
            space.popupTemplate = template;
        }
    }

    @Override
    public MaterialErrorCode getMaterialErrorCode(int spaceId) {
        Space space = spaces.get(spaceId);
        // Each call gives a new MaterialErrorCode, and an unknown space gives ERROR_NO_SPACE.
        return new MaterialErrorCode(space == null ? ERROR_NO_SPACE : space.errorCode);
    }

    @Override
    public boolean allowInventory(int spaceId) {
        Space space = spaces.get(spaceId);
        // An unknown space is allowed.
        return space == null || space.allowInventory;
    }

    /**
     * Requests go out unless the system runs low on memory.
     */
    @Override
    public boolean allowRequestMaterial() {
        // No space is involved here; only the memory check decides.
        return !forbidFunctionForMemory();
    }

    /**
     * A space's config switch must allow it; spaces on the risk white list skip the memory check.
     */
    @Override
    public boolean allowRequestMaterial(int spaceId) {
        Space space = spaces.get(spaceId);
        boolean allowedBySpace = space == null || space.allowRequest;
        // A space whose config forbids requests is refused even on the white list, which only
        // skips the memory check.
        return allowedBySpace && (riskWhiteList.contains(spaceId) || allowRequestMaterial());
    }

    @Override
    public void appendBlockUsage(Map<String, Object> usage) {
        usage.put("allow_request", allowRequestMaterial());
        usage.put("memory_forbidden", forbidFunctionForMemory());
    }

    @Override
    public List<IDrawMaterial> fetchDrawMaterial(int spaceId) {
        return fetchAll(spaceId, IDrawMaterial.class);
    }

    @Override
    public List<IEmbeddedMaterial> fetchEmbeddedMaterial(int spaceId) {
        return fetchAll(spaceId, IEmbeddedMaterial.class);
    }

    @Override
    public IIncentiveMaterial fetchIncentiveMaterial(int spaceId) {
        return fetchOne(spaceId, IIncentiveMaterial.class);
    }

    @Override
    public IPopupMaterial fetchPopupMaterial(int spaceId) {
        return fetchOne(spaceId, IPopupMaterial.class);
    }

    @Override
    public ISplashMaterial fetchSplashMaterial(int spaceId) {
        return fetchOne(spaceId, ISplashMaterial.class);
    }

    @Override
    public IStripMaterial fetchStripMaterial(int spaceId) {
        return fetchOne(spaceId, IStripMaterial.class);
    }

    private <T> T fetchOne(int spaceId, Class<T> kind) {
        List<T> materials = fetch(spaceId, kind, 1);
        return materials.isEmpty() ? null : materials.get(0);
    }

    private <T> List<T> fetchAll(int spaceId, Class<T> kind) {
        Space space = spaces.get(spaceId);
        // An unknown space asks for 1, and fetch then returns an empty list.
        return fetch(spaceId, kind, space == null ? 1 : space.loadCount);
    }

    /**
     * Hands out up to count materials of the kind, best loader first, and notes why there were
     * none.
     */
    private <T> List<T> fetch(int spaceId, Class<T> kind, int count) {
        List<T> fetched = new ArrayList<>();
        Space space = spaces.get(spaceId);
        if (space == null) {
            return fetched;
        }
        if (space.loaders.isEmpty()) {
            // Uses the same error choice as startRequest.
            space.errorCode = space.state == ConfigState.READY ? ERROR_NO_CACHE : ERROR_NO_CONFIG;
            return fetched;
        }
        if (!allowInventory(spaceId)) {
            space.errorCode = ERROR_NOT_ALLOWED;
            return fetched;
        }
        // Only wrappers around the requested kind pass, which makes the cast below hold.
        MaterialFilter filter = material -> material instanceof MaterialImplRef
                && kind.isInstance(((MaterialImplRef) material).getMaterial());
        for (MetisMaterialLoader loader : space.sortedLoaders()) {
            // Each loader is asked only for what is still missing: for count 3, a first loader
            // giving 1 leaves 2 for the next.
            for (Material material : loader.fetchMaterials(sHostContext, count - fetched.size(), filter)) {
                fetched.add(kind.cast(((MaterialImplRef) material).getMaterial()));
            }
            if (fetched.size() >= count) {
                break;
            }
        }
        // The error code reflects the last fetch, and any material clears it.
        space.errorCode = fetched.isEmpty() ? ERROR_NO_CACHE : ERROR_NONE;
        return fetched;
    }

    /**
     * The callers no longer wait: the pending requests of the space end without telling them.
     */
    @Override
    public void finishRequest(int spaceId) {
        Space space = spaces.get(spaceId);
        if (space != null) {
            for (Request request : space.requests) {
                // Marked ended without a callback, so later timeouts and loader events do nothing
                // for them.
                request.ended = true;
            }
            space.requests.clear();
        }
    }

    @Override
    public String peekMaterialIndexOfConfig(int spaceId) {
        Material material = peek(spaceId);
        // The config id of the best loader's peeked material, or an empty string when no loader
        // has one.
        return material == null ? "" : String.valueOf(material.configId);
    }

    /**
     * Below zero when the space has no material to show.
     */
    @Override
    public double peekMaterialEcpm(int spaceId) {
        Material material = peek(spaceId);
        return material == null ? -1 : material.ecpm;
    }

    private Material peek(int spaceId) {
        Space space = spaces.get(spaceId);
        if (space == null) {
            return null;
        }
        for (MetisMaterialLoader loader : space.sortedLoaders()) {
            // The first loader in sorted order that has a material decides.
            Material material = loader.peekMaterial();
            if (material != null) {
                return material;
            }
        }
        return null;
    }

    @Override
    public List<Map<String, Object>> peekMaterialsOpenData(int spaceId) {
        List<Map<String, Object>> data = new ArrayList<>();
        Space space = spaces.get(spaceId);
        if (space != null) {
            for (MetisMaterialLoader loader : space.sortedLoaders()) {
                List<Map<String, Object>> openData = loader.getOpenDataList();
                // Sharing loaders are left out, so the data of a shared queue appears once.
                if (openData != null && !space.sharingQueue.contains(loader)) {
                    data.addAll(openData);
                }
            }
        }
        return data;
    }

    @Override
    public FunctionConfig getCurrentFunctionConfig(int spaceId) {
        return sFunctionConfigUpdater.getConfig(spaceId);
    }

    @Override
    public boolean hasCache(int spaceId) {
        Space space = spaces.get(spaceId);
        if (space == null) {
            return false;
        }
        // True as soon as any loader, sharing ones included, holds a material.
        for (MetisMaterialLoader loader : space.loaders) {
            if (loader.getCachedCount() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isShowable(int spaceId) {
        // A space is showable only when its config switch allows inventory and a material is
        // cached.
        return allowInventory(spaceId) && hasCache(spaceId);
    }

    @Override
    public void recordImpressionOnFill(int spaceId, boolean fill) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("ad_space", spaceId);
        values.put("fill", fill);
        sDataCollect.recordData("/HDS/AD_IMPRESSION_ON_FILL", values);
    }

    @Override
    public void sendSSPClick(int sourceId, int davinciId, String trackingId, String losData) {
        sendSSP(4, sourceId, davinciId, trackingId, losData);
    }

    @Override
    public void sendSSPEd(int sourceId, int davinciId, String trackingId, String losData) {
        sendSSP(3, sourceId, davinciId, trackingId, losData);
    }

    @Override
    public void sendSSPFilled(int sourceId, int davinciId, String trackingId, String losData) {
        sendSSP(5, sourceId, davinciId, trackingId, losData);
    }

    @Override
    public void sendSSPRequest(int sourceId, int davinciId, String trackingId, String losData) {
        sendSSP(1, sourceId, davinciId, trackingId, losData);
    }

    private void sendSSP(int type, int sourceId, int davinciId, String trackingId, String losData) {
        new SspEvent(type, davinciId, sourceId, trackingId, null, losData, null).sendSSP();
    }

    @Override
    public void setNeedFunctionConfig(int spaceId, boolean need) {
        Space space = spaces.get(spaceId);
        if (space != null) {
            space.functionLimitEnabled = need;
            for (MetisMaterialLoader loader : space.loaders) {
                // Loaders copied this flag into their AdSpaceConfig when they were built, so each
                // existing one is updated as well.
                loader.getAdSpaceConfig().functionLimitEnabled = need;
            }
        }
    }

    @Override
    public void setNeedFunctionConfig(List<Integer> spaceIds, boolean remote, boolean local) {
        for (Integer spaceId : spaceIds) {
            // Either source turns the function limit on.
            setNeedFunctionConfig(spaceId, remote || local);
        }
    }

    @Override
    public void setRiskSwitchControlWhiteList(List<Integer> spaceIds) {
        // Replaces the whole list, and duplicate ids collapse into one.
        riskWhiteList.clear();
        riskWhiteList.addAll(new HashSet<>(spaceIds));
    }

    @Override
    public void setTemplateMaterialSize(int spaceId, TemplateSize size) {
        Space space = spaces.get(spaceId);
        if (space != null) {
            space.templateSize = size;
        }
    }

    @Override
    public void onTokenUpdate(String token) {
        // Used by config fetches that start after this call.
        this.token = token;
    }
}
