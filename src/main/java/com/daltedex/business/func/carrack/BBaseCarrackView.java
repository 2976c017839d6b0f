/*
 * MaterialViewCompat subclass that applies a lazily created BorderDelegate to each embedded
 * material before passing it to the parent's setMaterial.
 */
package com.daltedex.business.func.carrack;

import android.content.Context;
import android.util.AttributeSet;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMediation;
import com.eldedor.android.mediation.compat.MaterialViewCompat;

public class BBaseCarrackView extends MaterialViewCompat {

    private BorderDelegate borderDelegate;

    /**
     * Created on first access and reused afterwards.
     */
    public BorderDelegate getBorderDelegate() {

        if (borderDelegate == null) {

            borderDelegate = new BorderDelegate();

        }

        return borderDelegate;

    }

    public BBaseCarrackView(Context context) {
        super(context);
    }

    @Override
    public boolean setMaterial(IEmbeddedMaterial embeddedMaterial, String placementId, IMediation mediation) {

        // Decoration runs before super.setMaterial, so it happens even when the parent returns
        // false.
        getBorderDelegate().decorate(this, embeddedMaterial);

        return super.setMaterial(embeddedMaterial, placementId, mediation);

    }

    public BBaseCarrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BBaseCarrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
