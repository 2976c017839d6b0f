/*
 * Stand-in for the OAID SDK (com.bun), a device identifier service that is not available here.
 * Only the members this project calls.
 */
package com.bun.supplier;

/**
 * Told once whether the device supports the identifier, and the identifier when it does.
 */
public interface IIdentifierListener {
    void onIdentifier(boolean supported, String oaid);
}
