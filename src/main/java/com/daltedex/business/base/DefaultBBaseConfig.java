/*
 * BBaseConfig implementation whose getters all return null, false or an empty string and whose
 * only setter does nothing, so subclasses override just the settings they need. Callers using it
 * unchanged get null for the app name, token, server address, backup configs, public keys, polling
 * task, icon assist and privacy documents, and must cope with that.
 */
package com.daltedex.business.base;

import com.daltedex.IconAssist;
import com.daltedex.business.config.BBaseConfig;
import com.daltedex.business.daemon.PollingTask;
import com.daltedex.tark.privacy.PrivacyDocument;

import java.util.ArrayList;
import java.util.HashMap;

public class DefaultBBaseConfig implements BBaseConfig {

    @Override
    public String getAppName() {

        return null;

    }

    @Override
    public String getLoginToken() {

        return null;

    }

    @Override
    public String getServerAddress() {

        return null;

    }

    @Override
    public String getFeedBackEmailAddress() {

        return null;

    }

    @Override
    public String targetAppBuildTime() {

        // Unlike the other string getters, this returns an empty string instead of null.
        return "";

    }

    @Override
    public HashMap<Integer, String> getBackupFunctionConfigs() {

        return null;

    }

    @Override
    public HashMap<Integer, String> getBackupMediationConfigs() {

        return null;

    }

    @Override
    public ArrayList<String> getValidPublicKey() {

        return null;

    }

    /**
     * This and the other boolean flags below default to false, so the risk switch, VIP, token v2,
     * the icon feature and delayed activation are off unless a subclass turns them on.
     */
    @Override
    public boolean riskSwitchControlFunctionEnabled() {

        return false;

    }

    @Override
    public PollingTask getBBasePolling() {

        return null;

    }

    /**
     * The passed flag is dropped unless a subclass overrides this.
     */
    @Override
    public void allowPersonalizedUsageCollect(boolean allowed) {

    }

    @Override
    public IconAssist getIconAssist() {
        return null;
    }

    @Override
    public PrivacyDocument getUserAgreementURL() {

        return null;

    }

    @Override
    public PrivacyDocument getPrivacyPolicyURL() {

        return null;

    }

    @Override
    public boolean isVip() {

        return false;

    }

    @Override
    public boolean useTokenV2() {

        return false;

    }

    @Override
    public boolean enableIconFeature() {

        return false;

    }

    @Override
    public boolean isDelayActivateAfterPrivacyPolicyAccepted() {

        return false;

    }
}
