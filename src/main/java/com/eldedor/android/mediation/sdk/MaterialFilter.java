/*
 * A test a loader applies to each material while fetching.
 */
package com.eldedor.android.mediation.sdk;

import com.eldedor.android.mediation.core.Material;

public interface MaterialFilter {
    boolean accept(Material material);
}
