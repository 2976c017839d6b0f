package com.daltedex.business.func.permissionguide;

import java.lang.reflect.Method;

/**
 * Reads the system properties that tell a vendor's ROM and its version; "" when one is not set or
 * cannot be read.
 */
class SystemPropertiesReader {

    static String get(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : (String) value;
        } catch (Exception e) {
            return "";
        }
    }
}
