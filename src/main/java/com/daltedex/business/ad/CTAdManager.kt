/*
 * Puts a single-instance front over the carrack module that BBaseCore provides, with load, show
 * and load-and-show calls for splash, banner, interstitial and rewarded-video placements, each
 * keyed by an integer davinciId. The load calls mark the id in preloadState and request material.
 * The show calls check that mark, fetch cached material, wire its click and close events to the
 * caller's listener plus usage records, and then display it. The load-and-show calls skip
 * preloadState and let carrack fetch and display in one step. initialize sets up BBaseCore, which
 * every other method reaches through.
 */
package com.daltedex.business.ad

import android.app.Activity
import android.content.Context
import android.util.SparseBooleanArray
import android.view.ViewGroup
import com.daltedex.business.BBaseCore
import com.daltedex.business.BasicAppInfo
import com.daltedex.business.StringDecoder
import com.daltedex.business.func.carrack.CarrackManager
import com.eldedor.android.mediation.api.IIncentiveMaterial
import com.eldedor.android.mediation.api.IIncentiveMaterialListener
import com.eldedor.android.mediation.api.IPopupMaterial
import com.eldedor.android.mediation.api.ISplashListener
import com.eldedor.android.mediation.api.IStripMaterial
import com.eldedor.android.mediation.api.OnMaterialClickListener
import com.eldedor.android.mediation.api.OnMaterialCloseListener
import java.util.UUID

/**
 * The constructor is private, so the only instance is the one returned by getInstance.
 */
class CTAdManager private constructor() {
    // 记录每个 davinciId 是否已经请求过广告
    internal val preloadState = SparseBooleanArray()

    /**
     * Caller-facing events. onShowFailed receives one of the CTAD_ERROR codes from the companion
     * object.
     */
    interface CTAdListener {
        fun onClick()
        fun onShown()
        fun onShowFailed(errorCode: Int)
        fun onClose()
    }

    /**
     * Used only by the load methods, which relay carrack's load callback to it one to one.
     */
    interface CTAdLoadListener {
        fun onSuccess()
        fun onFailed()
    }

    // 插屏广告回调
    interface CTInterstitialAdListener: CTAdListener

    // 横幅类型
    interface CTBannerAdListener: CTAdListener

    // 信息流广告回调
    interface CTNativeAdListener: CTAdListener

    // 激励视频回调
    interface CTRewardedVideoAdListener: CTAdListener {
        /**
         * Called from IIncentiveMaterialListener.onRewarded. The reward amount and name given
         * there are dropped.
         */
        fun onReward()
    }
    interface CTSplashAdListener: CTAdListener

    companion object {
        /**
         * LOAD_FAIL is sent when a load-and-show fetch fails, NO_CACHE when a show call finds no
         * material, and NO_REQUEST when the id was never loaded.
         */
        const val CTAD_ERROR_LOAD_FAIL = 2
        const val CTAD_ERROR_NO_CACHE = 1
        const val CTAD_ERROR_NO_REQUEST = 3
        const val CTAD_ERROR_SHOW_FAILED = 4

        const val BANNER_AD_GRAVITY_TOP = 0

        const val BANNER_AD_GRAVITY_BOTTOM = 1

        /**
         * Kept in the companion object, so one value applies process-wide. It is overwritten on
         * every initialize call.
         */
        var enableDebugLog: Boolean = false

        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
         * instance.
         */
        private val mCTAdManager: CTAdManager by lazy { CTAdManager() }
        
        @JvmStatic
        fun getInstance(): CTAdManager {
            return mCTAdManager
        }
    }

    @JvmOverloads
    fun initialize(context: Context, enableDebugLog: Boolean, basicAppInfo: BasicAppInfo = object : BasicAppInfo() {}) {
        CTAdManager.enableDebugLog = enableDebugLog
        BBaseCore.init(context, basicAppInfo)
    }

    fun acceptPrivacyPolicy() {
        BBaseCore.acceptPrivacyPolicy()
    }

    /**
     * The four load methods are identical. Only the id reaches carrack; the ad type is not passed.
     */
    @JvmOverloads
    fun loadSplashAd(davinciId: Int, listener: CTAdLoadListener? = null) {
        loadAd(davinciId, listener)
    }

    @JvmOverloads
    fun loadBannerAd(davinciId: Int, listener: CTAdLoadListener? = null) {
        loadAd(davinciId, listener)
    }

    @JvmOverloads
    fun loadInterstitialAd(davinciId: Int, listener: CTAdLoadListener? = null) {
        loadAd(davinciId, listener)
    }

    @JvmOverloads
    fun loadRewardedVideoAd(davinciId: Int, listener: CTAdLoadListener? = null) {
        loadAd(davinciId, listener)
    }

    /**
     * The id is marked before the request finishes. A show call made before success, or after a
     * failure, therefore passes the NO_REQUEST check and reports NO_CACHE instead. A null listener
     * uses the carrack overload that takes no callback.
     */
    private fun loadAd(davinciId: Int, listener: CTAdLoadListener?) {
        preloadState.put(davinciId, true)
        if (listener == null) {
            BBaseCore.modules().carrack().requestMaterialBySourceName(davinciId)
        } else {
            BBaseCore.modules().carrack().requestMaterialBySourceName(davinciId, object : CarrackManager.OnMaterialLoadCallback {
                override fun onSuccess() {
                    listener.onSuccess()
                }

                override fun onFailed() {
                    listener.onFailed()
                }
            })
        }
    }

    /**
     * Called first in every show method, ahead of the preload check, so rejected attempts are
     * recorded as well.
     */
    private fun recordAdRequest(davinciId: Int) {
        BBaseCore.Modules.usage().record(StringDecoder.decode(""), mutableMapOf(
                StringDecoder.decode("") to davinciId,
        ))
    }

    /**
     * Neither checks nor changes preloadState. onShown is never called from this path, and the
     * success callback is left empty. The trailing true is passed through to showStrip.
     */
    fun loadAndShowBannerAd(davinciId: Int, parentView: ViewGroup, listener: CTBannerAdListener?) {
        BBaseCore.modules().carrack().showStrip(davinciId, parentView, OnMaterialClickListener {
            listener?.onClick()
        }, object : CarrackManager.OnStripMaterialFetchCallback {
            override fun onFailed() {
                listener?.onShowFailed(CTAD_ERROR_LOAD_FAIL)
            }

            override fun onSuccess(material: IStripMaterial?) {}
        }, true)
    }

    /**
     * Each click is also recorded as a usage click with a null uuid, since this path creates none.
     */
    fun loadAndShowInterstitialAd(davinciId: Int, listener: CTInterstitialAdListener?) {
        BBaseCore.modules().carrack().showMaterialByPopup(davinciId, OnMaterialClickListener {
            listener?.onClick()
            BBaseCore.modules().usage().recordADClick(davinciId, null, null)
        }, OnMaterialCloseListener {
            listener?.onClose()
        }, object : CarrackManager.OnPopupMaterialFetchCallback {
            override fun onFailed() {
                listener?.onShowFailed(CTAD_ERROR_LOAD_FAIL)
            }

            override fun onSuccess(material: IPopupMaterial?) {}
        }, true)
    }

    /**
     * Reward, click, close and fetch failure each go to separate carrack callbacks. onDismissed is
     * ignored.
     */
    fun loadAndShowRewardedVideoAd(davinciId: Int, listener: CTRewardedVideoAdListener?) {
        BBaseCore.modules().carrack().showIncentive(davinciId, object : IIncentiveMaterialListener {
            override fun onRewarded(rewardAmount: Float, rewardName: String?) {
                listener?.onReward()
            }

            override fun onDismissed() {}
        }, OnMaterialClickListener {
            listener?.onClick()
            BBaseCore.modules().usage().recordADClick(davinciId, null, null)
        }, OnMaterialCloseListener {
            listener?.onClose()
        }, object : CarrackManager.OnIncentiveMaterialFetchCallback {
            override fun onFailed() {
                listener?.onShowFailed(CTAD_ERROR_LOAD_FAIL)
            }

            override fun onSuccess(material: IIncentiveMaterial?) {}
        }, true)
    }

    fun loadAndShowSplashAd(davinciId: Int, activity: Activity, parentView: ViewGroup, listener: CTSplashAdListener? = null) {
        val uuid = UUID.randomUUID().toString()
        BBaseCore.modules().carrack().showSplash(davinciId, uuid, activity, parentView, object : ISplashListener {
            override fun onClick() {
                listener?.onClick()
                BBaseCore.Modules.usage().recordADClick(davinciId, uuid, null)
            }

            override fun onFinished() {
                listener?.onClose()
            }
        })
    }

    /**
     * The shown record is written before showSplash is called. When no material is cached, only
     * the listener hears NO_CACHE; recordPreShowFail is not called.
     */
    @JvmOverloads
    fun showSplashAd(davinciId: Int, activity: Activity, parentView: ViewGroup, listener: CTSplashAdListener? = null) {
        recordAdRequest(davinciId)
        if (!preloadState.get(davinciId)) {
            listener?.onShowFailed(CTAD_ERROR_NO_REQUEST)
            recordPreShowFail(davinciId, CTAD_ERROR_NO_REQUEST)
            return
        }
        // The same uuid goes into both the shown record and any later click record, so the two can
        // be matched.
        val uuid = UUID.randomUUID().toString()
        val material = BBaseCore.modules().carrack().fetchSplashMaterial(davinciId)
        if (material != null) {
            BBaseCore.Modules.usage().recordADShown(davinciId, uuid, null)
            material.showSplash(activity, parentView, object : ISplashListener {
                override fun onClick() {
                    listener?.onClick()
                    BBaseCore.Modules.usage().recordADClick(davinciId, uuid, null)
                }

                override fun onFinished() {
                    listener?.onClose()
                }
            })
        } else {
            listener?.onShowFailed(CTAD_ERROR_NO_CACHE)
        }
    }

    /**
     * Listeners are attached before the post. addStrip, onShown and the shown record run later
     * from parentView's message queue, so onShown arrives after this method has returned.
     */
    @JvmOverloads
    fun showBannerAd(davinciId: Int, parentView: ViewGroup, listener: CTBannerAdListener? = null) {
        recordAdRequest(davinciId)
        if (!preloadState.get(davinciId)) {
            listener?.onShowFailed(CTAD_ERROR_NO_REQUEST)
            recordPreShowFail(davinciId, CTAD_ERROR_NO_REQUEST)
            return
        }
        val uuid = UUID.randomUUID().toString()
        val material = BBaseCore.modules().carrack().fetchStripMaterial(davinciId)
        if (material != null) {
            material.setOnMaterialClickListener {
                listener?.onClick()
                BBaseCore.Modules.usage().recordADClick(davinciId, uuid, null)
            }
            material.setOnMaterialCloseListener {
                listener?.onClose()
            }
            parentView.post {
                material.addStrip(parentView)
                listener?.onShown()
                BBaseCore.Modules.usage().recordADShown(davinciId, uuid, null)
            }
        } else {
            listener?.onShowFailed(CTAD_ERROR_NO_CACHE)
        }
    }

    @JvmOverloads
    fun showInterstitialAd(davinciId: Int, listener: CTInterstitialAdListener? = null) {
        recordAdRequest(davinciId)
        if (!preloadState.get(davinciId)) {
            listener?.onShowFailed(CTAD_ERROR_NO_REQUEST)
            recordPreShowFail(davinciId, CTAD_ERROR_NO_REQUEST)
            return
        }
        val uuid = UUID.randomUUID().toString()
        val material = BBaseCore.modules().carrack().fetchPopupMaterial(davinciId)
        if (material != null) {
            // Cleared as soon as material is found, so each load serves at most one interstitial
            // show.
            preloadState.put(davinciId, false)
            material.setOnMaterialClickListener {
                listener?.onClick()
                BBaseCore.Modules.usage().recordADClick(davinciId, uuid, null)
            }
            material.setOnMaterialCloseListener {
                listener?.onClose()
            }
            // The shown record follows showAsPopup directly and does not wait for any display
            // callback.
            material.showAsPopup()
            BBaseCore.Modules.usage().recordADShown(davinciId, uuid, null)
        } else {
            listener?.onShowFailed(CTAD_ERROR_NO_CACHE)
            recordPreShowFail(davinciId, CTAD_ERROR_NO_CACHE)
        }
    }

    @JvmOverloads
    fun showRewardedVideoAd(davinciId: Int, listener: CTRewardedVideoAdListener? = null) {
        recordAdRequest(davinciId)
        if (!preloadState.get(davinciId)) {
            listener?.onShowFailed(CTAD_ERROR_NO_REQUEST)
            recordPreShowFail(davinciId, CTAD_ERROR_NO_REQUEST)
            return
        }
        val uuid = UUID.randomUUID().toString()
        val material = BBaseCore.modules().carrack().fetchIncentiveMaterial(davinciId)
        if (material != null) {
            // Cleared as soon as material is found, as for interstitials. Showing again needs
            // loadRewardedVideoAd first.
            preloadState.put(davinciId, false)
            material.setOnMaterialClickListener {
                listener?.onClick()
                BBaseCore.Modules.usage().recordADClick(davinciId, uuid, null)
            }
            material.setOnMaterialCloseListener {
                listener?.onClose()
            }
            // The reward listener is set only when a caller listener exists. Otherwise no
            // IIncentiveMaterialListener is attached at all.
            listener?.let {
                material.setIncentiveMaterialListener(object : IIncentiveMaterialListener {
                    override fun onRewarded(rewardAmount: Float, rewardName: String?) {
                        it.onReward()
                    }

                    override fun onDismissed() {}
                })
            }
            // The show call gets the application object from BBaseCore rather than an Activity.
            material.show(BBaseCore.app())
            BBaseCore.Modules.usage().recordADShown(davinciId, uuid, null)
        } else {
            listener?.onShowFailed(CTAD_ERROR_NO_CACHE)
            recordPreShowFail(davinciId, CTAD_ERROR_NO_CACHE)
        }
    }

    // 仅在请求过该广告位时才查询缓存
    fun hasCache(davinciId: Int): Boolean {
        if (preloadState.get(davinciId)) {
            return BBaseCore.modules().carrack().hasCache(davinciId)
        } else {
            return false
        }
    }

    /**
     * Builds a usage event with the id and the CTAD error code, adds the mediation error code that
     * mediationManager reports for the same id, and records the event.
     */
    internal fun recordPreShowFail(materialId: Int, ctAdError: Int) {
        val map = mutableMapOf<String, Any>(
                StringDecoder.decode("") to materialId,
                StringDecoder.decode("") to ctAdError
        )
        val materialErrorCode = BBaseCore.modules().carrack().mediationManager.getMaterialErrorCode(materialId)
        map[StringDecoder.decode("")] = materialErrorCode.errorCode
        BBaseCore.Modules.usage().record(StringDecoder.decode(""), map)
    }
}
