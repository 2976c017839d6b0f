/*
 * All posts run one after another on a single shared background thread. Every outcome, success or
 * failure, is posted back to the main looper.
 */
package com.daltedex.metis.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.eldedor.android.mediation.sdk.MediationManager;
import com.eldedor.android.mediation.utility.HttpHelper;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a sample to the server's {@link #PATH} in the background; the callback hears the outcome
 * on the main thread.
 */
public class Uploader {
    public static final String PATH = "/metis/upload";
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    public static void upload(JSONObject json, UploadCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        String server = MediationManager.getInstance().getServerAddress();
        if (TextUtils.isEmpty(server)) {
            // With no server address, the callback still hears a failure with code -1, and no
            // network call is made.
            main.post(() -> callback.onFailure(-1, "no server"));
            return;
        }
        String body = json.toString();
        SENDER.execute(() -> {
            try {
                int code = HttpHelper.postJson(server + PATH, body);
                // Any 2xx code counts as success, for example 204 / 100 is 2. Any other code is
                // passed on as the error code.
                if (code / 100 == 2) {
                    main.post(callback::onSuccess);
                } else {
                    main.post(() -> callback.onFailure(code, "refused"));
                }
            } catch (Exception e) {
                // An exception during the post becomes code -2, with the exception's text as the
                // info.
                main.post(() -> callback.onFailure(-2, e.toString()));
            }
        });
    }
}
