package com.eldedor.android.mediation.impl.zg.monitor

import android.content.Context
import java.io.File

/**
 * Apks downloaded before, found again by platform and package: kept as
 * zg_apk/<ssp id>/<package>.apk under the app's files.
 */
class ZGApkCache {
    companion object {
        val instance = ZGApkCache()
    }

    fun findCachedApk(context: Context, sspId: Int, packageName: String): File? {
        val root = context.getExternalFilesDir(null) ?: context.filesDir
        return File(root, "zg_apk/$sspId/$packageName.apk").takeIf { it.isFile }
    }
}
