/*
 * An IMaterial type that adds no methods of its own.
 */
package com.eldedor.android.mediation.api;

public interface IDrawMaterial extends IMaterial {
}
