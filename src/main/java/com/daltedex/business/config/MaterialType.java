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

    /**
     * Whether the account config's type text names this kind, in any case.
     */
    public boolean match(String type) {
        return name().equalsIgnoreCase(type);
    }
}
