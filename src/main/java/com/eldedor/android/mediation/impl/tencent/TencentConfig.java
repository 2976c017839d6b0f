/*
 * Holds the app id that the loader types in TencentLoaderTypes pass to each load.
 */
package com.eldedor.android.mediation.impl.tencent;

public class TencentConfig {
    public static String appId;
}
