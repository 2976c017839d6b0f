/*
 * Contract for checking a platform's availability and reading its identifier from a Context.
 */
package com.daltedex;

import android.content.Context;

public interface PlatformProbe {
    boolean isAvailable(Context context);

    String getIdentifier(Context context);

}
