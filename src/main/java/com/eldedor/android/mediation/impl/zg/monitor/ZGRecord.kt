/*
 * Maps one zg_event row to a value and back. toContentValues gives the column values for a write,
 * and fromCursor rebuilds a record from the current row of a ZGCursor. The column names in both
 * must match the table that ZGDatabaseHelper creates.
 */
package com.eldedor.android.mediation.impl.zg.monitor

import android.annotation.SuppressLint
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
        return ContentValues().apply {
            put("tu", tu)
            put("ad_config_id", adConfigId)
            put("ssp_id", sspId)
            put("placement", placement)
            put("group_index", groupIndex)
            put("sub_group_index", subGroupIndex)
            // SQLite stores a Boolean as 1 or 0, which ZGCursor.getBoolean reads back as a flag.
            put("is_downloaded", isDownloaded)
            put("is_installed", isInstalled)
            put("is_deleted", isDeleted)
            put("download_time", downloadTime)
            put("install_time", installTime)
            put("uninstall_time", uninstallTime)
            put("last_install_guide_time", lastInstallGuideTime)
            // A record time of 0 or below is replaced by the time of this call, so a record built
            // with 0 is stamped when its values are made.
            put("record_time", if (recordTime > 0) recordTime else System.currentTimeMillis())
            put("apk_path", apkPath)
            put("icon_url", iconUrl)
            put("app_name", appName)
            put("package_name", packageName)
            put("req_id", reqId)
            put("image_url", imageUrl)
            put("image_orientation", imageOrientation)
            put("record_source", recordSource)
            put("downloaded_is_cache", downloadedIsCache)
            put("ecpm", ecpm)
        }
    }

    companion object {
        /**
         * The record at the cursor's row.
         */
        @SuppressLint("Range")
        fun fromCursor(cursor: ZGCursor): ZGRecord {
            // getColumnIndex gives -1 for a column the cursor lacks; the Range lint check that
            // warns about this is suppressed above.
            fun int(name: String) = cursor.getInt(cursor.getColumnIndex(name))
            fun long(name: String) = cursor.getLong(cursor.getColumnIndex(name))
            // A null text column becomes an empty string, so callers can test isEmpty without a
            // null check.
            fun text(name: String) = cursor.getString(cursor.getColumnIndex(name)) ?: ""
            // A flag column that is missing or null reads as false.
            fun flag(name: String) = cursor.getBoolean(cursor.getColumnIndex(name), false)
            return ZGRecord(int("tu"), int("ad_config_id"), int("ssp_id"), text("placement"), int("group_index"),
                int("sub_group_index"), flag("is_downloaded"), flag("is_installed"), flag("is_deleted"),
                long("download_time"), long("install_time"), long("uninstall_time"), long("last_install_guide_time"),
                long("record_time"), text("apk_path"), text("icon_url"), text("app_name"), text("package_name"),
                text("req_id"), text("image_url"), int("image_orientation"), int("record_source"),
                flag("downloaded_is_cache"), cursor.getDouble(cursor.getColumnIndex("ecpm")))
        }
    }
}
