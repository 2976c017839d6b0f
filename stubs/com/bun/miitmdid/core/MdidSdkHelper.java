/*
 * Stand-in for the OAID SDK (com.bun), a device identifier service that is not available here.
 * Only the members this project calls: it answers with the device's Settings.Secure.ANDROID_ID,
 * or reports the lookup unsupported when the device has none.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {

    /**
     * Starts the identifier lookup; 0 when it started, an error code otherwise.
     */
    public static int InitSdk(Context context, boolean isReport, IIdentifierListener listener) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.onIdentifier(!TextUtils.isEmpty(id), id);
        return 0;
    }
}
