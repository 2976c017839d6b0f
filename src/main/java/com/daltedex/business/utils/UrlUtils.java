package com.daltedex.business.utils;

import com.daltedex.business.bbase;

public class UrlUtils {

    /**
     * The server address the host configured.
     */
    public static String getServerUrl() {
        return bbase.config().getServerAddress();
    }
}
