/*
 * Static entry point that keeps the application context and passes setup, privacy consent, token,
 * channel codes and module lookups on to `bbase`. `init` must run before anything else: it stores
 * the application context, initialises `bbase.impl` with a config that overrides only the server
 * address, initialises `ActivityUtils` with the privacy state, and then starts `bbase.impl`.
 * `Modules` groups the accessors for the manager objects that `bbase` hands out. The debug flag is
 * held only in this object.
 */
package com.daltedex.business

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.daltedex.business.base.DefaultBBaseConfig
import com.daltedex.business.config.BBaseConfig
import com.daltedex.business.func.apptracer.AppTracer
import com.daltedex.business.func.carrack.CarrackManager
import com.daltedex.business.func.ezalter.EzalterManager
import com.daltedex.business.func.noah.usage.UsageManager
import com.daltedex.business.utils.ActivityUtils

@SuppressLint("StaticFieldLeak")
object BBaseCore {
    private var isDebug = false

    /**
     * Being `lateinit`, this makes `app()` throw `UninitializedPropertyAccessException` if it is
     * called before `init`.
     */
    private lateinit var mContext: Context

    @JvmStatic
    fun app(): Context {
        return mContext
    }

    @JvmStatic
    fun init(context: Context, basicAppInfo: BasicAppInfo) {
        mContext = context.applicationContext

        // The anonymous config delegates every member to `DefaultBBaseConfig` except
        // `getServerAddress`, which returns the value from `basicAppInfo`.
        bbase.impl.init(mContext.applicationContext as Application, object : BBaseConfig by DefaultBBaseConfig() {
            override fun getServerAddress(): String? {
                return basicAppInfo.serverAddress
            }
        })
        ActivityUtils.init(mContext, basicAppInfo.isPrivacyPolicyAccepted)
        // `start` comes last, after the config and `ActivityUtils` have been set up.
        bbase.impl.start()
    }

    @JvmStatic
    fun acceptPrivacyPolicy() {
        // The stored state is updated before the implementation is notified.
        bbase.setPrivacyPolicyState(true)
        bbase.impl.onPrivacyPolicyAccepted()
    }

    @JvmStatic
    fun getToken(): String? {
        return bbase.token
    }

    @JvmStatic
    fun setToken(token: String?) {
        // A null token is passed on as an empty string.
        bbase.setToken(token ?: "")
    }

    @JvmStatic
    fun getRecommendChannelCode(): String {
        return bbase.recommendChannelCode
    }

    @JvmStatic
    fun getChannelCode(): String {
        return bbase.channelCode
    }

    @JvmStatic
    fun modules(): Modules {
        return Modules
    }

    object Modules {
        @JvmStatic
        fun ezalter(): EzalterManager {
            return bbase.ezalter()
        }

        @JvmStatic
        fun carrack(): CarrackManager {
            return bbase.carrack()
        }

        @JvmStatic
        fun usage(): UsageManager {
            return bbase.usage()
        }

        @JvmStatic
        fun tracer(): AppTracer {
            return bbase.tracer()
        }
    }

    @JvmStatic
    fun isDebug(): Boolean {
        return isDebug
    }

    @JvmStatic
    fun setDebug(debug: Boolean) {
        // Only this object's flag changes; the shown code does not pass it on to `bbase`.
        isDebug = debug
    }
}
