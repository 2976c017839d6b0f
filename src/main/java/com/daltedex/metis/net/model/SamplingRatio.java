package com.daltedex.metis.net.model;

/**
 * The sampling ratio of one ad space, as the server sends it.
 */
public class SamplingRatio {
    public String tu;
    public float ratio;
}
