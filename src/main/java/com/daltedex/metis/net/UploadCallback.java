/*
 * Hears how an upload ended: success, or an error code with text.
 */
package com.daltedex.metis.net;

public interface UploadCallback {
    void onSuccess();

    void onFailure(int errorCode, String info);
}
