package com.daltedex.business.config;

/**
 * The kinds of ad space that the host's account config names.
 */
public enum MaterialType {
    embedded,
    popup,
    strip,
    incentive,
    splash,
    draw;

    public boolean match(String type) {
        throw new UnsupportedOperationException("not built yet");
    }
}
