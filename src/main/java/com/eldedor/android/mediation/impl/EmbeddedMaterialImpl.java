package com.eldedor.android.mediation.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.ISSPMedia;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A native ad: texts, images or a video that the host lays out itself.
 */
public abstract class EmbeddedMaterialImpl extends MaterialImpl implements IEmbeddedMaterial {
    private static final ExecutorService IMAGE_LOADER = Executors.newSingleThreadExecutor();

    public abstract String getIconUrl();

    public abstract String getBannerUrl();

    public abstract boolean registerView(Context context, View view);

    public abstract void unRegisterView();

    public abstract View wrapMaterialView(View materialView, View actionView, View titleView, View descriptionView,
                                          View iconView, View mediaView);

    public abstract int getImageOrientation();

    public abstract int getMediaType();

    private float heightRatio;

    /**
     * The ad's banner image, loaded from its url when asked.
     */
    public ISSPMedia getMedia(Context context, boolean autoPlay) {
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ISSPMedia() {
            @Override
            public void loadMedia() {
                loadImage(imageView, getBannerUrl());
            }

            @Override
            public View getMediaView() {
                return imageView;
            }

            @Override
            public boolean supportCut() {
                return false;
            }

            @Override
            public void recycle() {
                imageView.setImageDrawable(null);
            }
        };
    }

    @Override
    public boolean hasIcon() {
        return !TextUtils.isEmpty(getIconUrl());
    }

    @Override
    public void loadIcon(ImageView imageView) {
        loadImage(imageView, getIconUrl());
    }

    /**
     * The host bound the material to its view. The impression is counted when the platform
     * reports the exposure, so that one show is one impression.
     */
    @Override
    public void onShown() {
    }

    /**
     * Views of this material keep their height at this ratio of their width.
     */
    @Override
    public void setHeightWithRatio(float ratio) {
        this.heightRatio = ratio;
    }

    public float getHeightRatio() {
        return heightRatio;
    }

    /**
     * Reads the image at url off the main thread and sets it on the view; a url that cannot be
     * read leaves the view as it is.
     */
    static void loadImage(final ImageView view, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        IMAGE_LOADER.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    view.post(() -> view.setImageBitmap(bitmap));
                }
            } catch (Exception e) {
                Log.w("Mediation", "image not loaded: " + url + " " + e);
            }
        });
    }
}
