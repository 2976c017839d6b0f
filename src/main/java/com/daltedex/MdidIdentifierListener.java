package com.daltedex;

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
        throw new UnsupportedOperationException("not built yet");
    }
}
