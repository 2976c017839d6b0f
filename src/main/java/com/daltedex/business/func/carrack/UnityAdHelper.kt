/*
 * Static calls for loading and showing banner and native ads from the Unity layer. A show call
 * first checks `preloadState` for the ad space and then fetches cached material from carrack. It
 * clears the flag and wires click and close listeners that report to the usage module under a
 * fresh request id. Finally it attaches a container view to the activity's content view.
 * `loadNativeAd` sets that flag before requesting material. The remove methods detach containers
 * by their view id, and `uiHandler` posts work to the main looper.
 */
package com.daltedex.business.func.carrack

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.cardview.widget.CardView

import com.daltedex.business.BBaseCore
import com.daltedex.business.R
import com.daltedex.business.StringDecoder
import com.daltedex.business.ad.CTAdManager
import com.daltedex.business.utils.Hashes
import com.eldedor.android.mediation.api.LoadMaterialCallBack
import com.eldedor.android.mediation.compat.MaterialViewCompat

import java.util.UUID

/**
 * 为 Unity C# 层提供快捷的调用方式。
 */
object UnityAdHelper {
    private val uiHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun loadBannerAd(adSpace: Int) {
        CTAdManager.getInstance().loadBannerAd(adSpace)
    }

    @JvmStatic
    fun showBannerAd(adSpace: Int, activity: Activity, position: Int,
            heightDp: Int, listener: CTAdManager.CTBannerAdListener?) {
        // A show is refused unless this space is flagged as requested; the failure goes to the
        // listener and is also recorded.
        val state = CTAdManager.getInstance().preloadState[adSpace]
        if (!state) {
            listener?.onShowFailed(CTAdManager.CTAD_ERROR_NO_REQUEST)
            CTAdManager.getInstance().recordPreShowFail(adSpace, CTAdManager.CTAD_ERROR_NO_REQUEST)
            return
        }

        // A new id is made on each show call, so the shown, click and close records of one display
        // share it.
        val requestId = UUID.randomUUID().toString()
        val material = BBaseCore.modules().carrack().fetchStripMaterial(adSpace)
        if (material != null) {
            // The flag is cleared as soon as material is obtained, so showing this space again
            // needs another load.
            CTAdManager.getInstance().preloadState.put(adSpace, false)
            material.setOnMaterialClickListener {
                listener?.onClick()
                BBaseCore.modules().usage().recordADClick(adSpace, requestId, null)
            }
            material.setOnMaterialCloseListener {
                listener?.onClose()
                BBaseCore.modules().usage().recordADClose(adSpace, requestId, null)
            }

            // Any position other than `BANNER_AD_GRAVITY_TOP` places the banner at the bottom.
            val gravity = if (position == CTAdManager.BANNER_AD_GRAVITY_TOP) Gravity.TOP else Gravity.BOTTOM
            // A height of 0 or less gives `WRAP_CONTENT`; a positive value such as 50 is converted
            // from dp to pixels for this activity.
            val height = if (heightDp > 0) Hashes.dpToPx(activity, heightDp.toFloat()) else ViewGroup.LayoutParams.WRAP_CONTENT
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            layoutParams.gravity = gravity
            try {
                // An existing banner container in the activity is reused; otherwise a fresh one is
                // inflated.
                var container: FrameLayout? = activity.findViewById(R.id.layout_ctad_banner_container)
                if (container == null) {
                    val view = activity.layoutInflater.inflate(R.layout.ubase_layout_banner_container, null)
                    container = view.findViewById(R.id.layout_ctad_banner_container)
                }
                if (container != null) {
                    container.removeAllViews()
                    material.addStrip(container)
                    (container.parent as? ViewGroup)?.removeView(container)
                    activity.addContentView(container, layoutParams)
                    // Shown is recorded only when a container was found; if none was, the listener
                    // gets no callback.
                    BBaseCore.modules().usage().recordADShown(adSpace, requestId, null)
                }
            } catch (ex: Exception) {
                listener?.onShowFailed(CTAdManager.CTAD_ERROR_SHOW_FAILED)
                ex.printStackTrace()
            }
        } else {
            // With no cached material the listener gets `CTAD_ERROR_NO_CACHE`, and
            // `recordPreShowFail` is not called.
            listener?.onShowFailed(CTAdManager.CTAD_ERROR_NO_CACHE)
        }
    }

    @JvmStatic
    fun loadNativeAd(adSpace: Int) {
        loadNativeAd(adSpace, null)
    }

    @JvmStatic
    fun loadNativeAd(adSpace: Int, listener: CTAdManager.CTAdLoadListener?) {
        // The flag is set when the request is made, whatever its outcome.
        CTAdManager.getInstance().preloadState.put(adSpace, true)
        if (listener == null) {
            BBaseCore.modules().carrack().requestMaterialBySourceName(adSpace)
        } else {
            // The carrack callback is adapted to the listener: finished maps to success and failed
            // maps to failure.
            BBaseCore.modules().carrack().requestMaterialBySourceName(adSpace, object : LoadMaterialCallBack {
                override fun onFinished() {
                    listener.onSuccess()
                }

                override fun onFailed() {
                    listener.onFailed()
                }
            })
        }
    }

    /**
     * Padding and corner radius default to 10dp in pixels. Width, height and margins are used as
     * given, with no dp conversion.
     */
    @JvmStatic
    @JvmOverloads
    fun showNativeAd(adSpace: Int, activity: Activity,
            marginLeft: Int, marginTop: Int, width: Int, height: Int,
            layoutName: String, listener: CTAdManager.CTNativeAdListener?, backgroundName: String? = "",
            padding: Int = Hashes.dpToPx(activity, 10f), cornerRadius: Int = Hashes.dpToPx(activity, 10f)) {
        val state = CTAdManager.getInstance().preloadState[adSpace]
        if (!state) {
            listener?.onShowFailed(CTAdManager.CTAD_ERROR_NO_REQUEST)
            CTAdManager.getInstance().recordPreShowFail(adSpace, CTAdManager.CTAD_ERROR_NO_REQUEST)
            return
        }

        val requestId = UUID.randomUUID().toString()
        val material = BBaseCore.modules().carrack().fetchEmbeddedMaterial(adSpace)
        if (material != null) {
            CTAdManager.getInstance().preloadState.put(adSpace, false)
            material.setOnMaterialClickListener {
                listener?.onClick()
                BBaseCore.modules().usage().recordADClick(adSpace, requestId, null)
            }
            material.setOnMaterialCloseListener {
                listener?.onClose()
                BBaseCore.modules().usage().recordADClose(adSpace, requestId, null)
            }

            try {
                // The defaults are full width and wrapped height; a positive `width` or `height`
                // replaces them.
                val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.setMargins(marginLeft, marginTop, 0, 0)
                if (width > 0) {
                    layoutParams.width = width
                }
                if (height > 0) {
                    layoutParams.height = height
                }

                // Any earlier native container is removed first, so at most one `layout_root`
                // stays attached.
                removeNativeAd(activity)

                // A blank `layoutName` selects the custom container layout; otherwise the template
                // container is used.
                val view = activity.layoutInflater.inflate(if (layoutName == StringDecoder.decode("") || layoutName.isBlank())
                    R.layout.ubase_layout_native_container_custom
                else
                    R.layout.ubase_layout_native_container_template,
                        null)
                val container = view.findViewById<FrameLayout>(R.id.layout_root)
                val materialContainer: FrameLayout? = view.findViewById(R.id.layout_ctad_native_container)
                val realContainer: CardView = view.findViewById(R.id.card_view)
                realContainer.radius = cornerRadius.toFloat()
                if (backgroundName?.isNotBlank() == true) {
                    // `backgroundName` is resolved to a resource id; when the first lookup gives
                    // 0, a second lookup is tried.
                    val backgroundResId = container.context.resources.getIdentifier(backgroundName,
                            StringDecoder.decode(""), container.context.packageName)
                            .takeIf { it != 0 } ?: container.context.resources.getIdentifier(backgroundName,
                            StringDecoder.decode(""), container.context.packageName)
                    container.setBackgroundResource(backgroundResId)
                }
                container.setPadding(padding, padding, padding, padding)
                if (container != null && materialContainer != null) {
                    materialContainer.removeAllViews()
                    activity.addContentView(container, layoutParams)

                    // The class of the material container decides how the material is rendered.
                    if (materialContainer is BBaseMaterialViewCompat) {
                        // The ratio is width over height, for example 600×300 gives 2.0 and a
                        // height ratio of 0.5; without both sizes it is 16/9, giving 0.5625.
                        val aspectRatio = if (width > 0 && height > 0) (width * 1.0f) / height else 16f / 9

                        material.setHeightWithRatio(1f / aspectRatio)
                        BBaseCore.modules().carrack().showEmbeddedUseBBase(material, materialContainer,
                                object : LayoutTemplate(R.layout.ubase_layout_native_default_template), AspectRatioProvider {
                                    override fun aspectRatio(): Float {
                                        return aspectRatio
                                    }
                                }, null)
                    } else if (materialContainer is MaterialViewCompat) {
                        // In the template path the material is rendered with the template named by
                        // `layoutName`.
                        BBaseCore.modules().carrack().showEmbeddedUseTemplate(material, materialContainer, object : TemplateNamed {
                            override fun name(): String {
                                return layoutName
                            }
                        })
                    }
                    BBaseCore.modules().usage().recordADShown(adSpace, requestId, null)
                } else if (CTAdManager.enableDebugLog) {
                    Log.w(StringDecoder.decode(""), "[" + adSpace + StringDecoder.decode(""))
                }
            } catch (ex: Exception) {
                // Any exception during layout or rendering reaches the listener as
                // `CTAD_ERROR_SHOW_FAILED`.
                if (CTAdManager.enableDebugLog) {
                    Log.w(StringDecoder.decode(""), "[" + adSpace + StringDecoder.decode(""))
                }
                listener?.onShowFailed(CTAdManager.CTAD_ERROR_SHOW_FAILED)
                ex.printStackTrace()
            }
        } else {
            listener?.onShowFailed(CTAdManager.CTAD_ERROR_NO_CACHE)
        }
    }

    @JvmStatic
    fun removeBannerAd(activity: Activity) {
        // If no banner container is attached, this does nothing.
        val container: FrameLayout? = activity.findViewById(R.id.layout_ctad_banner_container)
        val parent = container?.parent
        if (parent is ViewGroup) {
            parent.removeView(container)
        }
    }

    @JvmStatic
    fun removeNativeAd(activity: Activity) {
        val container: FrameLayout? = activity.findViewById(R.id.layout_root)
        val parent = container?.parent
        if (parent is ViewGroup) {
            parent.removeView(container)
        }
    }

    @JvmStatic
    fun runInUiThread(r: Runnable) {
        // The runnable runs later on the main thread, not within this call.
        uiHandler.post(r)
    }
}
