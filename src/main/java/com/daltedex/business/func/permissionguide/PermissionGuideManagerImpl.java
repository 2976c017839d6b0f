/*
 * Builds and runs a permission guide dialog with up to four rows: auto start, app protection,
 * drawing over other apps, and usage access. A row is shown only when it has a usable settings
 * intent, and the overlay and usage rows also need the permission to be missing. shownCount counts
 * the visible rows and doneCount counts the finished ones. Clicks through PermissionClickListener
 * and permission re-checks in refreshStates raise doneCount, and finishIfAllDone dismisses the
 * dialog and reports SUCCESS once the two counts match. State changes go to one optional
 * StateCallback, and a decoded preference flag lets showIfNeeded display the guide only once.
 */
package com.daltedex.business.func.permissionguide;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.daltedex.business.R;
import com.daltedex.business.StringDecoder;
import com.daltedex.business.bbase;
import com.daltedex.business.utils.PrefsHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Process-wide singleton created by register(). Its package-private fields are shared with
 * PermissionClickListener and ClickRecheckTask.
 */
public class PermissionGuideManagerImpl implements PermissionGuideManager {
    private static final String tagPermissionGuide = StringDecoder.decode("");

    private static final String prefKeyGuideShown = StringDecoder.decode("");

    private static PermissionGuideManagerImpl instance;

    /**
     * Number of rows made visible by bindButton in the current dialog. showDialog resets it to 0.
     */
    private int shownCount;

    /**
     * Number of rows finished. The dialog closes when this equals shownCount.
     */
    int doneCount;

    /**
     * Non-null only while the usage row is shown. The listeners compare intents by identity
     * against this field and overlayIntent to pick out those two rows.
     */
    Intent usageIntent;

    Intent overlayIntent;

    /**
     * Set by refreshStates when it runs with a dialog showing. Once it is set, clicks on the usage
     * and overlay rows no longer count as done, and the permission check does the counting
     * instead.
     */
    boolean checkStarted;

    /**
     * Guards so that the usage and overlay rows each add to doneCount at most once per dialog.
     */
    private boolean usageGranted;

    private boolean overlayGranted;

    /**
     * True from showDialog until finishIfAllDone closes the dialog. refreshStates does nothing
     * while this is false.
     */
    private boolean dialogShowing;

    /**
     * Held weakly, so this manager alone does not keep the dialog and its view from being garbage
     * collected.
     */
    private WeakReference<Dialog> dialogRef = new WeakReference<>(null);

    private WeakReference<View> viewRef = new WeakReference<>(null);

    private StateCallback callback;

    /**
     * Returns false for a matched vendor while the guide-shown preference is still true. On API 19
     * to 22 it asks AppOpsManager through reflection, and on API 23 and above it uses
     * Settings.canDrawOverlays.
     */
    private static boolean hasOverlayPermission(Context context) {
        context = context.getApplicationContext();
        //vendor black list
        final String vendor = VendorResolver.detectVendor().toLowerCase();
        if (vendor.contains(StringDecoder.decode("")) &&
                StringDecoder.decode("").equals(VendorResolver.detectVendor())) {
            boolean shouldCheck = PrefsHelper.getInstance().getBoolean(PermissionGuideManagerImpl.prefKeyGuideShown, true);
            if (shouldCheck) {
                return false;
            }
        }
        // Between KITKAT and M there is no public overlay check, so the op is queried through a
        // reflected method using the caller's uid.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String checkOp = StringDecoder.decode("");
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringDecoder.decode(""));

            try {
                Method method = AppOpsManager.class.getMethod(checkOp, int.class, int.class, String.class);
                method.setAccessible(true);
                // 24 is the app op code for drawing over other apps
                int res = (int) method.invoke(appOpsManager, 24, Binder.getCallingUid(), context.getPackageName());
                // Any mode other than MODE_ALLOWED, such as ignored or default, counts as not
                // granted.
                return res == AppOpsManager.MODE_ALLOWED;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return android.provider.Settings.canDrawOverlays(context);
            }
        }

        // Reached below KITKAT or when a reflective step threw one of the caught exceptions. The
        // permission is then treated as held.
        return true;
    }

    /**
     * Usage access counts as held only when the app op mode is MODE_ALLOWED for this process's
     * uid. Below LOLLIPOP it is treated as held.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static boolean hasUsagePermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        AppOpsManager appOpsManager = (AppOpsManager) context.getApplicationContext().getSystemService(StringDecoder.decode(""));
        int mode = appOpsManager.checkOpNoThrow(StringDecoder.decode(""),
                android.os.Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    @Override
    public void doTest() {

    }

    /**
     * The callback is cleared first, so the dismiss below delivers no EXIT to it.
     */
    @Override
    public void destroy() {
        this.callback = null;
        Dialog dialog = dialogRef.get();
        if (null != dialog && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the singleton with double-checked locking and hands it to bbase.Registry on every
     * call. Repeated calls register the same instance again.
     */
    public static void register() {
        if (null == instance) {
            synchronized (PermissionGuideManagerImpl.class) {
                if (null == instance) {
                    instance = new PermissionGuideManagerImpl();
                }
            }
        }
        bbase.Registry.setPermissionGuideManager(instance);
    }

    @Override
    public void init() {
    }

    /**
     * Asks the vendor provider for the overlay settings intent and returns null when nothing can
     * handle it, which makes showDialog hide the row.
     */
    @Override
    public Intent getOverlayIntent(Context context) {
        Intent intent = PermissionGuide.getProvider().getOverlayIntent(context);

        if (!PermissionGuide.canResolve(context, intent)) {
            intent = null;
        }
        return intent;
    }

    /**
     * Applies the same resolve check as getOverlayIntent, here for the app protection screen.
     */
    @Override
    public Intent getProtectAppIntent(Context context) {
        Intent intent = PermissionGuide.getProvider().getProtectAppIntent(context);

        if (!PermissionGuide.canResolve(context, intent)) {
            intent = null;
        }
        return intent;
    }

    @Override
    public Intent getUsageIntent(Context context) {
        Intent intent = PermissionGuide.getProvider().getUsageIntent(context);

        if (!PermissionGuide.canResolve(context, intent)) {
            intent = null;
        }
        return intent;
    }

    @Override
    public void show(Context context, boolean autoStart, boolean protect, boolean overlay) {
        showIfNeeded(context, autoStart, protect, overlay, false);
    }

    @Override
    public Intent getAutoStartIntent(Context context) {
        Intent intent = PermissionGuide.getProvider().getAutoStartIntent(context);

        if (!PermissionGuide.canResolve(context, intent)) {
            intent = null;
        }
        return intent;
    }

    /**
     * Shows the dialog only while the decoded guide-shown preference is still true, which is its
     * default. It then stores false, so later calls do nothing, even if the dialog never appeared
     * because no row had an intent.
     */
    @Override
    public void showIfNeeded(Context context, boolean autoStart, boolean protect, boolean overlay, boolean clearTask) {
        boolean shouldCheck = PrefsHelper.getInstance().getBoolean(PermissionGuideManagerImpl.prefKeyGuideShown, true);
        if (shouldCheck) {
            showDialog(context, autoStart, protect, overlay, clearTask);
            PrefsHelper.getInstance().putBoolean(PermissionGuideManagerImpl.prefKeyGuideShown, false);
        }
    }


    /**
     * Passes clearTask as false, so the usage row is never built.
     */
    @Override
    public void showDialogWithoutUsage(Context context, boolean autoStart, boolean protect, boolean overlay) {
        showDialog(context, autoStart, protect, overlay, false);
    }

    /**
     * Resets all per-dialog state, binds each row, and shows the dialog only if at least one row
     * has an intent. Example: with autoStart and overlay requested, a resolvable auto start intent
     * and overlay already granted, one row is shown, shownCount is 1 and overlayGranted is true.
     */
    @Override
    public void showDialog(Context context, boolean autoStart, boolean protect, boolean overlay, boolean clearTask) {
        // The two intents are cleared first because they are assigned only when their row is
        // requested. Without this, a previous dialog's values would make those rows appear.
        dialogShowing = true;
        usageIntent = null;
        overlayIntent = null;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_permission, null);

        viewRef = new WeakReference<>(view);

        // Not cancelable, so back or an outside tap cannot close it. Only the close button,
        // destroy and finishIfAllDone dismiss it.
        final Dialog dialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).create();

        dialogRef = new WeakReference<>(dialog);

        usageGranted = false;
        overlayGranted = false;
        shownCount = 0;
        doneCount = 0;

        View autoStartContainer = view.findViewById(R.id.dialog_pm_auto_start_container);
        View autoStartStateButton = view.findViewById(R.id.dialog_pm_auto_start_state);
        View protectContainer = view.findViewById(R.id.dialog_pm_protect_container);
        View protectStateButton = view.findViewById(R.id.dialog_pm_protect_state);
        View overlayContainer = view.findViewById(R.id.dialog_pm_overlay_container);
        View overlayStateButton = view.findViewById(R.id.dialog_pm_overlay_state);
        View usageContainer = view.findViewById(R.id.dialog_pm_app_usage_container);
        View usageStateButton = view.findViewById(R.id.dialog_pm_app_usage_state);
        View close = view.findViewById(R.id.dialog_pm_close);

        Intent autoStartIntent = autoStart ? getAutoStartIntent(context) : null;
        bindButton(dialog, autoStartContainer, autoStartStateButton, autoStartIntent, StringDecoder.decode(""),
                PermissionGuideManager.State.AUTO_START);

        Intent protectAppIntent = protect ? getProtectAppIntent(context) : null;
        bindButton(dialog, protectContainer, protectStateButton, protectAppIntent, StringDecoder.decode(""),
                PermissionGuideManager.State.PROTECT_APP);

        if (overlay) {
            overlayIntent = getOverlayIntent(context);
            // An already granted permission leaves overlayIntent null, which hides the row and
            // stops refreshStates from counting it.
            if (null != overlayIntent && hasOverlayPermission(context)) {
                overlayIntent = null;
                overlayGranted = true;
            }
        }
        bindButton(dialog, overlayContainer, overlayStateButton, overlayIntent, StringDecoder.decode(""),
                PermissionGuideManager.State.DRAW_OVERLAY);

        // The usage row needs clearTask and LOLLIPOP or newer. Its intent is built from a decoded
        // action and, unlike the others, is not resolve-checked.
        if (clearTask && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            usageIntent = new Intent(StringDecoder.decode(""));
            if (hasUsagePermission(context)) {
                usageIntent = null;
                usageGranted = true;
            }
        }
        bindButton(dialog, usageContainer, usageStateButton, usageIntent, StringDecoder.decode(""),
                State.USAGE_STATE);

        // Reports FAIL only if the dialog was still showing. The usage event is recorded either
        // way.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (null != dialog && dialog.isShowing()) {
                        notifyCallback(PermissionGuideManager.State.FAIL);
                        dialog.dismiss();
                    }
                    bbase.usage().record(StringDecoder.decode(""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Reports EXIT after any dismissal, in addition to the FAIL or SUCCESS from whichever path
        // dismissed the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                notifyCallback(PermissionGuideManager.State.EXIT);
            }
        });

        // With no row to show, the dialog is built but never shown, and SHOW is not reported.
        if (autoStartIntent != null || protectAppIntent != null || overlayIntent != null || usageIntent != null) {
            try {
                bbase.usage().record(StringDecoder.decode(""));
                if (!dialog.isShowing()) {
                    notifyCallback(PermissionGuideManager.State.SHOW);
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When the intent is non-null, the row is shown with a click listener, counted in shownCount,
     * and its state indicator starts disabled. A null intent hides the row, so it never counts
     * toward completion.
     */
    private void bindButton(final Dialog dialog, final View containerView, final View stateView,
                    final Intent intent, final String recordKey, final State state) {
        if (intent != null) {
            shownCount++;

            // The decoded extra's value, or -1 if it is absent, tells PermissionClickListener
            // whether to launch through OuterPermissionActivity.
            int req = intent.getIntExtra(StringDecoder.decode(""), -1);

            containerView.setVisibility(View.VISIBLE);
            stateView.setEnabled(false);

            containerView.setOnClickListener(new PermissionClickListener(this,state,intent,req,containerView,dialog,stateView,recordKey));
        } else {
            containerView.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses the dialog and reports SUCCESS only when it exists, is showing, and doneCount
     * equals shownCount. For example, with 3 rows shown, the third completed row closes it.
     */
    void finishIfAllDone(Dialog dialog) {
        try {
            if (null != dialog && doneCount == shownCount && dialog.isShowing()) {
                bbase.usage().record(StringDecoder.decode(""));
                dialogShowing = false;
                dialog.dismiss();
                notifyCallback(PermissionGuideManager.State.SUCCESS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-checks usage and overlay permissions while a dialog is open. Each newly granted
     * permission locks its row, enables its indicator, adds one to doneCount once, and reports its
     * OPEN state, and completion is tested afterwards.
     */
    @Override
    public void refreshStates() {
        if (dialogShowing) {
            checkStarted = true;
            View view = viewRef.get();
            if (null != view) {
                // Uses the application context from bbase.app(), since no context is passed in.
                if (usageIntent != null && hasUsagePermission(bbase.app())) {
                    View container = view.findViewById(R.id.dialog_pm_app_usage_container);
                    container.setClickable(false);
                    view.findViewById(R.id.dialog_pm_app_usage_state).setEnabled(true);
                    if (!usageGranted) {
                        ++doneCount;
                        usageGranted = true;
                        notifyCallback(PermissionGuideManager.State.USAGE_STATE_OPEN);
                    }
                }
                if (overlayIntent != null && hasOverlayPermission(bbase.app())) {
                    View container = view.findViewById(R.id.dialog_pm_overlay_container);
                    container.setClickable(false);
                    view.findViewById(R.id.dialog_pm_overlay_state).setEnabled(true);
                    if (!overlayGranted) {
                        ++doneCount;
                        overlayGranted = true;
                        notifyCallback(PermissionGuideManager.State.DRAW_OVERLAY_OPEN);
                    }
                }
                finishIfAllDone(dialogRef.get());
            }
        }
    }

    @Override
    public void setCallback(StateCallback callback) {
        this.callback = callback;
    }

    /**
     * The field is read once into a local, so a null set by setCallback between the check and the
     * call cannot cause a null dereference.
     */
    void notifyCallback(State state) {
        StateCallback cb = callback;
        if (null != cb) {
            cb.onStateChanged(state);
        }
    }

}
