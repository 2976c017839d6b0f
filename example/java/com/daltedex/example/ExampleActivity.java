/*
 * An activity that runs the ad SDK through a scripted sequence. onCreate initializes the ad
 * manager with the server address taken from the launch intent, and a driver such as ExampleHost
 * then calls the public load, show and privacy methods. Every outcome goes through print, which
 * appends to the shared printed list, so a caller can watch that list's size to learn that an
 * asynchronous callback has arrived. loadListener builds the load callbacks for each ad kind, and
 * one ShowListener class serves both interstitial and rewarded show callbacks.
 */
package com.daltedex.example;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.daltedex.business.BasicAppInfo;
import com.daltedex.business.ad.CTAdManager;
import com.daltedex.business.bbase;
import com.daltedex.tark.privacy.PrivacyManager;
import com.daltedex.tark.privacy.callback.PolicyActionListener;
import com.daltedex.tark.privacy.ui.DialogHelper;
import com.daltedex.tark.privacy.ui.PrivacyPolicyDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's part: it starts the SDK against the server it is given, loads and shows an
 * interstitial and a rewarded video, and opens the privacy policy dialog. Each step prints what
 * it returned.
 */
public class ExampleActivity extends Activity {
    /**
     * Intent extra key whose value becomes the server address given to the SDK; when the extra is
     * absent, getStringExtra returns null and getServerAddress reports that null.
     */
    public static final String EXTRA_SERVER = "server";
    public static final int INTERSTITIAL_SPACE = 1001;
    public static final int REWARDED_SPACE = 1002;

    /**
     * A CopyOnWriteArrayList, so callbacks on other threads can append while a caller reads the
     * size or iterates.
     */
    public final List<String> printed = new CopyOnWriteArrayList<>();

    void print(String line) {
        printed.add(line);
        System.out.println("[example] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String server = getIntent().getStringExtra(EXTRA_SERVER);
        // The anonymous BasicAppInfo captures the final server value, so the SDK gets the same
        // address each time it asks.
        CTAdManager.getInstance().initialize(this, true, new BasicAppInfo() {
            @Override
            public String getServerAddress() {
                return server;
            }
        });
        // Read right after initialize returns, so this line shows whatever status initialize had
        // reached by then.
        print("initialize: " + bbase.initStatus() + ", channel " + bbase.getChannelCode());
    }

    private CTAdManager.CTAdLoadListener loadListener(String name) {
        return new CTAdManager.CTAdLoadListener() {
            @Override
            public void onSuccess() {
                // The ad space is chosen from the listener's name: exactly "interstitial" maps to
                // 1001, and any other name, such as "rewarded video", maps to 1002, so a new ad
                // kind needs its own branch here.
                print(name + " loaded, cached: " + CTAdManager.getInstance().hasCache(
                        name.equals("interstitial") ? INTERSTITIAL_SPACE : REWARDED_SPACE));
            }

            @Override
            public void onFailed() {
                print(name + " load failed");
            }
        };
    }

    /**
     * Each show method passes a new instance named after its ad kind, so every printed show event
     * starts with that name.
     */
    private class ShowListener implements CTAdManager.CTInterstitialAdListener, CTAdManager.CTRewardedVideoAdListener {
        private final String name;

        ShowListener(String name) {
            this.name = name;
        }

        @Override
        public void onClick() {
            print(name + " clicked");
        }

        @Override
        public void onShown() {
            print(name + " shown");
        }

        @Override
        public void onShowFailed(int errorCode) {
            print(name + " show failed: " + errorCode);
        }

        @Override
        public void onClose() {
            print(name + " closed");
        }

        @Override
        public void onReward() {
            print(name + " rewarded");
        }
    }

    public void loadInterstitial() {
        CTAdManager.getInstance().loadInterstitialAd(INTERSTITIAL_SPACE, loadListener("interstitial"));
    }

    public void showInterstitial() {
        CTAdManager.getInstance().showInterstitialAd(INTERSTITIAL_SPACE, new ShowListener("interstitial"));
    }

    public void loadRewardedVideo() {
        CTAdManager.getInstance().loadRewardedVideoAd(REWARDED_SPACE, loadListener("rewarded video"));
    }

    public void showRewardedVideo() {
        CTAdManager.getInstance().showRewardedVideoAd(REWARDED_SPACE, new ShowListener("rewarded video"));
    }

    /**
     * Builds the policy dialog, attaches a listener that prints each user action, shows it through
     * DialogHelper and returns the AlertDialog so a caller can press its buttons.
     */
    public AlertDialog openPrivacyPolicy() {
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this, "example");
        dialog.setPolicyListener(new PolicyActionListener() {
            @Override
            public void onLinkClicked() {
                print("privacy policy link clicked");
            }

            @Override
            public void onAccepted() {
                // Queries PrivacyManager inside the callback, so the printed value is the accepted
                // state as recorded at the moment this runs.
                print("privacy policy accepted: " + PrivacyManager.getInstance(ExampleActivity.this).isPolicyAccepted());
            }

            @Override
            public void onDeclined() {
                print("privacy policy declined");
            }
        });
        AlertDialog shown = DialogHelper.showDialog(this, dialog);
        // Printed right after showDialog returns, so false means the dialog was not on screen at
        // that point.
        print("privacy policy dialog showing: " + shown.isShowing());
        return shown;
    }
}
