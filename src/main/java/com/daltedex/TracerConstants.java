/*
 * Holds a single constant, the tracer's data version, as a string.
 */
package com.daltedex;

public class TracerConstants {
    public static final String DATA_VERSION = "1";
}
