package com.daltedex.metis.check;

import android.view.ViewGroup;

/**
 * Looks around a native ad's container; 0 when nothing is wrong, a flag otherwise: 1 when the
 * container is not shown, 2 when it has no size, 4 when it is mostly transparent. In mode 1 the
 * container's children are looked at too: 8 when none of them is shown.
 */
public class ViewChecker {
    public static final int NOT_SHOWN = 1;
    public static final int NO_SIZE = 2;
    public static final int TRANSPARENT = 4;
    public static final int NO_CHILD_SHOWN = 8;

    public static int check(ViewGroup container, int mode) {
        int flags = 0;
        if (!container.isShown()) {
            flags |= NOT_SHOWN;
        }
        if (container.getWidth() == 0 || container.getHeight() == 0) {
            flags |= NO_SIZE;
        }
        if (container.getAlpha() < 0.5f) {
            flags |= TRANSPARENT;
        }
        if (mode == 1) {
            boolean childShown = false;
            for (int i = 0; i < container.getChildCount(); i++) {
                childShown |= container.getChildAt(i).isShown();
            }
            if (!childShown) {
                flags |= NO_CHILD_SHOWN;
            }
        }
        return flags;
    }
}
