/*
 * Handles a click on one permission row of the guide dialog and reports the row's state to the
 * manager's callback. It then counts the row as done and opens the row's settings screen, either
 * directly or wrapped in OuterPermissionActivity. Next it asks the manager to close the dialog if
 * every shown row is done, schedules a ClickRecheckTask for 100 ms later, and records a usage
 * event.
 */
package com.daltedex.business.func.permissionguide;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.daltedex.business.StringDecoder;
import com.daltedex.business.bbase;

class PermissionClickListener implements View.OnClickListener{

    final PermissionGuideManagerImpl manager;
    final PermissionGuideManager.State state;
    final Intent intent;
    /**
     * Value of the intent's request extra as read in bindButton. A value of -1 means the extra was
     * absent, and the intent is then started as is.
     */
    final int intExtra;
    final View containerView;
    final Dialog dialog;
    final View stateView;
    final String recordKey;

    PermissionClickListener(PermissionGuideManagerImpl manager, PermissionGuideManager.State state,Intent intent, int intExtra, View containerView, Dialog dialog,
                                   View stateView, String recordKey) {
        this.manager = manager;
        this.state = state;
        this.intent = intent;
        this.intExtra = intExtra;
        this.containerView = containerView;
        this.dialog = dialog;
        this.stateView = stateView;
        this.recordKey = recordKey;
    }

    @Override
    public void onClick(View v) {
        manager.notifyCallback(state);
        // Usage and overlay rows count as done here only before refreshStates has set
        // checkStarted. After that, refreshStates counts them when it finds the permission
        // granted.
        if (intent == manager.usageIntent || intent == manager.overlayIntent) {
            if (!manager.checkStarted) {
                ++manager.doneCount;
            }
        } else {
            ++manager.doneCount;
        }
        if (intExtra == -1) {
            try {
                containerView.getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // intents carrying the extra are launched through OuterPermissionActivity
            Intent containerIntent = new Intent(containerView.getContext(), OuterPermissionActivity.class);
            containerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            containerIntent.putExtra(StringDecoder.decode(""), intent);

            try {
                containerView.getContext().startActivity(containerIntent);
            } catch (Exception e) {
            }
        }


        manager.finishIfAllDone(dialog);

        // The recheck runs on the state view's handler after 100 ms, and by then refreshStates may
        // already have set checkStarted.
        stateView.postDelayed(new ClickRecheckTask(this,v),100);
        bbase.usage().record(recordKey);
    }
}
