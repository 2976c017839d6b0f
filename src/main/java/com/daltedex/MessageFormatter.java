/*
 * Builds a one-line message from a MessageSource: a fixed title joined to the source name, or to
 * its description when the name is empty. Both steps are logged when the source enables logging,
 * and a null source is logged and yields null.
 */
package com.daltedex;

import static com.daltedex.business.StringDecoder.decode;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

public class MessageFormatter {

    private static final String TAG = decode("");


    public static String format(@NonNull MessageSource messageSource) {
        if (messageSource == null) {
            Log.e(TAG, decode(""));
            return null;
        }
        String title = decode("");
        String content;

        final String sourceId = messageSource.getName();
        final String message = messageSource.getDescription();
        if (messageSource.isLogEnabled()) {
            Log.d(TAG, decode("") + sourceId + decode("") + message);
        }

        if (TextUtils.isEmpty(sourceId)) {
            content = title + decode("") + message;
        } else {
            content = title + decode("") + sourceId;
        }
        if (messageSource.isLogEnabled()) {
            Log.d(TAG, decode("") + content);
        }
        return content;
    }
}
