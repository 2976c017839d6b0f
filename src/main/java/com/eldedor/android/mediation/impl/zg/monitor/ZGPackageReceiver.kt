package com.eldedor.android.mediation.impl.zg.monitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Hears apps being installed and removed, and hands each to ZGRecorder. Registered in code at
 * mediation start, since apps get no package broadcasts through manifest receivers.
 */
class ZGPackageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val packageName = intent.data?.schemeSpecificPart ?: return
        ZGSDK.init(context)
        ZGRecorder.updateAppApkInstallState(packageName, intent.action ?: "")
    }

    companion object {
        private var registeredIn: Context? = null

        /**
         * Registers one receiver with the application.
         */
        @JvmStatic
        fun register(context: Context) {
            if (registeredIn === context) {
                return
            }
            registeredIn = context
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_PACKAGE_ADDED)
                addAction(Intent.ACTION_PACKAGE_REMOVED)
                addDataScheme("package")
            }
            context.registerReceiver(ZGPackageReceiver(), filter)
        }
    }
}
