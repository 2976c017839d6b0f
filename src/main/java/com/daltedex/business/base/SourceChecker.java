/*
 * Compares a value read from MediationSdk with two accepted constants. A missing, empty or
 * unreadable value counts as valid.
 */
package com.daltedex.business.base;

import android.text.TextUtils;

import com.daltedex.MediationSdk;
import com.daltedex.business.StringDecoder;

public class SourceChecker {

    public static final String validSourceA = StringDecoder.decode("");

    public static final String validSourceB = StringDecoder.decode("");

    public static boolean isValidSource() {

        String source = null;

        try {

            source = MediationSdk.getStoredValue();

        } catch (Exception ignored) {

        }

        // An exception while reading leaves source null, which takes this branch and returns true.
        if (TextUtils.isEmpty(source)) {

            return true;

        } else {

            return (source.equals(validSourceA) || source.equals(validSourceB));

        }

    }

}
