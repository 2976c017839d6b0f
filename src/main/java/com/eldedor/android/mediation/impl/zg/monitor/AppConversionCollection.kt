package com.eldedor.android.mediation.impl.zg.monitor

/**
 * Reports each step from an app-install ad to the installed app.
 */
class AppConversionCollection {
    companion object {
        private val INSTANCE = AppConversionCollection()

        fun instance(): AppConversionCollection = INSTANCE
    }

    fun onAppAdClicked(sspId: Int, packageName: String?, installed: Boolean, placement: String, reqId: String?,
                       recordSource: Int) {
        throw UnsupportedOperationException("not built yet")
    }

    fun onAdDownloaded(sspId: Int, packageName: String?, placement: String?, reqId: String?, fromCache: Boolean,
                       appInstalled: Boolean) {
        throw UnsupportedOperationException("not built yet")
    }

    fun onAdInstalled(sspId: Int, packageName: String, packageAction: String, placement: String, reqId: String,
                      recordSource: Int, downloadedIsCache: Boolean, source: String) {
        throw UnsupportedOperationException("not built yet")
    }

    fun onAdZGGuideInstalled(sspId: Int, packageName: String, placement: String, reqId: String) {
        throw UnsupportedOperationException("not built yet")
    }

    fun onAppUninstalled(sspId: Int, packageName: String, placement: String, reqId: String, source: String) {
        throw UnsupportedOperationException("not built yet")
    }

    fun recordData(event: String, values: Map<String, Any>) {
        throw UnsupportedOperationException("not built yet")
    }
}
