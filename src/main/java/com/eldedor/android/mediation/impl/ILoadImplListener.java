/*
 * LoadImpl passes its on* reports and recordErrorCode here while a listener is set. Successes
 * always arrive in the list form, after each material has been bound.
 */
package com.eldedor.android.mediation.impl;

import java.util.List;

/**
 * What a platform load reports back to its loader.
 */
public interface ILoadImplListener {
    void onEcpmUpdated(double ecpm);

    void onEcpmUpdateFailed();

    void onLoadSucceed(MaterialImpl material);

    void onLoadSucceed(List<MaterialImpl> materials);

    void onLoadFailed(int errorCode);

    void onLoadFailed(int errorCode, String errorMsg);

    void onLoadFailed(String msg);

    void onLoadFailed(Throwable t);

    void recordErrorCode(String key, int errorCode, String errorMsg);
}
