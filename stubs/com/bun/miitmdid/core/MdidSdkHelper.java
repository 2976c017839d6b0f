/*
 * Stand-in for the OAID SDK (com.bun), a device identifier service that is not available here.
 * Only the members this project calls.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {

    /**
     * Starts the identifier lookup; 0 when it started, an error code otherwise.
     */
    public static int InitSdk(Context context, boolean isReport, IIdentifierListener listener) {
        throw new UnsupportedOperationException("not built yet");
    }
}
