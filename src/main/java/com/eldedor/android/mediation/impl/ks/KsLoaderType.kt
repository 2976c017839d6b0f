package com.eldedor.android.mediation.impl.ks

import com.eldedor.android.mediation.impl.BaseMaterialLoaderType
import com.eldedor.android.mediation.impl.IPlatform

/**
 * A loader type of the Kuaishou platform.
 */
abstract class KsLoaderType(platform: IPlatform, name: String, materialKind: Int) :
    BaseMaterialLoaderType(platform, name, materialKind)
