package com.eldedor.android.mediation.api;

/**
 * Where the platforms find the app-install tracking API; null until one is registered.
 */
public class Repository {
    private static IZGApi zgApi;

    public static IZGApi getZGApi() {
        return zgApi;
    }

    public static void setZGApi(IZGApi api) {
        zgApi = api;
    }
}
