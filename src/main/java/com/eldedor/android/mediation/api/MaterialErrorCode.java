package com.eldedor.android.mediation.api;

/**
 * The reason, as a code, why an ad space has no material to give.
 */
public class MaterialErrorCode {
    private final int errorCode;

    public MaterialErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
