package com.daltedex.metis.net;

import org.json.JSONObject;

/**
 * Sends a sample to the server.
 */
public class Uploader {

    public static void upload(JSONObject json, UploadCallback callback) {
        throw new UnsupportedOperationException("not built yet");
    }
}
