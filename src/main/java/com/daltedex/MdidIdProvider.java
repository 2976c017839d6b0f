/*
 * Requests the device OAID through MdidSdkHelper using one shared instance. getOaid wraps the
 * caller's callback in an MdidIdentifierListener, which takes the identifier from the SDK, and
 * reports a failed init itself. Any nonzero return code from InitSdk calls onFailure exactly once;
 * codes outside the five listed ones get the code appended to the message.
 */
package com.daltedex;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.daltedex.business.StringDecoder;

/**
 * 移动安全联盟提供oaid获取
 */
class MdidIdProvider {

    static MdidIdProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private MdidIdProvider() {}


    /**
     * 获取oaid
     *
     * @param context 用于初始化sdk
     * @param listener id获取监听
     */
    void getOaid(Context context, boolean isReport, @NonNull final OaidCallback listener) {
        IIdentifierListener idListener = new MdidIdentifierListener(listener);

        int ret = initSdk(context, isReport, idListener);

        // On 0 nothing is reported here, and the outcome is left to idListener.
        if (ret != 0) {
            if (ret == 1008612) {
                listener.onFailure(StringDecoder.decode(""));
            } else if (ret == 1008613) {
                listener.onFailure(StringDecoder.decode(""));
            } else if (ret == 1008611) {
                listener.onFailure(StringDecoder.decode(""));
            } else if (ret == 1008614) {
                listener.onFailure(StringDecoder.decode(""));
            } else if (ret == 1008615) {
                listener.onFailure(StringDecoder.decode(""));
            } else {
                listener.onFailure(StringDecoder.decode("") + ret);
            }
        }
    }

    private int initSdk(Context context, boolean isReport, IIdentifierListener listener) {
        return MdidSdkHelper.InitSdk(context, isReport, listener) ;
    }


    /**
     * Holder class: INSTANCE is created once, by class initialization, on the first getInstance
     * call.
     */
    private static class SingletonHolder {
        private static MdidIdProvider INSTANCE = new MdidIdProvider();
    }

}
