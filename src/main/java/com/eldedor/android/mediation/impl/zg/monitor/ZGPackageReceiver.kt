package com.eldedor.android.mediation.impl.zg.monitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Hears apps being installed and removed, and hands each to ZGRecorder.
 */
class ZGPackageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val packageName = intent.data?.schemeSpecificPart ?: return
        ZGSDK.init(context)
        ZGRecorder.updateAppApkInstallState(packageName, intent.action ?: "")
    }
}
