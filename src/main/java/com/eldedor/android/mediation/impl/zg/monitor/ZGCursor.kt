package com.eldedor.android.mediation.impl.zg.monitor

import android.database.Cursor
import android.database.CursorWrapper

/**
 * A zg_event cursor that also reads the table's 0/1 flags.
 */
class ZGCursor(cursor: Cursor) : CursorWrapper(cursor) {

    fun getBoolean(columnIndex: Int, defaultValue: Boolean): Boolean {
        throw UnsupportedOperationException("not built yet")
    }
}
