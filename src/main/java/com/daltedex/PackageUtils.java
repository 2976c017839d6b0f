/*
 * Looks up PackageInfo, with signatures, for a package name and caches it in a static map, so
 * version lookups after the first query PackageManager only once per package. A missing package is
 * logged and yields null. Null results are not cached, so the lookup is retried on every call for
 * that package. Nothing here removes entries, so an app updated while this process runs keeps
 * reporting the cached versions.
 */
package com.daltedex;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;

class PackageUtils {

    private static HashMap<String, PackageInfo> packageInfoCache = new HashMap<>();

    static String getVersionCode(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo(context, packageName);
        if (packageInfo == null) {
            return null;
        }
        // versionCode is an int, so the result is its decimal text, for example "42".
        return String.valueOf(packageInfo.versionCode);
    }

    static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo packageInfo = packageInfoCache.get(packageName);
        if (packageInfo == null) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                packageInfoCache.put(packageName, packageInfo);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return packageInfo;
    }

    static String getVersionName(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo(context, packageName);
        if (packageInfo == null) {
            return null;
        }
        // String.valueOf on a null versionName returns the text "null" rather than null.
        return String.valueOf(packageInfo.versionName);
    }

}
