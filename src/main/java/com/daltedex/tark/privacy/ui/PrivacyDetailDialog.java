/*
 * Shows a detail text with up to two buttons inflated from privacy_detail_dialog_layout, all
 * hidden until they are given text. Each button records a usage event through PrivacyManager,
 * forwards the click to its listener with the stored dialog and the matching DialogInterface
 * button constant, then dismisses. onDialogShown records a separate event. The buttons are plain
 * views with their own click handlers rather than builder buttons, so the listener receives the
 * dialog field, which is set only by createDialog.
 */
package com.daltedex.tark.privacy.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.daltedex.business.R;
import com.daltedex.business.StringDecoder;
import com.daltedex.tark.privacy.PrivacyManager;

import java.util.HashMap;
import java.util.Map;

public class PrivacyDetailDialog extends BaseChoiceDialog{

    private AppCompatButton negativeButton, positiveButton;

    public PrivacyDetailDialog(Context context, String pageId){
        // The theme is fixed here; the non-empty pageId rule comes from the base constructor.
        super(context, R.style.Theme_Privacy_Detail_Dialog, pageId);
    }

    public AlertDialog.Builder setPositiveAction(CharSequence text, DialogInterface.OnClickListener listener){
        // Same as applyPositiveButton, returned as an AlertDialog.Builder.
        return applyPositiveButton(text, listener);
    }

    public AlertDialog.Builder setNegativeAction(CharSequence text, DialogInterface.OnClickListener listener){
        return applyNegativeButton(text, listener);
    }

    /**
     * Empty text hides the button; the text and click handler are set in either case, and a later
     * call replaces the earlier handler.
     */
    public PrivacyDetailDialog applyNegativeButton(CharSequence text, DialogInterface.OnClickListener listener){
        if(negativeButton != null){
            if(TextUtils.isEmpty(text)){
                negativeButton.setVisibility(View.GONE);
            }else{
                negativeButton.setVisibility(View.VISIBLE);
            }
            negativeButton.setText(text);

            negativeButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    // Order matters: the event is recorded first, then the listener runs while the
                    // dialog is still showing, and only then is it dismissed.
                    trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                    if(listener != null){
                        listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                    dismissDialog();
                }
            });
        }
        return this;
    }

    public PrivacyDetailDialog applyPositiveButton(CharSequence text, DialogInterface.OnClickListener listener){
        if(positiveButton != null){
            if(TextUtils.isEmpty(text)){
                positiveButton.setVisibility(View.GONE);
            }else{
                positiveButton.setVisibility(View.VISIBLE);
            }
            positiveButton.setText(text);
            // Same sequence as the negative button, reported with BUTTON_POSITIVE.
            positiveButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                    if(listener != null){
                        listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    dismissDialog();
                }
            });
        }
        return this;

    }

    @Override
    protected void initContent(){
        // Runs from the base constructor; every view starts hidden so only the parts a caller
        // configures appear.
        contentView = inflater.inflate(R.layout.privacy_detail_dialog_layout, null);
        detailView = contentView.findViewById(R.id.privacy_policy_detail_text);
        negativeButton = contentView.findViewById(R.id.privacy_detail_negative_btn);
        positiveButton = contentView.findViewById(R.id.privacy_detail_positive_btn);

        if(detailView != null){
            detailView.setVisibility(View.GONE);
        }

        if(negativeButton != null){
            negativeButton.setVisibility(View.GONE);
        }

        if(positiveButton != null){
            positiveButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDialogShown(){
        // Called by DialogHelper after the show attempt, so it is recorded even if showing failed.
        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void trackEvent(String event_type, String event_id){
        String category = StringDecoder.decode("");
        // The event id is a fixed prefix followed by event_type.
        String id = StringDecoder.decode("") + event_type;
        Map<String, Object> label = new HashMap<String, Object>();
        // The label map carries this dialog's pageId along with the event_id for
        // PrivacyManager.recordUsage.
        label.put(StringDecoder.decode(""), pageId);
        label.put(StringDecoder.decode(""), event_id);

        PrivacyManager.getInstance(context).recordUsage(category, id, label);
    }
}
