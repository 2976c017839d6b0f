/*
 * Shows dialogs built by BaseChoiceDialog subclasses: each path calls createDialog, shows the
 * result with outside-touch cancel turned off and any exception caught, then calls onDialogShown.
 * The InputMethodService variant first ties the dialog window to the input method's window token.
 * showCountryPicker assembles an ExpandableRegionDialog over an ExpandableRegionAdapter of the
 * privacy country regions, wires the selection callback, and shows it through the same path.
 */
package com.daltedex.tark.privacy.ui;

import android.app.Dialog;
import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.os.IBinder;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.daltedex.business.StringDecoder;
import com.daltedex.tark.privacy.callback.PrivacySelectionCallback;
import com.daltedex.tark.privacy.region.CountryRegion;

public class DialogHelper{

    public static AlertDialog showDialog(Context context, BaseChoiceDialog dialogBuilder){
        // A null builder returns null without creating anything.
        if(dialogBuilder == null){
            return null;
        }
        AlertDialog dialog = dialogBuilder.createDialog();
        if(dialog != null){
            showDialogSafely(dialog);
            // Called even when showing threw, because the result of the show step is ignored.
            dialogBuilder.onDialogShown();
        }
        return dialog;
    }

    public static AlertDialog showDialog(InputMethodService service, BaseChoiceDialog dialogBuilder){
        // Both a service and a builder are required; otherwise null is returned.
        if(dialogBuilder == null || service == null){
            return null;
        }
        AlertDialog dialog = dialogBuilder.createDialog();
        if(dialog != null){
            // The window parameters must be set before show(), which is when the dialog window is
            // added.
            attachAndShow(service, dialog);
            dialogBuilder.onDialogShown();
        }
        return dialog;
    }

    public static AlertDialog showCountryPicker(Context context, PrivacySelectionCallback selectionCallback){
        ExpandableRegionDialog regionDialog = new ExpandableRegionDialog(context, StringDecoder.decode(""));
        // The regions become the adapter's groups; the adapter reads and writes the stored
        // selection itself.
        CountryRegion[] groups = CountryRegion.getPrivacyCountryRegions(context);
        ExpandableRegionAdapter adapter = new ExpandableRegionAdapter(context, groups);
        regionDialog.setRegionAdapter(adapter);
        regionDialog.setRegionListener(selectionCallback);
        AlertDialog dialog = regionDialog.createDialog();
        if(dialog != null){
            showDialogSafely(dialog);
            regionDialog.onDialogShown();
        }
        return dialog;
    }

    private static boolean showDialogSafely(Dialog dialog){
        // Returns true only when show() completed without throwing; exceptions are printed, not
        // rethrown.
        boolean isSuccess = false;
        try{
            // Set on every show, so touching outside never cancels these dialogs.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            isSuccess = true;
        }catch(Exception e){
            e.printStackTrace();
        }

        return isSuccess;
    }

    // Attaches the dialog to the input method window before showing it
    private static boolean attachAndShow(InputMethodService service, Dialog dialog){
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        // The token of the input method's decor view lets the dialog be added as a window attached
        // to the keyboard window.
        IBinder token = service.getWindow().getWindow().getDecorView().getWindowToken();
        params.token = token;
        // An attached-dialog window type needs the parent token set above.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // Assignment replaces any flags already on the window instead of adding to them.
        params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        if(token == null){
            // A missing token is only logged; show is still attempted, and any failure is caught
            // in showDialogSafely.
            new Exception().printStackTrace();
        }
        return showDialogSafely(dialog);
    }

}
