package com.daltedex.business

/**
 * What the host app tells CTAdManager at init. Each value has a default that a host may override.
 */
abstract class BasicAppInfo {
    open val serverAddress: String? get() = null

    open val isPrivacyPolicyAccepted: Boolean get() = false
}
