package com.daltedex.business.utils

import android.app.Activity
import android.content.Context

/**
 * Follows the host's activities from init on.
 */
class ActivityUtils {
    companion object {
        fun init(context: Context, privacyPolicyAccepted: Boolean) {
            throw UnsupportedOperationException("not built yet")
        }

        fun canHandleLaunch(activity: Activity): Boolean {
            throw UnsupportedOperationException("not built yet")
        }
    }
}
