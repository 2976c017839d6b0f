/*
 * Builds a privacy-policy consent dialog with three parts: a title formatted with the app name, a
 * body whose user-agreement and privacy-policy phrases become coloured clickable links, and an
 * agree button. createDialog and buildDialog both run refreshContent, so setPolicyText and
 * setAgreementText only take effect if called before either one. Pressing the agree button stores
 * acceptance through PrivacyManager.acceptPolicy. After setPolicyListener, a dismissal without
 * stored acceptance is reported as a decline. Display, link taps, acceptance and decline each
 * record an analytics event through trackEvent.
 */
package com.daltedex.tark.privacy.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.daltedex.business.R;
import com.daltedex.business.StringDecoder;
import com.daltedex.tark.privacy.PrivacyManager;
import com.daltedex.tark.privacy.callback.PolicyActionListener;

import java.util.HashMap;
import java.util.Map;

public class PrivacyPolicyDialog extends BaseChoiceDialog {
    private AppCompatTextView agreeButton;
    private CharSequence policyText;
    private CharSequence agreementText;
    private PolicyActionListener policyListener;
    public PrivacyPolicyDialog(Context context, String pageId) {
        super(context, R.style.Theme_Privacy_Detail_Dialog, pageId);
    }

    /**
     * Falls back to the string resource when no custom text was set or it is empty;
     * getAgreementText below follows the same rule.
     */
    private String getPolicyText() {
        if (!TextUtils.isEmpty(policyText)) {
            return policyText.toString();
        } else {
            return context.getString(R.string.privacy_guide_touchpal_privacy_policy_text);
        }
    }

    /**
     * Returns null if formatting throws; refreshContent treats that like an empty title and hides
     * the title view.
     */
    private String getTitleText() {
        String appName = PrivacyManager.getInstance(context).getAppName();
        String title = null;
        try {
            title = String.format(context.getString(R.string.privacy_guide_touchpal_title), appName);
        } catch (Exception e) {
        }
        return title;
    }

    private String getAgreementText() {
        if (TextUtils.isEmpty(agreementText)) {
            return context.getString(R.string.privacy_guide_touchpal_user_agreement_text);
        } else {
            return agreementText.toString();
        }
    }

    /**
     * Returns without touching detailView when buildContentMessage yields nothing, which happens
     * if either phrase is empty or formatting fails.
     */
    private void applyClickableText() {
        if (detailView == null) {
            return;
        }
        String link = getAgreementText();
        String policy = getPolicyText();
        String contentText = buildContentMessage(link, policy);
        if (TextUtils.isEmpty(contentText)) {
            return;
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(contentText);
        // indexOf finds only the first occurrence of each phrase, and -1 skips that span. For
        // example, for contentText "Read Terms and Policy" and link "Terms", start is 5 and end is
        // 10, so characters 5 to 9 become the link.
        int start = contentText.indexOf(link);
        int end = start + link.length();
        int policyStart = contentText.indexOf(policy);
        int policyEnd = policyStart + policy.length();
        int textColor = context.getResources().getColor(R.color.user_privacy_policy_text_color);
        if (start >= 0) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The listener is told first, then the event is recorded, then PrivacyManager
                    // opens the user agreement.
                    if (policyListener != null) {
                        policyListener.onLinkClicked();
                    }
                    PrivacyPolicyDialog.this.trackEvent(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    PrivacyManager.getInstance(context).openUserAgreement();
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(textColor), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (policyStart >= 0) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (policyListener != null) {
                        policyListener.onLinkClicked();
                    }
                    PrivacyPolicyDialog.this.trackEvent(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    PrivacyManager.getInstance(context).openPrivacyPolicy();
                }
            }, policyStart, policyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(textColor), policyStart, policyEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        detailView.setText(spannableString);
        // Without LinkMovementMethod, taps on the TextView would not reach ClickableSpan.onClick.
        detailView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void refreshContent() {
        String title = getTitleText();
        if (titleView != null) {
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }
        }
        applyClickableText();
    }

    @Override
    public AlertDialog createDialog() {
        // Content is filled before the base class creates the dialog, so the built dialog shows
        // the current title and link text.
        refreshContent();
        AlertDialog dialog = super.createDialog();
        if (dialog != null) {
            // Replaces the window's default background with a transparent one.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        return dialog;
    }

    public PrivacyPolicyDialog setPolicyText(CharSequence text) {
        this.policyText = text;
        return this;
    }

    public PrivacyPolicyDialog setAgreementText(CharSequence text) {
        this.agreementText = text;
        return this;
    }

    @Override
    protected void initContent() {
        contentView = inflater.inflate(R.layout.privacy_policy_dialog_layout, null);
        titleView = contentView.findViewById(R.id.privacy_policy_guide_title_text);
        detailView = contentView.findViewById(R.id.privacy_policy_guide_summary_middle_text);
        agreeButton = contentView.findViewById(R.id.privacy_policy_guide_agree_btn);
    }

    @Override
    public void onDialogShown() {
        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
    }
    /**
     * Overrides the builder's positive button by routing it to setAgreeButton, so the agree button
     * from the custom layout is used instead.
     */
    public AlertDialog.Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        return setAgreeButton(text, listener);
    }

    @Override
    public AlertDialog buildDialog() {
        refreshContent();
        return super.buildDialog();
    }

    /**
     * Formats the content message with app name, agreement text and policy text in that order;
     * empty input or a formatting exception yields null.
     */
    private String buildContentMessage(final String link, final String policy) {
        if (TextUtils.isEmpty(link) || TextUtils.isEmpty(policy)) {
            return null;
        }
        String appName = PrivacyManager.getInstance(context).getAppName();
        try {
            return String.format(context.getString(R.string.privacy_guide_touchpal_content_message), appName, link, policy);
        } catch (Exception e) {
            return null;
        }
    }

    public PrivacyPolicyDialog setAgreeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        if (agreeButton != null) {
            // Empty text hides the button, but the click handler below is still installed.
            if (TextUtils.isEmpty(text)) {
                agreeButton.setVisibility(View.GONE);
            } else {
                agreeButton.setVisibility(View.VISIBLE);
                agreeButton.setText(text);
            }
            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acceptance is stored before the listener runs and before dismissal, so a
                    // dismiss listener that checks isPolicyAccepted sees it as accepted.
                    PrivacyManager.getInstance(context).acceptPolicy();
                    PrivacyPolicyDialog.this.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                    if (listener != null) {
                        listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    PrivacyPolicyDialog.this.dismissDialog();
                }
            });
        }
        return this;
    }

    /**
     * Resets the agree button to the default accept label and replaces any handler from
     * setAgreeButton with one that calls onAccepted; whichever of the two setters runs last owns
     * the button.
     */
    public PrivacyPolicyDialog setPolicyListener(final PolicyActionListener listener) {
        policyListener = listener;
        if (agreeButton != null) {
            agreeButton.setText(R.string.privacy_guide_accept_btn_text);
            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrivacyManager.getInstance(context).acceptPolicy();
                    PrivacyPolicyDialog.this.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                    if (listener != null) {
                        listener.onAccepted();
                    }
                    PrivacyPolicyDialog.this.dismissDialog();
                }
            });
        }
        // Every dismissal reaches this listener, including the one after accepting. The
        // isPolicyAccepted check tells the two apart, so onDeclined fires only when no acceptance
        // was stored.
        applyDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener == null) {
                    return;
                }
                if (!PrivacyManager.getInstance(context).isPolicyAccepted()) {
                    PrivacyPolicyDialog.this.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                    listener.onDeclined();
                }
            }
        });
        return this;
    }

    /**
     * The pageId parameter shadows the field: this.pageId is the dialog's page and the argument is
     * stored under a second key.
     */
    private void trackEvent(String eventName, String pageId) {
        String category = StringDecoder.decode("");
        String name = StringDecoder.decode("") + eventName;
        Map<String, Object> values = new HashMap<>();
        values.put(StringDecoder.decode(""), this.pageId);
        values.put(StringDecoder.decode(""), pageId);
        PrivacyManager.getInstance(context).recordEvent(category, name, values);
    }
}
