/*
 * Asks the PackageManager about apk files and installed apps.
 */
package com.eldedor.android.mediation.impl.zg.monitor

import android.content.Context
import android.content.pm.PackageManager

object ZGUtils {

    /**
     * The package name inside the apk file, null when it cannot be read.
     */
    fun parsePackageName(context: Context, apkPath: String): String? {
        if (apkPath.isBlank()) {
            return null
        }
        // getPackageArchiveInfo gives null for a file it cannot parse, and that null is passed on.
        return context.packageManager.getPackageArchiveInfo(apkPath, 0)?.packageName
    }

    fun isPackageInstalled(context: Context, packageName: String?): Boolean {
        if (packageName.isNullOrBlank()) {
            return false
        }
        // getPackageInfo throws NameNotFoundException for a package that is not installed, so
        // reaching true means the package was found.
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
