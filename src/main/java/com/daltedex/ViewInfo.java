package com.daltedex;

import android.graphics.Rect;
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
        ViewInfo info = new ViewInfo();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        info.width = view.getWidth();
        info.height = view.getHeight();
        info.x = location[0];
        info.y = location[1];
        return info;
    }

    /**
     * How much of the view is visible, in percent of its area.
     */
    public static int getAreaPercent(View view) {
        long area = (long) view.getWidth() * view.getHeight();
        Rect visible = new Rect();
        if (area <= 0 || !view.isShown() || !view.getGlobalVisibleRect(visible)) {
            return 0;
        }
        return (int) (100L * visible.width() * visible.height() / area);
    }
}
