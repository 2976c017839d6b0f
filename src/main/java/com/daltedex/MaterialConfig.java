package com.daltedex;

/**
 * Whether the materials are switched on and active.
 */
public class MaterialConfig {
    private static final MaterialConfig INSTANCE = new MaterialConfig();

    public static MaterialConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        throw new UnsupportedOperationException("not built yet");
    }

    public boolean isActive() {
        throw new UnsupportedOperationException("not built yet");
    }
}
