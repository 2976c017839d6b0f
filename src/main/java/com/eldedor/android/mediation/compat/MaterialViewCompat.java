package com.eldedor.android.mediation.compat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMediation;

/**
 * A view that shows an embedded material in one of the engine's templates.
 */
public class MaterialViewCompat extends FrameLayout {

    public MaterialViewCompat(Context context) {
        super(context);
    }

    public MaterialViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean setMaterial(IEmbeddedMaterial material, String templateName, IMediation mediation) {
        throw new UnsupportedOperationException("not built yet");
    }
}
