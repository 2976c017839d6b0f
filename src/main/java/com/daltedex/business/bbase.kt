package com.daltedex.business

import android.app.Application
import android.content.Context
import com.daltedex.MaterialManager
import com.daltedex.SdkBootstrap
import com.daltedex.business.base.AccountConfig
import com.daltedex.business.config.BBaseConfig
import com.daltedex.business.func.apptracer.AppTracer
import com.daltedex.business.func.carrack.CarrackManager
import com.daltedex.business.func.ezalter.EzalterManager
import com.daltedex.business.func.noah.usage.UsageManager
import com.daltedex.business.func.permissionguide.PermissionGuideManager

/**
 * The hub of the SDK: the app, logging, the token, the channel codes, the privacy state, the init
 * status and its listeners, and the modules that register themselves here.
 */
@Suppress("ClassName")
object bbase {

    enum class BBaseInitStatus {
        NONE,
        COMPLETE
    }

    interface InitStatusListener {
        fun onInitFailed()

        fun onInitSucceeded()
    }

    /**
     * Where the modules register themselves when the hub is set up.
     */
    object Registry {
        internal var carrack: CarrackManager? = null
        internal var material: MaterialManager? = null
        internal var appWall: SdkBootstrap? = null
        internal var permissionGuide: PermissionGuideManager? = null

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

        @JvmStatic
        fun addInitStatusListener(listener: InitStatusListener) {
            throw UnsupportedOperationException("not built yet")
        }
    }

    /**
     * Set-up of the hub: init registers the modules, start runs them.
     */
    object impl {
        fun init(application: Application, config: BBaseConfig) {
            throw UnsupportedOperationException("not built yet")
        }

        fun start() {
            throw UnsupportedOperationException("not built yet")
        }

        fun onPrivacyPolicyAccepted() {
            throw UnsupportedOperationException("not built yet")
        }
    }

    @JvmStatic
    val token: String
        get() = throw UnsupportedOperationException("not built yet")

    @JvmStatic
    val channelCode: String
        get() = throw UnsupportedOperationException("not built yet")

    @JvmStatic
    val recommendChannelCode: String
        get() = throw UnsupportedOperationException("not built yet")

    @JvmStatic
    fun setToken(token: String) {
        throw UnsupportedOperationException("not built yet")
    }

    @JvmStatic
    fun setPrivacyPolicyState(accepted: Boolean) {
        throw UnsupportedOperationException("not built yet")
    }

    @JvmStatic
    fun app(): Context {
        throw UnsupportedOperationException("not built yet")
    }

    @JvmStatic
    fun isDebug(): Boolean {
        throw UnsupportedOperationException("not built yet")
    }

    @JvmStatic
    fun initStatus(): BBaseInitStatus {
        throw UnsupportedOperationException("not built yet")
    }

    @JvmStatic
    fun log(msg: String) {
        throw UnsupportedOperationException("not built yet")
    }

    @JvmStatic
    fun log(tag: String, msg: String) {
        throw UnsupportedOperationException("not built yet")
    }

    @JvmStatic
    fun logs(msg: String) {
        throw UnsupportedOperationException("not built yet")
    }

    @JvmStatic
    fun logw(msg: String) {
        throw UnsupportedOperationException("not built yet")
    }

    @JvmStatic
    fun loge(msg: String) {
        throw UnsupportedOperationException("not built yet")
    }

    @JvmStatic
    fun carrack(): CarrackManager = Registry.carrack ?: throw UnsupportedOperationException("not built yet")

    @JvmStatic
    fun material(): MaterialManager = Registry.material ?: throw UnsupportedOperationException("not built yet")

    @JvmStatic
    fun appwall(): SdkBootstrap = Registry.appWall ?: throw UnsupportedOperationException("not built yet")

    @JvmStatic
    fun account(): AccountConfig {
        throw UnsupportedOperationException("not built yet")
    }

    @JvmStatic
    fun usage(): UsageManager {
        throw UnsupportedOperationException("not built yet")
    }

    @JvmStatic
    fun tracer(): AppTracer {
        throw UnsupportedOperationException("not built yet")
    }

    @JvmStatic
    fun ezalter(): EzalterManager {
        throw UnsupportedOperationException("not built yet")
    }
}
