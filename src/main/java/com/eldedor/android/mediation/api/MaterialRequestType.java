/*
 * Two constants, each holding a fixed snake-case name that getTypeName returns; for example
 * AUTO_REFILL gives auto_refill.
 */
package com.eldedor.android.mediation.api;

/**
 * Why a material load was started.
 */
public enum MaterialRequestType {
    REAL_TIME("real_time"),
    AUTO_REFILL("auto_refill");

    private final String typeName;

    MaterialRequestType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
