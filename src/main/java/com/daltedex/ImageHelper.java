/*
 * captureBitmap draws a view into a new ARGB_8888 bitmap of its current size, and encode turns
 * such a bitmap into Base64 PNG text; a null result from captureBitmap encodes to an empty string.
 */
package com.daltedex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * Captures an ad view as an image for sampling: a PNG, as Base64 text. What went wrong is kept in
 * errorMessage.
 */
public class ImageHelper {
    /**
     * Static and shared, and written only on failure, so it still holds an earlier message after a
     * later capture succeeds.
     */
    public static String errorMessage;

    public static Bitmap captureBitmap(View view) {
        if (view == null) {
            errorMessage = "no view to capture";
            return null;
        }
        // A view that has not been laid out yet has width or height 0, which Bitmap.createBitmap
        // rejects, so null is returned instead.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            errorMessage = "view has no size";
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static String encode(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the whole text on one line.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
