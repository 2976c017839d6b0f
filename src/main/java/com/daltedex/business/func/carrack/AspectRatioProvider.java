package com.daltedex.business.func.carrack;

/**
 * Width over height that a template wants for its media.
 */
public interface AspectRatioProvider {
    float aspectRatio();
}
