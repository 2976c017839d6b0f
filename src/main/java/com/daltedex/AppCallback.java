package com.daltedex;

/**
 * Told of the app wall's events.
 */
public interface AppCallback {
}
