package com.daltedex.metis.check;

import android.view.ViewGroup;

/**
 * Looks around a native ad's container; 0 when nothing is wrong, a flag otherwise.
 */
public class ViewChecker {

    public static int check(ViewGroup container, int mode) {
        throw new UnsupportedOperationException("not built yet");
    }
}
