/*
 * The two ways a material request reports its end: onFailed or onFinished.
 */
package com.eldedor.android.mediation.api;

public interface LoadMaterialCallBack {
    void onFailed();

    void onFinished();
}
