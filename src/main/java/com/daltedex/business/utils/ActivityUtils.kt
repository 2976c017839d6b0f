package com.daltedex.business.utils

import android.app.Activity
import android.content.Context
import com.daltedex.tark.privacy.PrivacyManager

/**
 * Takes the host's privacy state at init and decides whether a launch may be handled.
 */
class ActivityUtils {
    companion object {
        fun init(context: Context, privacyPolicyAccepted: Boolean) {
            if (privacyPolicyAccepted) {
                PrivacyManager.getInstance(context).acceptPolicy()
            }
        }

        /** A launch is handled once the policy is accepted, by an activity that goes on. */
        fun canHandleLaunch(activity: Activity): Boolean {
            return PrivacyManager.getInstance(activity).isPolicyAccepted && !activity.isFinishing
        }
    }
}
