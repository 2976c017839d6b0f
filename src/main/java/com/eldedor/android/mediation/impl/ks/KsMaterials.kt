/*
 * Connects the Kuaishou SDK to the mediation layer. KsLoadImpl asks KsAdSdk for ads of one kind,
 * and a subclass turns each ad into a material. Most materials route the ad's show, click, reward
 * and close events into the material through listen. The splash material instead sets its own
 * listener at show time. The incentive and popup materials show on an Activity taken from the
 * given context or from RelayActivityManager. The embedded material counts its exposure when its
 * view is attached, and the strip material reuses one SDK view across containers.
 */
package com.eldedor.android.mediation.impl.ks

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.daltedex.business.R
import com.eldedor.android.mediation.api.ISplashListener
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl
import com.eldedor.android.mediation.impl.IncentiveMaterialImpl
import com.eldedor.android.mediation.impl.LoadImpl
import com.eldedor.android.mediation.impl.MaterialImpl
import com.eldedor.android.mediation.impl.PopupMaterialImpl
import com.eldedor.android.mediation.impl.RelayActivityManager
import com.eldedor.android.mediation.impl.SplashMaterialImpl
import com.eldedor.android.mediation.impl.StripMaterialImpl
import com.kuaishou.ads.KsAd
import com.kuaishou.ads.KsAdSdk

/**
 * Loads one kind of Kuaishou ad and hands the ads of one answer, as the materials made of them,
 * to the loader in one fill.
 */
abstract class KsLoadImpl(mediationSpace: Int, placement: String, loaderType: com.eldedor.android.mediation.impl.IMaterialLoaderType,
                          private val kind: Int) : LoadImpl(mediationSpace, placement, loaderType) {

    /**
     * Called once for each ad of a successful answer, with the context the request was made with.
     */
    abstract fun materialOf(context: Context, ad: KsAd): MaterialImpl

    override fun requestMediation(context: Context, count: Int) {
        KsAdSdk.loadAds(context, kind, mPlacement, count, object : KsAdSdk.LoadListener {
            override fun onLoaded(ads: List<KsAd>) {
                onLoadSucceed(ads.map { materialOf(context, it) })
            }

            override fun onError(code: Int, message: String) {
                // The code and message go both to the loader's failure report and to the error
                // record under the Kuaishou key.
                onLoadFailed(code, message)
                recordErrorCode("KUAISHOU_ERROR_CODE_HDS", code, message)
            }
        })
    }

    override fun getSSPId(): Int = KsPlatform.SSP_ID
}

/**
 * Wires the ad's show, click and close to the material.
 */
private fun MaterialImpl.listen(ad: KsAd, rewarded: () -> Unit = {}, closed: () -> Unit = { this.onClose() }) {
    // This replaces any listener the ad already had. Inside the anonymous object a bare onClick()
    // would call the listener's own method, so the material is named explicitly. onSSPShown has no
    // such clash.
    ad.setInteractionListener(object : KsAd.InteractionListener {
        override fun onShow() = onSSPShown()
        override fun onClick() = this@listen.onClick()
        override fun onReward() = rewarded()
        override fun onClose() = closed()
    })
}

/**
 * An Activity context is used directly. Any other context, or null, falls back to the host's
 * resumed activity, which is null before init or when no activity is alive.
 */
private fun activityOf(context: Context?): Activity? =
    context as? Activity ?: RelayActivityManager.getInstance().currentActivity

class KsIncentiveMaterial(private val ad: KsAd) : IncentiveMaterialImpl() {
    /**
     * Set by the reward callback and read when the ad closes.
     */
    private var rewarded = false

    init {
        // A close after a reward reports onClose, and a close without one reports onDismiss.
        listen(ad, rewarded = {
            rewarded = true
            onRewarded(0f, "")
        }, closed = { if (rewarded) onClose() else onDismiss() })
    }

    override fun getMaterialType() = 61

    /**
     * Returns false when no activity is found, and otherwise whatever ad.show returns.
     */
    override fun show(context: Context): Boolean = activityOf(context)?.let { ad.show(it) } ?: false
}

class KsPopupMaterial(private val ad: KsAd) : PopupMaterialImpl() {
    init {
        listen(ad)
    }

    override fun getMaterialType() = 62

    /**
     * Passing null means only the host's current activity is used, never the given context.
     */
    override fun showAsPopup(): Boolean = activityOf(null)?.let { ad.show(it) } ?: false
}

class KsEmbeddedMaterial(context: Context, private val ad: KsAd) : EmbeddedMaterialImpl() {
    /**
     * The string is read once at construction, and the context is not kept.
     */
    private val actionTitle = context.getString(R.string.open_connection)

    init {
        listen(ad)
    }

    override fun getMaterialType() = 63
    override fun getTitle(): String = ad.title
    override fun getDescription(): String = ad.description
    override fun getActionTitle(): String = actionTitle
    override fun getIconUrl(): String = ad.iconUrl
    override fun getBannerUrl(): String = ad.imageUrl
    override fun getImageOrientation() = 0
    override fun getMediaType() = 0

    override fun registerView(context: Context, view: View): Boolean {
        // This replaces any click listener the view already had and hands the click to the SDK.
        view.setOnClickListener { ad.click() }
        return true
    }

    override fun unRegisterView() {}

    /**
     * The exposure is counted when the material's view is first attached.
     */
    override fun wrapMaterialView(materialView: View, actionView: View?, titleView: View?, descriptionView: View?,
                                  iconView: View?, mediaView: View?): View {
        materialView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The listener removes itself before reporting, so re-attaching the same view does
                // not count a second exposure.
                v.removeOnAttachStateChangeListener(this)
                onSSPShown()
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
        return materialView
    }
}

class KsStripMaterial(private val context: Context, private val ad: KsAd) : StripMaterialImpl() {
    private var view: View? = null

    init {
        listen(ad)
    }

    override fun getMaterialType() = 64

    override fun addStrip(container: ViewGroup): Boolean {
        // The view is built on the first add, from the container's context, and reused on later
        // adds.
        val strip = view ?: ad.getView(container.context).also { view = it }
        (strip.parent as? ViewGroup)?.removeView(strip)
        container.addView(strip)
        return true
    }

    override fun getAdView(): View? = view
    override fun pause() {}
    override fun resume() {}
}

class KsSplashMaterial(private val ad: KsAd) : SplashMaterialImpl() {
    override fun getMaterialType() = 65

    override fun showSplash(activity: Activity, container: ViewGroup, listener: ISplashListener?) {
        // The listener is set here rather than in init because it also forwards to the caller's
        // listener. A close reports onSkipOrFinish, not the material's onClose.
        ad.setInteractionListener(object : KsAd.InteractionListener {
            override fun onShow() {
                onSSPShown()
                listener?.onPresent()
            }

            override fun onClick() {
                this@KsSplashMaterial.onClick()
                listener?.onClick()
            }

            override fun onReward() {}

            override fun onClose() {
                listener?.onSkipOrFinish()
            }
        })
        // Each call builds a new view from the given activity.
        container.addView(ad.getView(activity))
    }
}
