/*
 * Holds the SDK's process-wide state in one object: the application, the host config, the account
 * config, the registered modules and the init status. Calls must go impl.init, then impl.start.
 * init stores the app and reads the account asset, then has the modules register into Registry.
 * start initialises each registered module, may start the polling service, and sets the final
 * status, notifying waiting listeners. Accessors throw IllegalStateException when their value was
 * never set.
 */
package com.daltedex.business

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import com.daltedex.AppSdkProvider
import com.daltedex.Checks
import com.daltedex.MaterialManager
import com.daltedex.MaterialManagerImpl
import com.daltedex.MediationSdk
import com.daltedex.SdkBootstrap
import com.daltedex.business.ad.CTAdManager
import com.daltedex.business.base.AccountConfig
import com.daltedex.business.config.BBaseConfig
import com.daltedex.business.daemon.BBasePollingService
import com.daltedex.business.func.apptracer.AppTracer
import com.daltedex.business.func.carrack.CarrackManager
import com.daltedex.business.func.carrack.CarrackManagerImpl
import com.daltedex.business.func.ezalter.EzalterManager
import com.daltedex.business.func.noah.usage.UsageManager
import com.daltedex.business.func.permissionguide.PermissionGuideManager
import com.daltedex.business.func.permissionguide.PermissionGuideManagerImpl
import com.daltedex.tark.privacy.PrivacyManager
import com.google.gson.Gson
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The hub of the SDK: the app, logging, the token, the channel codes, the privacy state, the init
 * status and its listeners, and the modules that register themselves here.
 */
@Suppress("ClassName")
object bbase {

    /** The host's account config, an asset of the host app. */
    const val ACCOUNT_CONFIG_ASSET = "account_config.json"

    private const val TAG = "bbase"
    /**
     * Name of the private SharedPreferences file that holds the token.
     */
    private const val PREFS_NAME = "bbase"
    private const val KEY_TOKEN = "token"

    /**
     * NONE until impl.start ends; finish then sets COMPLETE or FAILED.
     */
    enum class BBaseInitStatus {
        NONE,
        COMPLETE,
        FAILED
    }

    interface InitStatusListener {
        fun onInitFailed()

        fun onInitSucceeded()
    }

    /**
     * Set by impl.init. app() and config() throw while these are null.
     */
    private var application: Application? = null
    private var config: BBaseConfig? = null
    /**
     * Null when the asset is missing, unparsable or empty. In that case init registers nothing and
     * start reports FAILED.
     */
    private var accountConfig: AccountConfig? = null

    /**
     * Volatile so that a status written by finish on one thread is seen by addInitStatusListener
     * and initStatus on others.
     */
    @Volatile
    private var status = BBaseInitStatus.NONE
    /**
     * These three are built with the object itself and do not depend on impl.init, unlike the
     * Registry modules.
     */
    private val usageManager = UsageManager()
    private val appTracer = AppTracer()
    private val ezalterManager = EzalterManager()

    /**
     * Where the modules register themselves when the hub is set up.
     */
    object Registry {
        // Each slot keeps only the latest registration. Null means the module never registered,
        // and its accessor then throws.
        internal var carrack: CarrackManager? = null
        internal var material: MaterialManager? = null
        internal var appWall: SdkBootstrap? = null
        internal var permissionGuide: PermissionGuideManager? = null
        // Listeners waiting for start to end; finish calls them and then clears the list.
        internal val initStatusListeners = CopyOnWriteArrayList<InitStatusListener>()

        @JvmStatic
        fun registerCarrack(manager: CarrackManager) {
            carrack = manager
        }

        @JvmStatic
        fun registerMaterial(manager: MaterialManager) {
            material = manager
        }

        @JvmStatic
        fun registerAppWall(bootstrap: SdkBootstrap) {
            appWall = bootstrap
        }

        @JvmStatic
        fun setPermissionGuideManager(manager: PermissionGuideManager) {
            permissionGuide = manager
        }

        /** A listener added after the start ended hears its end at once. */
        @JvmStatic
        fun addInitStatusListener(listener: InitStatusListener) {
            // While status is NONE the listener is only queued. Otherwise it is called now and
            // never queued.
            when (status) {
                BBaseInitStatus.COMPLETE -> listener.onInitSucceeded()
                BBaseInitStatus.FAILED -> listener.onInitFailed()
                BBaseInitStatus.NONE -> initStatusListeners.add(listener)
            }
        }
    }

    /**
     * Set-up of the hub: init registers the modules, start runs them.
     */
    object impl {
        /**
         * The application and config are stored first, so app() and config() work even if the
         * account config fails to load.
         */
        fun init(application: Application, config: BBaseConfig) {
            bbase.application = application
            bbase.config = config
            accountConfig = readAccountConfig(application)
            if (accountConfig == null) {
                return
            }
            CarrackManagerImpl.registerInstance()
            MaterialManagerImpl.register()
            PermissionGuideManagerImpl.register()
            AppSdkProvider.register()
        }

        fun start() {
            // A failed init still ends the status, so queued listeners get onInitFailed instead of
            // waiting.
            if (accountConfig == null) {
                loge("no readable account config: $ACCOUNT_CONFIG_ASSET")
                finish(BBaseInitStatus.FAILED)
                return
            }
            // Unregistered modules are skipped. A RuntimeException from one module is logged
            // without stopping the rest.
            Registry.carrack?.let { initModule("carrack") { it.init() } }
            Registry.material?.let { initModule("material") { it.init() } }
            Registry.permissionGuide?.let { initModule("permission guide") { it.init() } }
            Registry.appWall?.let { initModule("app wall") { it.init() } }
            // The polling service starts only when the host config sets bBasePolling.
            if (config?.bBasePolling != null) {
                app().startService(Intent(app(), BBasePollingService::class.java))
            }
            // COMPLETE is reported even when a module's init threw; those failures reach only the
            // error log.
            finish(BBaseInitStatus.COMPLETE)
        }

        fun onPrivacyPolicyAccepted() {
            // Usage collection is allowed whenever a config exists. Personalised material is
            // allowed only after a completed start with carrack registered.
            config?.allowPersonalizedUsageCollect(true)
            if (status == BBaseInitStatus.COMPLETE && Registry.carrack != null) {
                MediationSdk.setPersonalizedMaterialAllowed(true)
            }
        }

        private fun readAccountConfig(application: Application): AccountConfig? {
            return try {
                // use closes the reader, and with it the asset stream, even when Gson throws.
                application.assets.open(ACCOUNT_CONFIG_ASSET).reader().use {
                    Gson().fromJson(it, AccountConfig::class.java)
                }
            } catch (e: Exception) {
                // A missing asset or malformed JSON becomes null here, and start logs the failure
                // again.
                loge("account config: $e")
                null
            }
        }

        private fun initModule(name: String, init: () -> Unit) {
            try {
                init()
            } catch (e: RuntimeException) {
                loge("$name did not start: $e")
            }
        }

        private fun finish(end: BBaseInitStatus) {
            status = end
            // status is set before these calls, so a listener added from inside one is called at
            // once rather than queued.
            for (listener in Registry.initStatusListeners) {
                if (end == BBaseInitStatus.COMPLETE) listener.onInitSucceeded() else listener.onInitFailed()
            }
            Registry.initStatusListeners.clear()
        }
    }

    /**
     * Reads through app(), so every token access throws before impl.init.
     */
    private fun prefs() = app().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** The stored token, else the host config's login token, else "". */
    @JvmStatic
    val token: String
        get() = prefs().getString(KEY_TOKEN, null) ?: config?.loginToken ?: ""

    /**
     * Throws through account() when no account config was read; a missing code becomes an empty
     * string.
     */
    @JvmStatic
    val channelCode: String
        get() = account().channelCode ?: ""

    @JvmStatic
    val recommendChannelCode: String
        get() = account().recommendChannelCode ?: ""

    @JvmStatic
    fun setToken(token: String) {
        // Saving the same token again returns here, so Checks hears only real changes:
        // setToken("a") twice notifies once.
        if (token == prefs().getString(KEY_TOKEN, null)) {
            return
        }
        // apply writes to disk asynchronously, but the in-memory prefs already hold the new token
        // when Checks is notified.
        prefs().edit().putString(KEY_TOKEN, token).apply()
        Checks.notifyTokenChanged()
    }

    @JvmStatic
    fun setPrivacyPolicyState(accepted: Boolean) {
        // Needs app(), so this throws before impl.init.
        PrivacyManager.getInstance(app()).setPolicyAccepted(accepted)
    }

    @JvmStatic
    fun app(): Context {
        return application ?: throw IllegalStateException("bbase is not initialized")
    }

    @JvmStatic
    fun config(): BBaseConfig {
        return config ?: throw IllegalStateException("bbase is not initialized")
    }

    @JvmStatic
    fun isDebug(): Boolean {
        // Debug is on when either the core flag or CTAdManager's debug log switch is set.
        return BBaseCore.isDebug() || CTAdManager.enableDebugLog
    }

    @JvmStatic
    fun initStatus(): BBaseInitStatus {
        return status
    }

    @JvmStatic
    fun log(msg: String) {
        log(TAG, msg)
    }

    @JvmStatic
    fun log(tag: String, msg: String) {
        // log and logs are silent outside debug, while logw and loge always print.
        if (isDebug()) {
            Log.d(tag, msg)
        }
    }

    /** Logs what may be sensitive, in debug only. */
    @JvmStatic
    fun logs(msg: String) {
        if (isDebug()) {
            Log.v(TAG, msg)
        }
    }

    @JvmStatic
    fun logw(msg: String) {
        Log.w(TAG, msg)
    }

    @JvmStatic
    fun loge(msg: String) {
        Log.e(TAG, msg)
    }

    /**
     * These accessors throw instead of returning null when the module never registered during
     * init.
     */
    @JvmStatic
    fun carrack(): CarrackManager = Registry.carrack ?: throw IllegalStateException("carrack is not registered")

    @JvmStatic
    fun material(): MaterialManager = Registry.material ?: throw IllegalStateException("material is not registered")

    @JvmStatic
    fun appwall(): SdkBootstrap = Registry.appWall ?: throw IllegalStateException("app wall is not registered")

    @JvmStatic
    fun permissionGuide(): PermissionGuideManager =
        Registry.permissionGuide ?: throw IllegalStateException("permission guide is not registered")

    @JvmStatic
    fun account(): AccountConfig {
        // Throws when the asset was unreadable, so channelCode and recommendChannelCode throw too.
        return accountConfig ?: throw IllegalStateException("no account config")
    }

    @JvmStatic
    fun usage(): UsageManager {
        return usageManager
    }

    @JvmStatic
    fun tracer(): AppTracer {
        return appTracer
    }

    @JvmStatic
    fun ezalter(): EzalterManager {
        return ezalterManager
    }
}
