/*
 * Two strip sizes for the create*Source overloads that take one.
 */
package com.eldedor.android.mediation.api;

public enum StripSize {
    STRIP_320x50,
    STRIP_300x250
}
