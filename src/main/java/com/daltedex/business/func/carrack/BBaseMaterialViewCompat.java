/*
 * FrameLayout that fills a custom material layout from an embedded material and registers it with
 * the mediation SDK, placing the returned view as its first child. bindMaterialWithStyle clears
 * the current children and wraps the custom view in a MaterialViewHolder. It then fills each
 * banner, title, icon, description and call-to-action slot that exists and has the expected widget
 * type, registers the view, and calls material.onShown. A lazily created BorderDelegate decorates
 * the container and the banner.
 */
package com.daltedex.business.func.carrack;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.MediationSdk;
import com.daltedex.business.R;
import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterialMediaView;

public class BBaseMaterialViewCompat extends FrameLayout {

    private BorderDelegate borderDelegate;

    public BorderDelegate getBorderDelegate() {

        if (borderDelegate == null) {

            borderDelegate = new BorderDelegate();

        }

        return borderDelegate;

    }


    public BBaseMaterialViewCompat(Context context) {
        super(context);
    }

    public BBaseMaterialViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BBaseMaterialViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindMaterial(ICustomMaterialView customView, IEmbeddedMaterial material) {

        // Uses style 0.
        bindMaterialWithStyle(customView, material, 0);

    }

    public void bindMaterialWithStyle(ICustomMaterialView customView, IEmbeddedMaterial material, int style) {

        // A null view or material returns before clearing existing children or reporting a show.
        if (customView == null || material == null) {

            return;

        }

        getBorderDelegate().decorate(this, material);

        // Removes earlier content so rebinding replaces it rather than stacking.
        removeAllViews();

        MaterialViewHolder holder = new MaterialViewHolder(customView);

        // The banner slot must be a ViewGroup to host the media view.
        if (holder.getBannerView() != null && holder.getBannerView() instanceof ViewGroup) {

            getBorderDelegate().decorateBanner(customView.getBannerView(), material);

            IMaterialMediaView materialMediaView = MediationSdk.mediation.createMaterialMediaView();

            materialMediaView.setMediaStyle(style);
            materialMediaView.setEmbeddedMaterial(material);
            materialMediaView.setFitType(1);
            View mediaView = materialMediaView.getView();

            // Full width, height sized to the media content.
            mediaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ((ViewGroup) holder.getBannerView()).addView(mediaView);

        }

        if (holder.getTitleView() != null && holder.getTitleView() instanceof TextView) {

            ((TextView) holder.getTitleView()).setText(material.getTitle());

        }

        if (holder.getIconView() != null && holder.getIconView() instanceof ImageView) {

            // Hides the icon view when there is no icon instead of leaving it empty.
            if (material.hasIcon()) {

                material.loadIcon((ImageView) holder.getIconView());

            } else {

                holder.getIconView().setVisibility(GONE);

            }

        }

        if (holder.getDescriptionView() != null && holder.getDescriptionView() instanceof TextView) {

            if (!TextUtils.isEmpty(material.getDescription())) {

                ((TextView) holder.getDescriptionView()).setText(material.getDescription());

            } else {

                holder.getDescriptionView().setVisibility(GONE);

            }

        }

        if (holder.getCTAView() != null && holder.getCTAView() instanceof TextView) {

            // Falls back to the open_connection string resource when the action title is null or
            // empty.
            if (!TextUtils.isEmpty(material.getActionTitle())) {

                ((TextView) holder.getCTAView()).setText(material.getActionTitle());

            } else {

                ((TextView) holder.getCTAView()).setText(R.string.open_connection);

            }

        }

        View materialView;

        // Uses the registration variant that takes extras only when the holder supplies them.
        if (holder.hasRegisterExtra()) {

            materialView = MediationSdk.mediation.registerCustomMaterialView(holder, material, holder.getRegisterExtra());

        } else {

            materialView = MediationSdk.mediation.registerCustomMaterialView(holder, material);

        }

        if (materialView != null) {

            materialView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ViewParent parent = materialView.getParent();

            // A view can have only one parent, and addView throws IllegalStateException if it
            // already has one, so it is detached first.
            if (parent instanceof ViewGroup) {

                ((ViewGroup) parent).removeView(materialView);

            }

            // Index 0 places the registered view beneath any other children.
            addView(materialView, 0);

        }

        // Reported even when registration returned null.
        material.onShown();

    }

}
