package com.eldedor.android.mediation.impl.zg.monitor

import android.database.Cursor
import android.database.CursorWrapper

/**
 * A zg_event cursor that also reads the table's 0/1 flags.
 */
class ZGCursor(cursor: Cursor) : CursorWrapper(cursor) {

    /**
     * The flag in the column; the default for a missing column or a null value.
     */
    fun getBoolean(columnIndex: Int, defaultValue: Boolean): Boolean {
        if (columnIndex < 0 || isNull(columnIndex)) {
            return defaultValue
        }
        return getInt(columnIndex) != 0
    }
}
