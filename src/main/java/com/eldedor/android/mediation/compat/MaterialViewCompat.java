/*
 * The whole work is done by setMaterial. It clears the frame and builds a vertical LinearLayout
 * holding an optional template layout, the media view, the icon when the material has one, and
 * title, description and action texts. It registers those views with IMediation as an
 * ICustomMaterialView, adds the result to this frame, and tells the material it was shown. Nothing
 * is kept besides the children, so a second call replaces the first material's views.
 */
package com.eldedor.android.mediation.compat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterialMediaView;
import com.eldedor.android.mediation.api.IMediation;

/**
 * A view that shows an embedded material in one of the engine's templates. A template named after
 * a layout of the app gives the root the material is shown in; otherwise the material's media,
 * icon, title, description and action are laid out one under another.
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
        // Returns false and keeps the current children when either argument is null.
        if (material == null || mediation == null) {
            return false;
        }
        // Clears the previous material's views so that the frame holds one material at a time.
        removeAllViews();
        Context context = getContext();
        // getIdentifier looks the name up as a layout in the app's own package and gives 0 when
        // there is none; a null name also gives 0, and then no template is added.
        int layout = templateName == null ? 0
                : context.getResources().getIdentifier(templateName, "layout", context.getPackageName());
        final LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (layout != 0) {
            // With attachToRoot false, root only supplies layout params; addView then puts the
            // template first, above the media.
            root.addView(LayoutInflater.from(context).inflate(layout, root, false));
        }
        IMaterialMediaView media = mediation.createMaterialMediaView();
        media.setEmbeddedMaterial(material);
        final View mediaView = media.getView();
        // The media fills the width and takes its own height.
        root.addView(mediaView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The ImageView is made even when there is no icon, because getIconView returns it either
        // way; it is only added to root when hasIcon is true.
        final ImageView icon = new ImageView(context);
        if (material.hasIcon()) {
            material.loadIcon(icon);
            root.addView(icon);
        }
        // The three text views are added under the media and icon in this order; a null text
        // leaves a TextView empty.
        final TextView title = text(root, material.getTitle());
        final TextView description = text(root, material.getDescription());
        final TextView action = text(root, material.getActionTitle());
        // Hands IMediation each view built above under its role, and the view it returns is what
        // gets shown.
        View materialView = mediation.registerCustomMaterialView(new ICustomMaterialView() {
            @Override
            public View getRootView() {
                return root;
            }

            @Override
            public View getBannerView() {
                return mediaView;
            }

            @Override
            public View getTitleView() {
                return title;
            }

            @Override
            public View getIconView() {
                return icon;
            }

            @Override
            public View getDescriptionView() {
                return description;
            }

            @Override
            public View getCTAView() {
                return action;
            }
        }, material);
        // A null from registration falls back to the unregistered root.
        addView(materialView == null ? root : materialView);
        // Called only after the view is in this frame.
        material.onShown();
        return true;
    }

    /**
     * Adds a TextView holding text to root and returns it, so the caller can pass it on as a role
     * view.
     */
    private static TextView text(ViewGroup root, String text) {
        TextView view = new TextView(root.getContext());
        view.setText(text);
        root.addView(view);
        return view;
    }
}
