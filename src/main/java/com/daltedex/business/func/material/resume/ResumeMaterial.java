package com.daltedex.business.func.material.resume;

/**
 * The material shown when the host comes back to the foreground.
 */
public class ResumeMaterial {
    private static final ResumeMaterial INSTANCE = new ResumeMaterial();

    public static ResumeMaterial getInstance() {
        return INSTANCE;
    }
}
