package com.daltedex;

/**
 * The host's help with the app icon feature.
 */
public interface IconAssist {
}
