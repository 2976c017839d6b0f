package com.daltedex.business.utils;

public class UrlUtils {

    public static String getServerUrl() {
        throw new UnsupportedOperationException("not built yet");
    }
}
