/*
 * Static entry point that sets up an ad-mediation layer and keeps state that must outlive a swap
 * of the mediation implementation. init must run first: it fixes the application context, the
 * preference store and a wrapped configuration, and starts a per-process lifetime monitor. It then
 * calls setMediation, which initializes an IMediation and replays every queued source, cache id,
 * clickable view, switch listener, material request, backup config and pop-up template into that
 * mediation's manager. Show-limit calls go to ShowLimitManager, and the personalized-material
 * choice is stored and forwarded to the current mediation.
 */
package com.daltedex;

import static com.daltedex.business.StringDecoder.decode;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.daltedex.ezalter.EzalterClient;
import com.eldedor.android.mediation.api.IMediation;
import com.eldedor.android.mediation.api.IMediationManager;
import com.eldedor.android.mediation.api.ISwitchListener;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.sdk.Mediation;
import com.eldedor.android.mediation.sdk.MediationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class MediationSdk {
    /**
     * One of three ids that setMediation always creates as embedded sources with slot 1 and marks
     * internal; reportStatus also reports its enabled state.
     */
    static final int INTERNAL_SOURCE_MAIN = 3263;

    private static Context appContext;

    private static AppInfoProvider config;

    private static final String STORAGE_NAME = TextDecoder.decode(decode(""));

    private static final String DIVERSION_KEY = TextDecoder.decode(decode(""));

    public static LocalStore prefs;

    /**
     * Ids whose auto-cache setMediation starts on the new manager; because this is a set, adding
     * an id twice starts it once.
     */
    private static HashSet<Integer> autoCacheIds = new HashSet<>();

    /**
     * This list and the maps below hold registrations that setMediation replays into the manager
     * it installs, so they survive a swap of the mediation implementation.
     */
    static ArrayList<SourceConfig> sourceConfigs = new ArrayList<>();

    static ArrayList<ClickableViewConfig> clickableViews = new ArrayList<>();

    static HashMap<Integer, ISwitchListener> switchListeners = new HashMap<>();

    static HashMap<Integer, LoadMaterialCallBack> materialCallbacks = new HashMap<>();
    /**
     * Read with the same id as materialCallbacks when a material request is replayed.
     */
    static HashMap<Integer, Long> materialTimeouts = new HashMap<>();
    static HashMap<Integer, String> popUpTemplates = new HashMap<>();

    /**
     * setMediation replaces this field and mediationManager together, so references taken before a
     * swap keep pointing at the old pair.
     */
    public static IMediation mediation = new Mediation();

    public static IMediationManager mediationManager = MediationManager.getInstance();

    public static StatsReporter statsReporter;

    public static long initTimeMillis;

    /**
     * Set when the class loads, not in init; the monitor measures alive time from here on the
     * elapsed-realtime clock, which counts deep sleep.
     */
    public static long startTimeMillis = SystemClock.elapsedRealtime();
    public static int processId = android.os.Process.myPid();
    public static String processName;

    /**
     * Keeps repeated init calls from starting a second monitor thread.
     */
    private static boolean monitorStarted = false;

    static void removeAutoCache(int sourceId) {
        autoCacheIds.remove(sourceId);
    }

    /**
     * Only records a show for the source with ShowLimitManager.
     */
    public static void releaseSource(Integer sourceId) {
        ShowLimitManager.getInstance().recordShow(sourceId);
    }

    /**
     * Marks int values holding one of the MODE constants; it has no members, and the compiler
     * checks nothing with it.
     */
    public @interface UserFlag {
    }

    /**
     * MODE_NONE is what loadUserFlag returns when no choice has been stored.
     */
    public static final int MODE_NONE = -1;
    public static final int MODE_OFF = 0;
    public static final int MODE_ON = 1;

    public static Context getContext() {
        return appContext;
    }

    /**
     * prefs must already exist, created either by init or by the lazy paths in saveUserFlag and
     * loadUserFlag.
     */
    public static String getStoredValue() {
        return prefs.getString(TextDecoder.decode(decode("")));
    }

    /**
     * Sends one snapshot of the enabled state of the three built-in sources, the memory
     * restriction, the personalized setting and whether a config is set. init calls it last, so it
     * queries the manager that setMediation installed.
     */
    private static void reportStatus() {
        HashMap<String, Object> params = new HashMap<>();
        params.put(TextDecoder.decode(decode("")), String.valueOf(mediationManager.isFunctionEnabled(INTERNAL_SOURCE_MAIN, false)));
        params.put(TextDecoder.decode(decode("")), String.valueOf(mediationManager.isFunctionEnabled(3241, false)));
        params.put(TextDecoder.decode(decode("")), String.valueOf(mediationManager.isFunctionEnabled(3221, false)));
        params.put(TextDecoder.decode(decode("")), String.valueOf(mediationManager.forbidFunctionForMemory()));
        params.put(TextDecoder.decode(decode("")), mediation.allowPersonalizedMaterial());
        params.put(TextDecoder.decode(decode("")), String.valueOf(config != null));
        statsReporter.report(TextDecoder.decode(decode("")), params);
    }

    /**
     * Calls reportUsage before saveInitTimes, then starts a thread that loops for the life of the
     * process, rewriting the stored stats on each tick.
     */
    private static void startMonitorThread() {
        if (monitorStarted) {
            return;
        }
        monitorStarted = true;
        reportUsage(processName);
        saveInitTimes(processName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                long lastTimeMillis = SystemClock.elapsedRealtime();
                while (true) {
                    long timeMillis = SystemClock.elapsedRealtime();
                    prefs.putLong(buildPrefKey(TextDecoder.decode(decode("")), processName), timeMillis - startTimeMillis);
                    // The longest sleep is 60000 ms, so a gap above 180000 ms means the thread was
                    // held up; the whole gap is added to one counter and another is incremented.
                    // Example: ticks seen at 400000 and 700000 ms give a gap of 300000, so 300000
                    // is added and the count rises by 1.
                    if (timeMillis - lastTimeMillis > 180000) { //3分钟
                        prefs.addLong(buildPrefKey(TextDecoder.decode(decode("")), processName), timeMillis - lastTimeMillis);
                        prefs.addLong(buildPrefKey(TextDecoder.decode(decode("")), processName), 1);
                    }
                    lastTimeMillis = timeMillis;
                    try {
                        // Polls densely right after start, then backs off: every 100 ms for the
                        // first 10 s, every 1 s up to 60 s, every 5 s up to 300 s, then every 60
                        // s.
                        if (timeMillis - startTimeMillis < 10 * 1000) {     //10秒内间隔100毫秒
                            Thread.sleep(100);
                        } else if (timeMillis - startTimeMillis < 60 * 1000) {    //1分钟内1S
                            Thread.sleep(1000);
                        } else if (timeMillis - startTimeMillis < 300 * 1000) { //5分钟内5S
                            Thread.sleep(5000);
                        } else { //5分钟外60S
                            Thread.sleep(60000);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public static void enableSource(Integer sourceId) {
        ShowLimitManager.getInstance().enable(sourceId);
    }

    /**
     * Returns ShowLimitManager's show decision for the source, passing defaultValue as its
     * fallback.
     */
    public static boolean setSourceEnabled(Integer sourceId, boolean defaultValue) {
        return ShowLimitManager.getInstance().shouldShowOrDefault(sourceId, defaultValue);
    }

    /**
     * The choice is stored first, so it persists even when no mediation is present to receive it.
     */
    public static void setPersonalizedMaterialAllowed(boolean allow) {
        if (allow) {
            saveUserFlag(MODE_ON);
        } else {
            saveUserFlag(MODE_OFF);
        }
        if (mediation != null) {
            mediation.allowPersonalizedMaterial(allow);
        }
    }

    static void addAutoCache(int sourceId) {
        autoCacheIds.add(sourceId);
    }

    /**
     * Built fresh on each call; init passes it to EzalterClient. It holds DIVERSION_KEY followed
     * by one more key.
     */
    public static ArrayList<String> getDiversionKeys() {
        ArrayList<String> keys = new ArrayList<>();
        keys.add(DIVERSION_KEY);
        keys.add(TextDecoder.decode(decode("")));
        return keys;
    }

    /**
     * Creates prefs on demand so the flag can be saved before init; init later replaces prefs with
     * a new store of the same name.
     */
    private static void saveUserFlag(@UserFlag int flag) {
        if (prefs == null) {
            prefs = new LocalStore(STORAGE_NAME);
        }
        prefs.putInt(TextDecoder.decode(decode("")), flag);
    }

    public static void unregisterSource(Integer sourceId) {
        ShowLimitManager.getInstance().disable(sourceId);
    }

    /**
     * 初始化部分
     *
     * @param context
     * @param config
     */
    public static void init(Context context, AppInfoProvider config) {
        // Order matters here. appContext must be set before setMediation, which returns early
        // without it, and prefs must exist before startMonitorThread, which reads and writes it.
        initTimeMillis = System.currentTimeMillis();
        appContext = context.getApplicationContext();
        processName = ProcessUtils.getCurrentProcessName(context);
        prefs = new LocalStore(STORAGE_NAME);

        MediationCallbacks callbacks = new MediationCallbacks();
        // The static config becomes the ConfigWrapper, while config.init, StatsReporter and the
        // scheduled task below use the caller's original object.
        MediationSdk.config = new ConfigWrapper(config);
        ((ConfigWrapper) MediationSdk.config).bindCallbacks(callbacks);
        config.init(appContext);
        MediationSdk.statsReporter = new StatsReporter(config);
        statsReporter.bindCallbacks(callbacks);
        TaskDispatcher.getInstance().schedule(config::isOnlineMode);

        startMonitorThread();

        setMediation(new Mediation());
        // Catching NoClassDefFoundError lets init finish when the EzalterClient library is absent
        // at runtime.
        try {
            EzalterClient.getInstance().triggerDiversion(getDiversionKeys());
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

        // One-time work guarded by a stored boolean. The flag is written before the thread starts,
        // so later inits skip BackgroundInitializer even if this run fails.
        if (!prefs.getBoolean(TextDecoder.decode(decode("")), false)) {
            prefs.putBoolean(TextDecoder.decode(decode("")), true);
            new Thread() {
                @Override
                public void run() {
                    BackgroundInitializer.initialize(context);
                }
            }.start();
        }
        reportStatus();
    }

    private static String buildPrefKey(String prefKey, String processName) {
        return String.format(TextDecoder.decode(decode("")), prefKey, processName);
    }

    /**
     * Resets the stored stats for this process: the first value is set to startTimeMillis and the
     * other three to 0.
     */
    private static void saveInitTimes(String processName) {
        prefs.putLong(buildPrefKey(TextDecoder.decode(decode("")), processName), startTimeMillis);
        prefs.putLong(buildPrefKey(TextDecoder.decode(decode("")), processName), 0);
        prefs.putLong(buildPrefKey(TextDecoder.decode(decode("")), processName), 0);
        prefs.putLong(buildPrefKey(TextDecoder.decode(decode("")), processName), 0);
    }

    @UserFlag
    private static int loadUserFlag() {
        if (prefs == null) {
            prefs = new LocalStore(STORAGE_NAME);
        }
        return prefs.getInt(TextDecoder.decode(decode("")), MODE_NONE);
    }

    public static boolean isSourceActive(Integer sourceId) {
        return ShowLimitManager.getInstance().shouldShow(sourceId);
    }

    /**
     * Initializes the given mediation with adapters over the current config and statsReporter,
     * makes it and its manager the static pair, then replays every retained registration into that
     * manager.
     */
    public static void setMediation(IMediation mediation) {
        if (appContext == null) { // 若未调用init，不生效
            return;
        }

        mediation.initMediationManager(appContext, new MediationCallbackAdapter(config, statsReporter), new ConfigAdapter(config), config.isDebugMode());

        MediationSdk.mediation = mediation;
        mediationManager = mediation.getMediationManager();

        mediation.setDebugMode(config.isDebugMode());

        // Each source is created according to its type. A type no case matches creates nothing,
        // yet setInternalSpace is still applied to its id.
        for (SourceConfig sourceConfig : sourceConfigs) {
            switch (sourceConfig.sourceType) {
                case MediationManager.TYPE_EMBEDDED:
                    if (sourceConfig.stripSize != null) {
                        mediationManager.createEmbeddedSource(sourceConfig.sourceId, sourceConfig.slot, sourceConfig.stripSize);
                    } else {
                        mediationManager.createEmbeddedSource(sourceConfig.sourceId, sourceConfig.slot);
                    }
                    break;
                case MediationManager.TYPE_POPUP:
                    if (sourceConfig.stripSize != null) {
                        mediationManager.createPopupSource(sourceConfig.sourceId, sourceConfig.stripSize);
                    } else {
                        mediationManager.createPopupSource(sourceConfig.sourceId);
                    }
                    break;
                case MediationManager.TYPE_INCENTIVE:
                    mediationManager.createIncentiveSource(sourceConfig.sourceId);
                    break;
                case MediationManager.TYPE_STRIP:
                    mediationManager.createStripSource(sourceConfig.sourceId);
                    break;
                case MediationManager.TYPE_SPLASH:
                    mediationManager.createSplashSource(sourceConfig.sourceId);
                    break;
            }
            mediationManager.setInternalSpace(sourceConfig.sourceId, sourceConfig.internalSpace);
        }


        // The three built-in sources are created after the queued ones, each as an embedded source
        // with slot argument 1 and marked internal.
        mediationManager.createEmbeddedSource(3221, 1);
        mediationManager.setInternalSpace(3221, true);

        mediationManager.createEmbeddedSource(3241, 1);
        mediationManager.setInternalSpace(3241, true);

        mediationManager.createEmbeddedSource(INTERNAL_SOURCE_MAIN, 1);
        mediationManager.setInternalSpace(INTERNAL_SOURCE_MAIN, true);

        for (Integer sourceId : autoCacheIds) {
            mediation.getMediationManager().startAutoCache(sourceId);
        }

        for (ClickableViewConfig clickableView : clickableViews) {
            if (!TextUtils.isEmpty(clickableView.name)) {
                mediation.getMediationManager().setClickableView(clickableView.sourceId, clickableView.name, clickableView.viewId, clickableView.viewType);
            } else {
                mediation.getMediationManager().setClickableView(clickableView.sourceId, clickableView.viewId, clickableView.viewType);
            }
        }

        // Listeners are registered before updateSwitches runs, so the update happens with them in
        // place.
        for (Map.Entry<Integer, ISwitchListener> entry : switchListeners.entrySet()) {
            mediation.getMediationManager().registerSwitchListener(entry.getKey(), entry.getValue());
        }

        mediation.getMediationManager().updateSwitches();

        for (Map.Entry<Integer, LoadMaterialCallBack> entry : materialCallbacks.entrySet()) {
            mediation.getMediationManager().requestMaterial(entry.getKey(), entry.getValue(), materialTimeouts.get(entry.getKey()));
        }

        // Backup mediation and function configs are read from config on each call, keyed by source
        // id; null or empty maps are skipped.
        HashMap<Integer, String> backupMediationConfigs = config.getBackupMediationConfigs();
        if (backupMediationConfigs != null && !backupMediationConfigs.isEmpty()) {
            Iterator<Map.Entry<Integer, String>> iterator = backupMediationConfigs.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, String> entry = iterator.next();
                mediation.getMediationManager().setBackupMediationConfig(entry.getKey(), entry.getValue());
            }
        }

        HashMap<Integer, String> backupFunctionConfigs = config.getBackupFunctionConfigs();
        if (backupFunctionConfigs != null && !backupFunctionConfigs.isEmpty()) {
            Iterator<Map.Entry<Integer, String>> iterator = backupFunctionConfigs.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, String> entry = iterator.next();
                mediation.getMediationManager().setBackupFunctionConfig(entry.getKey(), entry.getValue());
            }
        }

        //设置模板
        for (Map.Entry<Integer, String> entry : popUpTemplates.entrySet()) {
            mediation.getMediationManager().setPopUpTemplate(entry.getKey(), entry.getValue());
        }
    }

    public static AppInfoProvider getConfig() {
        return config;
    }

    /**
     * Sends four longs read from prefs under keys built for this process.
     */
    private static void reportUsage(String processName) {
        // nothing stored for this process yet
        if (prefs.getLong(buildPrefKey(TextDecoder.decode(decode("")), processName)) == 0) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put(TextDecoder.decode(decode("")), prefs.getLong(buildPrefKey(TextDecoder.decode(decode("")), processName)));
        params.put(TextDecoder.decode(decode("")), prefs.getLong(buildPrefKey(TextDecoder.decode(decode("")), processName)));
        params.put(TextDecoder.decode(decode("")), prefs.getLong(buildPrefKey(TextDecoder.decode(decode("")), processName)));
        params.put(TextDecoder.decode(decode("")), prefs.getLong(buildPrefKey(TextDecoder.decode(decode("")), processName)));
        statsReporter.report(TextDecoder.decode(decode("")), params);
    }
}
