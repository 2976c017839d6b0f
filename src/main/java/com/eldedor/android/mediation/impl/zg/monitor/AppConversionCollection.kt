/*
 * Records the steps of an app-install ad. Each on* method passes its arguments to step, which
 * builds the shared keys ssp_id, package, placement and req_id, turning a null into an empty
 * string, then adds the method's own pairs and calls recordData. recordData stores the event name
 * and its map in events and then hands both to bbase.usage().record. All callers share the one
 * instance returned by instance().
 */
package com.eldedor.android.mediation.impl.zg.monitor

import com.daltedex.business.bbase
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Reports each step from an app-install ad to the installed app: every event is kept, for
 * reading back, and handed to bbase.usage().
 */
class AppConversionCollection {
    companion object {
        private val INSTANCE = AppConversionCollection()
        fun instance(): AppConversionCollection = INSTANCE
    }

    /**
     * Copy-on-write, so it can be read on one thread while events are added on another.
     */
    val events = CopyOnWriteArrayList<Pair<String, Map<String, Any>>>()

    private fun step(event: String, sspId: Int, packageName: String?, placement: String?, reqId: String?,
                     vararg more: Pair<String, Any>) {
        // Keys from more come after the shared ones, and the map-plus-pairs operator keeps the
        // later value, so a step may override a shared key.
        recordData(event, mapOf("ssp_id" to sspId, "package" to (packageName ?: ""), "placement" to (placement ?: ""),
            "req_id" to (reqId ?: "")) + more)
    }

    fun onAppAdClicked(sspId: Int, packageName: String?, installed: Boolean, placement: String, reqId: String?,
                       recordSource: Int) {
        step("ZG_APP_AD_CLICKED", sspId, packageName, placement, reqId, "installed" to installed,
            "record_source" to recordSource)
    }

    fun onAdDownloaded(sspId: Int, packageName: String?, placement: String?, reqId: String?, fromCache: Boolean,
                       appInstalled: Boolean) {
        step("ZG_AD_DOWNLOADED", sspId, packageName, placement, reqId, "from_cache" to fromCache,
            "installed" to appInstalled)
    }

    fun onAdInstalled(sspId: Int, packageName: String, packageAction: String, placement: String, reqId: String,
                      recordSource: Int, downloadedIsCache: Boolean, source: String) {
        step("ZG_AD_INSTALLED", sspId, packageName, placement, reqId, "action" to packageAction,
            "record_source" to recordSource, "downloaded_is_cache" to downloadedIsCache, "source" to source)
    }

    fun onAdZGGuideInstalled(sspId: Int, packageName: String, placement: String, reqId: String) {
        step("ZG_GUIDE_INSTALLED", sspId, packageName, placement, reqId)
    }

    fun onAppUninstalled(sspId: Int, packageName: String, placement: String, reqId: String, source: String) {
        step("ZG_APP_UNINSTALLED", sspId, packageName, placement, reqId, "source" to source)
    }

    fun recordData(event: String, values: Map<String, Any>) {
        // The event is added before it is reported, so it stays in events even if record throws.
        events.add(event to values)
        bbase.usage().record(event, values)
    }
}
