/*
 * Maps the device manufacturer to one of a fixed set of decoded vendor keys. Callers compare the
 * returned key to choose vendor-specific behaviour.
 */
package com.daltedex.business.func.permissionguide;

import android.os.Build;
import android.util.Log;

import com.daltedex.business.StringDecoder;

public class VendorResolver {
    public static final String vendorKeyA = StringDecoder.decode("");
    public static final String vendorKeyB = StringDecoder.decode("");
    public static final String vendorKeyC = StringDecoder.decode("");
    public static final String vendorKeyD = StringDecoder.decode("");
    public static final String vendorKeyE = StringDecoder.decode("");
    public static final String vendorKeyF = StringDecoder.decode("");
    public static final String vendorKeyOther = StringDecoder.decode("");
    public static final String vendorKeyH = StringDecoder.decode("");


    /**
     * Lowercases Build.MANUFACTURER and returns the first key that is a substring of it, testing A
     * through F and then H in that order. The order matters when one key contains another, and a
     * brand that matches none gets vendorKeyOther. The lowercased brand is also written to the
     * debug log.
     */
    public static String detectVendor() {
        String brand = Build.MANUFACTURER.toLowerCase();
        Log.d(StringDecoder.decode(""), StringDecoder.decode("")+brand);
        if (brand.contains(vendorKeyA)) {
            return vendorKeyA;
        } else if (brand.contains(vendorKeyB)) {
            return vendorKeyB;
        } else if (brand.contains(vendorKeyC)) {
            return vendorKeyC;
        } else if (brand.contains(vendorKeyD)) {
            return vendorKeyD;
        } else if (brand.contains(vendorKeyE)) {
            return vendorKeyE;
        } else if (brand.contains(vendorKeyF)) {
            return vendorKeyF;
        }
        else if (brand.contains(vendorKeyH)) {
            return vendorKeyH;
        }else {
            return vendorKeyOther;
        }
    }
}
