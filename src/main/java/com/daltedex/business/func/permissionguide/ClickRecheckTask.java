/*
 * Runs shortly after a permission row is clicked and marks that row as done by making the clicked
 * view unclickable and enabling its state indicator. Usage and overlay rows are left alone once a
 * settings recheck has begun.
 */
package com.daltedex.business.func.permissionguide;

import android.view.View;

class ClickRecheckTask implements Runnable{
    final PermissionClickListener listener;
    final View view;
    ClickRecheckTask(PermissionClickListener listener, View view) {
        this.listener=listener;
        this.view=view;
    }

    @Override
    public void run() {
        if (listener.intent != listener.manager.usageIntent && listener.intent != listener.manager.overlayIntent) {
            view.setClickable(false);
            listener.stateView.setEnabled(true);
        } else
            {
            if (!listener.manager.checkStarted) {
                view.setClickable(false);
                listener.stateView.setEnabled(true);
            }
        }
    }
}
