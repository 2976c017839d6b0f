package com.eldedor.android.mediation.impl.zg.monitor

import android.content.ContentValues

/**
 * One row of the zg_event table: an app-install ad seen on a placement, and what became of its
 * app.
 */
data class ZGRecord(
    val tu: Int,
    val adConfigId: Int,
    val sspId: Int,
    val placement: String,
    val groupIndex: Int,
    val subGroupIndex: Int,
    val isDownloaded: Boolean,
    val isInstalled: Boolean,
    val isDeleted: Boolean,
    val downloadTime: Long,
    val installTime: Long,
    val uninstallTime: Long,
    val lastInstallGuideTime: Long,
    val recordTime: Long,
    val apkPath: String,
    val iconUrl: String,
    val appName: String,
    val packageName: String,
    val reqId: String,
    val imageUrl: String,
    val imageOrientation: Int,
    val recordSource: Int,
    val downloadedIsCache: Boolean,
    val ecpm: Double
) {
    fun toContentValues(): ContentValues {
        throw UnsupportedOperationException("not built yet")
    }
}
