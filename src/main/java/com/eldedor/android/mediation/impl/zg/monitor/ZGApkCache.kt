package com.eldedor.android.mediation.impl.zg.monitor

import android.content.Context
import java.io.File

/**
 * Apks downloaded before, found again by platform and package.
 */
class ZGApkCache {
    companion object {
        val instance = ZGApkCache()
    }

    fun findCachedApk(context: Context, sspId: Int, packageName: String): File? {
        throw UnsupportedOperationException("not built yet")
    }
}
