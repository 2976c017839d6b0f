package com.eldedor.android.mediation.impl.zg.monitor

import com.eldedor.android.mediation.api.IZGApi

/**
 * The app-install tracking that the platforms reach through Repository: each app ad goes to
 * ZGRecorder.
 */
object ZGApi : IZGApi {
    override fun trackAppAd(materialSpace: Int, configId: Int, sspId: Int, placement: String, index: Int,
                            offset: Int, apkFilePath: String?, appName: String?, data: Any?, reqId: String?,
                            fromClick: Boolean, ecpm: Double) {
        ZGRecorder.trackAppAd(materialSpace, configId, sspId, placement ?: "", index, offset, apkFilePath, appName, data,
            reqId, fromClick, ecpm)
    }
}
