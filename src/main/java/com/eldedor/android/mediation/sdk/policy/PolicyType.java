/*
 * Kinds of counted events; each name becomes part of stored record keys.
 */
package com.eldedor.android.mediation.sdk.policy;

public enum PolicyType {
    Request,
    Fill,
    NoFill,
    Impression,
    Click
}
