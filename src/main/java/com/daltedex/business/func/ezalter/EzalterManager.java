package com.daltedex.business.func.ezalter;

/**
 * The hub's module for experiments.
 */
public class EzalterManager {

    public String getExperimentMark() {
        throw new UnsupportedOperationException("not built yet");
    }
}
