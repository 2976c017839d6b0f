package com.daltedex;

import android.view.View;

/**
 * Size and position of a view on the screen, in pixels.
 */
public class ViewInfo {
    public int width;
    public int height;
    public int x;
    public int y;

    public static ViewInfo of(View view) {
        throw new UnsupportedOperationException("not built yet");
    }

    public static int getAreaPercent(View view) {
        throw new UnsupportedOperationException("not built yet");
    }
}
