/*
 * Lists what the hub reads from the host: InitCallback passes the server address, backup configs
 * and risk switch on to the mediation SDK, and ProcessMainService runs the polling task on each
 * poll.
 */
package com.daltedex.business.config;

import com.daltedex.IconAssist;
import com.daltedex.business.daemon.PollingTask;
import com.daltedex.tark.privacy.PrivacyDocument;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the host app tells the hub at init.
 */
public interface BBaseConfig {
    String getAppName();

    String getLoginToken();

    String getServerAddress();

    String getFeedBackEmailAddress();

    String targetAppBuildTime();

    HashMap<Integer, String> getBackupFunctionConfigs();

    HashMap<Integer, String> getBackupMediationConfigs();

    ArrayList<String> getValidPublicKey();

    boolean riskSwitchControlFunctionEnabled();

    /**
     * May be null; ProcessMainService then does nothing on that poll.
     */
    PollingTask getBBasePolling();

    void allowPersonalizedUsageCollect(boolean allowed);

    IconAssist getIconAssist();

    PrivacyDocument getUserAgreementURL();

    PrivacyDocument getPrivacyPolicyURL();

    boolean isVip();

    boolean useTokenV2();

    boolean enableIconFeature();

    boolean isDelayActivateAfterPrivacyPolicyAccepted();
}
