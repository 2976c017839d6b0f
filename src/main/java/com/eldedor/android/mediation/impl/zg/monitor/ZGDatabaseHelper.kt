/*
 * Creates the SQLite file zg_monitor.db at version 1 with one table, named by
 * ZGRecorder.TABLE_NAME_ZG_EVENT. Its column names must match the keys used by
 * ZGRecord.toContentValues and ZGRecord.fromCursor.
 */
package com.eldedor.android.mediation.impl.zg.monitor

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The database that holds the zg_event table: one row per app ad record, with the columns of
 * ZGRecord.
 */
class ZGDatabaseHelper(context: Context) : SQLiteOpenHelper(context, "zg_monitor.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // Runs only when the database file does not exist yet. Flags are integer columns holding 0
        // or 1, and trimMargin strips each line up to its | mark.
        db.execSQL(
            """create table ${ZGRecorder.TABLE_NAME_ZG_EVENT} (
                |tu integer, ad_config_id integer, ssp_id integer, placement text,
                |group_index integer, sub_group_index integer,
                |is_downloaded integer, is_installed integer, is_deleted integer,
                |download_time integer, install_time integer, uninstall_time integer,
                |last_install_guide_time integer, record_time integer,
                |apk_path text, icon_url text, app_name text, package_name text, req_id text,
                |image_url text, image_orientation integer, record_source integer,
                |downloaded_is_cache integer, ecpm real
                |)""".trimMargin()
        )
    }

    /**
     * Only version 1 exists.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
