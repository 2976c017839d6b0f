/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics), which is not available here. Only
 * the members this project calls.
 */
package com.umeng.analytics;

public class MobclickAgent {

    public static void onPageStart(String pageName) {
        throw new UnsupportedOperationException("not built yet");
    }

    public static void onPageEnd(String pageName) {
        throw new UnsupportedOperationException("not built yet");
    }
}
