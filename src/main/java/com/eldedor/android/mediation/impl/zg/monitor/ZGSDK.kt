package com.eldedor.android.mediation.impl.zg.monitor

import android.content.Context

/**
 * The app-install tracking module: its context, settings, worker thread and record lookups.
 */
object ZGSDK {
    lateinit var mContext: Context

    var globalConfig: GlobalConfig? = null

    /**
     * Settings of the module from the server.
     */
    interface GlobalConfig {
        /**
         * Days during which an uninstalled app's ads are not recorded again; 0 turns this off.
         */
        fun shieldDays(): Int
    }

    fun isDebug(): Boolean {
        throw UnsupportedOperationException("not built yet")
    }

    fun runOnWorkerThread(block: () -> Unit) {
        throw UnsupportedOperationException("not built yet")
    }

    fun findLastRecordByPackageName(packageName: String?): ZGRecord? {
        throw UnsupportedOperationException("not built yet")
    }

    fun findLastRecordByApkPath(apkPath: String): ZGRecord? {
        throw UnsupportedOperationException("not built yet")
    }

    fun getPlacementOfPackage(packageName: String?): String? {
        throw UnsupportedOperationException("not built yet")
    }
}
