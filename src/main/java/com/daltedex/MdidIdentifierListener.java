/*
 * Turns the identifier SDK's single answer into exactly one call on the caller's OaidCallback:
 * either success with the identifier or failure with a fixed message.
 */
package com.daltedex;

import android.text.TextUtils;

import com.bun.supplier.IIdentifierListener;

/**
 * Hands the identifier SDK's answer to the caller's callback.
 */
class MdidIdentifierListener implements IIdentifierListener {
    private final OaidCallback callback;

    MdidIdentifierListener(OaidCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onIdentifier(boolean supported, String oaid) {
        // An unsupported device and a null or empty identifier end in the same failure message.
        if (supported && !TextUtils.isEmpty(oaid)) {
            callback.onSuccess(oaid);
        } else {
            callback.onFailure("identifier not supported");
        }
    }
}
