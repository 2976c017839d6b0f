/*
 * Stand-in for the Kuaishou ad SDK, which is not available here: one ad. Its texts and image
 * addresses name its placement; the addresses use a scheme that nothing serves. Reward and
 * interstitial ads show as a plain dialog, the others as a plain view; shows, clicks, the reward
 * (after the video time) and the close reach the interaction listener.
 */
package com.kuaishou.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class KsAd {
    public static final long VIDEO_MILLIS = 3000;
    public static final long SPLASH_MILLIS = 5000;

    private final int kind;
    private final String placement;
    private final int index;
    private InteractionListener listener;
    private boolean shown;

    public interface InteractionListener {
        void onShow();

        void onClick();

        void onReward();

        void onClose();
    }

    KsAd(int kind, String placement, int index) {
        this.kind = kind;
        this.placement = placement;
        this.index = index;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public String getTitle() {
        return "Kuaishou ad " + index + " of " + placement;
    }

    public String getDescription() {
        return "Stand-in ad for placement " + placement;
    }

    public String getIconUrl() {
        return "stand-in://kuaishou/" + placement + "/" + index + "/icon";
    }

    public String getImageUrl() {
        return "stand-in://kuaishou/" + placement + "/" + index + "/image";
    }

    public void click() {
        if (listener != null) {
            listener.onClick();
        }
    }

    private void showOnce() {
        if (!shown && listener != null) {
            shown = true;
            listener.onShow();
        }
    }

    /**
     * A reward or interstitial ad over the activity; false when shown before.
     */
    public boolean show(Activity activity) {
        if (shown) {
            return false;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(getView(activity));
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onClose();
            }
        });
        dialog.show();
        showOnce();
        if (kind == KsAdSdk.KIND_REWARD) {
            KsAdSdk.MAIN.postDelayed(() -> {
                if (dialog.isShowing() && listener != null) {
                    listener.onReward();
                }
            }, VIDEO_MILLIS);
        }
        return true;
    }

    /**
     * A plain view of the ad; its exposure is reported when it is attached, and a splash view ends
     * after SPLASH_MILLIS.
     */
    public View getView(Context context) {
        TextView view = new TextView(context);
        view.setText(getTitle());
        view.setOnClickListener(v -> click());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                showOnce();
                if (kind == KsAdSdk.KIND_SPLASH) {
                    KsAdSdk.MAIN.postDelayed(() -> {
                        if (listener != null) {
                            listener.onClose();
                        }
                    }, SPLASH_MILLIS);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
