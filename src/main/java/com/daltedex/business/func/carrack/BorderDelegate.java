/*
 * Gives a view a transparent fill with a 1 dp light-grey stroke, and keeps a banner's height at
 * its width times the material's height ratio across layout changes.
 */
package com.daltedex.business.func.carrack;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.business.utils.Hashes;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;

/**
 * Decorates the views that show an embedded material: a thin border around the material, and a
 * banner whose height keeps the ratio the material asks for.
 */
public class BorderDelegate {
    private static final int BORDER_COLOR = 0xFFE0E0E0;

    public void decorate(View view, IEmbeddedMaterial material) {
        GradientDrawable border = new GradientDrawable();
        border.setColor(0);
        border.setStroke(Hashes.dpToPx(view.getContext(), 1), BORDER_COLOR);
        view.setBackground(border);
    }

    public void decorateBanner(View bannerView, IEmbeddedMaterial material) {
        // Only EmbeddedMaterialImpl reports a height ratio; other materials leave the banner
        // untouched.
        if (!(material instanceof EmbeddedMaterialImpl)) {
            return;
        }
        final float ratio = ((EmbeddedMaterialImpl) material).getHeightRatio();
        if (ratio <= 0) {
            return;
        }
        bannerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // A width of 360 px at ratio 0.5 gives a height of 180.
            int height = Math.round((right - left) * ratio);
            ViewGroup.LayoutParams params = v.getLayoutParams();
            // Skipping an unchanged height ends the cycle, since applying new params lays the view
            // out again.
            if (params != null && height > 0 && params.height != height) {
                params.height = height;
                // Posted so the change lands after the current layout pass.
                v.post(() -> v.setLayoutParams(params));
            }
        });
    }
}
