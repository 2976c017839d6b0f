package com.eldedor.android.mediation.impl.zg.monitor

import android.annotation.SuppressLint
import android.content.Context
import com.eldedor.android.mediation.sdk.MediationManager
import java.util.concurrent.Executors

/**
 * The app-install tracking module: its context, settings, worker thread and record lookups.
 */
@SuppressLint("StaticFieldLeak")
object ZGSDK {
    lateinit var mContext: Context
    var globalConfig: GlobalConfig? = null

    private val worker = Executors.newSingleThreadExecutor()

    /**
     * Settings of the module from the server.
     */
    interface GlobalConfig {
        /**
         * Days during which an uninstalled app's ads are not recorded again; 0 turns this off.
         */
        fun shieldDays(): Int
    }

    /**
     * Sets the context once; later calls keep the first.
     */
    @JvmStatic
    fun init(context: Context) {
        if (!this::mContext.isInitialized) {
            mContext = context.applicationContext
        }
    }

    fun isDebug(): Boolean {
        return MediationManager.sDebugMode
    }

    fun runOnWorkerThread(block: () -> Unit) {
        worker.execute(block)
    }

    fun findLastRecordByPackageName(packageName: String?): ZGRecord? {
        if (packageName.isNullOrBlank()) {
            return null
        }
        return findLast("package_name=?", packageName)
    }

    fun findLastRecordByApkPath(apkPath: String): ZGRecord? {
        if (apkPath.isBlank()) {
            return null
        }
        return findLast("apk_path=?", apkPath)
    }

    /**
     * The last app ad that was downloaded and not installed, if any.
     */
    fun findLastDownloadedNotInstalled(): ZGRecord? {
        return findLast("is_downloaded=? and is_installed=? and is_deleted=?", "1", "0", "0")
    }

    fun getPlacementOfPackage(packageName: String?): String? {
        return findLastRecordByPackageName(packageName)?.placement
    }

    private fun findLast(where: String, vararg args: String): ZGRecord? {
        val cursor = ZGCursor(ZGRecorder.dbHelper.readableDatabase.query(ZGRecorder.TABLE_NAME_ZG_EVENT, null,
            where, args, null, null, "record_time desc", "1"))
        cursor.use {
            return if (it.moveToFirst()) ZGRecord.fromCursor(it) else null
        }
    }
}
