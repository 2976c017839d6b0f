/*
 * Opens connections with 10-second connect and read timeouts and uses them for a GET that returns
 * the body text and a JSON POST that returns the status code. Both block the calling thread and
 * disconnect in a finally block, even when reading or writing throws.
 */
package com.eldedor.android.mediation.utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP calls to the maker's server, made on the caller's thread.
 */
public class HttpHelper {
    private static final int TIMEOUT_MILLIS = 10000;

    /**
     * The body of a GET, or null when the server answers anything but 200.
     */
    public static String get(String url) throws IOException {
        HttpURLConnection connection = open(url);
        try {
            // Only exactly 200 counts, so 204 and other 2xx codes also give null; getResponseCode
            // itself throws IOException when the request fails.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                // Stops at end of stream; the bytes are decoded as UTF-8 only after all are read,
                // so a multibyte character split across two buffers still decodes whole.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                return out.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * POSTs the JSON body and answers the response code.
     */
    public static int postJson(String url, String json) throws IOException {
        HttpURLConnection connection = open(url);
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // Reading the code finishes the exchange, and whatever code comes back is returned,
            // success or not.
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        return connection;
    }
}
