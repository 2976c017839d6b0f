package com.eldedor.android.mediation.impl.zg.monitor

import android.content.Context

object ZGUtils {

    fun parsePackageName(context: Context, apkPath: String): String? {
        throw UnsupportedOperationException("not built yet")
    }

    fun isPackageInstalled(context: Context, packageName: String?): Boolean {
        throw UnsupportedOperationException("not built yet")
    }
}
