/*
 * Wraps an embedded material as a NagaInteractiveMaterial, holding it in a final field.
 */
package com.daltedex.business.func.carrack;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;

public class NagaInteractiveMaterialImpl implements NagaInteractiveMaterial {
    private final IEmbeddedMaterial material;

    public NagaInteractiveMaterialImpl(IEmbeddedMaterial material) {
        this.material = material;
    }
}
