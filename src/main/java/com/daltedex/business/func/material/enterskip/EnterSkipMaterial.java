package com.daltedex.business.func.material.enterskip;

/**
 * The material shown when the user skips the host's start page.
 */
public class EnterSkipMaterial {
    private static final EnterSkipMaterial INSTANCE = new EnterSkipMaterial();

    public static EnterSkipMaterial getInstance() {
        return INSTANCE;
    }
}
