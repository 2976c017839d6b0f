/*
 * A Robolectric test that walks the example activity through its full sequence. It starts a local
 * server on example/configs and launches ExampleActivity with that address. It then loads and
 * shows an interstitial, loads and plays a rewarded video, and accepts the privacy policy. SDK
 * callbacks arrive asynchronously, so the test moves on by watching host.printed grow and idles
 * the main looper between checks. The user's actions are played directly on the dialogs and
 * activities that Robolectric records.
 */
package com.daltedex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.daltedex.business.R;
import com.daltedex.server.StandInServer;
import com.qq.e.ads.PortraitADActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the example host under Robolectric (see the README): the server stand-in serves
 * example/configs, and the user's part (closing the ads, agreeing to the policy) is played here.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        StandInServer server = new StandInServer(new File("example/configs"));
        String address = server.start();
        System.out.println("[example] server stand-in: " + address);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
                .putExtra(ExampleActivity.EXTRA_SERVER, address);
        ExampleActivity host = Robolectric.buildActivity(ExampleActivity.class, start).setup().get();

        host.loadInterstitial();
        // Two lines are expected by this point: the initialize line from onCreate and one load
        // result, so a size of 2 means the interstitial load callback has run.
        waitFor(() -> host.printed.size() >= 2);
        host.showInterstitial();
        Dialog interstitial = ShadowDialog.getLatestDialog();
        host.print("interstitial on screen: " + (interstitial != null && interstitial.isShowing()));
        if (interstitial != null) {
            ((ViewGroup) interstitial.findViewById(android.R.id.content)).getChildAt(0).performClick();
            interstitial.dismiss();
        }
        shadowOf(Looper.getMainLooper()).idle();

        // Snapshot of the count, so the wait below ends on any new line, whether the rewarded load
        // succeeded or failed.
        int printed = host.printed.size();
        host.loadRewardedVideo();
        waitFor(() -> host.printed.size() > printed);
        host.showRewardedVideo();
        // The rewarded video is expected as a started activity rather than a dialog, so it is
        // taken from the application's next started intent.
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        host.print("rewarded video started: " + (video != null ? video.getComponent().getShortClassName() : "nothing"));
        if (video != null) {
            ActivityController<PortraitADActivity> player = Robolectric.buildActivity(PortraitADActivity.class, video).setup();
            // Advances the looper clock by the video's length so the player's timed work can run
            // before the player is torn down.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PortraitADActivity.VIDEO_MILLIS));
            player.pause().stop().destroy();
        }

        host.openPrivacyPolicy().findViewById(R.id.privacy_policy_guide_agree_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * Polls for up to 30000 ms and idles the main looper each round so posted callbacks run; on
     * timeout it returns without error, and the later steps print what they find.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
