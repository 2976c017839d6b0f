package com.daltedex.tark.privacy.callback;

/**
 * Told what the user did in the privacy policy dialog.
 */
public interface PolicyActionListener {
    void onLinkClicked();

    void onAccepted();

    void onDeclined();
}
