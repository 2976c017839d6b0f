package com.daltedex;

/**
 * The outcome of a device identifier lookup.
 */
public interface OaidCallback {
    void onSuccess(String id);

    void onFailure(String msg);
}
