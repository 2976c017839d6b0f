package com.daltedex;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Captures an ad view as an image for sampling.
 */
public class ImageHelper {
    public static String errorMessage;

    public static Bitmap captureBitmap(View view) {
        throw new UnsupportedOperationException("not built yet");
    }

    public static String encode(Bitmap bitmap) {
        throw new UnsupportedOperationException("not built yet");
    }
}
