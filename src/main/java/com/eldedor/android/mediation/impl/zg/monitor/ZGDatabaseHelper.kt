package com.eldedor.android.mediation.impl.zg.monitor

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The database that holds the zg_event table.
 */
class ZGDatabaseHelper(context: Context) : SQLiteOpenHelper(context, "zg_monitor.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        throw UnsupportedOperationException("not built yet")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        throw UnsupportedOperationException("not built yet")
    }
}
