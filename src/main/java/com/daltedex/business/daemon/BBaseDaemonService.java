/*
 * Declares no members; all behavior comes from PollingServiceBase.
 */
package com.daltedex.business.daemon;

import com.daltedex.PollingServiceBase;

public class BBaseDaemonService extends PollingServiceBase {
}
