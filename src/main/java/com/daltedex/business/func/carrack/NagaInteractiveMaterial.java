package com.daltedex.business.func.carrack;

/**
 * An embedded material of the interactive kind (material type 69).
 */
public interface NagaInteractiveMaterial {
}
