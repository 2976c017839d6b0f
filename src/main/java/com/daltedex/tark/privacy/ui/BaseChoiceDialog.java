/*
 * Builds an AlertDialog from a content view that a subclass inflates, using a context wrapped in
 * the given theme style. The constructor rejects an empty pageId, then calls initContent, which
 * must fill contentView and may set titleView and detailView; the result becomes the builder's
 * view. The title and detail setters hide their view when the text is empty. createDialog stores
 * the created dialog in the dialog field, which dismissDialog later reads, so dismissing only
 * works on a dialog that came from createDialog. The methods that return AlertDialog.Builder only
 * delegate to the chaining setters.
 */
package com.daltedex.tark.privacy.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.daltedex.business.StringDecoder;

public abstract class BaseChoiceDialog extends AlertDialog.Builder{

    protected LayoutInflater inflater;
    protected AlertDialog dialog;

    protected Context context;
    private int styleRes;
    protected AppCompatTextView titleView, detailView;
    protected View contentView;
    protected String pageId;

    public BaseChoiceDialog(Context context, int styleRes, String pageId){
        // The themed wrapper is built by a static helper because nothing may run before super();
        // the builder then creates its dialog from the themed context.
        super(wrapContext(context, styleRes), styleRes);
        // A null or empty pageId throws IllegalArgumentException before any view is inflated.
        if(TextUtils.isEmpty(pageId)){
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        this.context = context;
        this.styleRes = styleRes;
        this.pageId = pageId;
        // initContent runs inside this constructor, before a subclass constructor body runs, so a
        // subclass field set there must not also have an initializer, or the initializer would
        // overwrite it.
        initViews();
    }

    private void initViews(){
        // The inflater uses the same themed wrapper, so the layouts that initContent inflates
        // resolve their attributes against styleRes.
        inflater = LayoutInflater.from(wrapContext(context, styleRes));
        initContent();
        setView(contentView);
    }

    protected abstract void initContent();

    /**
     * If show() throws, the stack trace is printed and a newly created dialog is returned unshown;
     * neither path stores it in the dialog field.
     */
    public AlertDialog showSafely(){
        try{
            return super.show();
        }catch(Exception e){
            e.printStackTrace();
        }

        return super.create();
    }

    /**
     * A null detailView makes this a no-op; the builder itself is returned for chaining.
     */
    public BaseChoiceDialog setDetailText(CharSequence detail){
        if(detailView != null){
            if(TextUtils.isEmpty(detail)){
                detailView.setVisibility(View.GONE);
            }else{
                detailView.setText(detail);
                detailView.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    public BaseChoiceDialog setTitleText(CharSequence title){
        if(titleView != null){
            if(TextUtils.isEmpty(title)){
                titleView.setVisibility(View.GONE);
            }else{
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    public BaseChoiceDialog applyDismissListener(DialogInterface.OnDismissListener listener){
        super.setOnDismissListener(listener);
        return this;
    }

    public AlertDialog createDialog(){
        // Kept in the dialog field so dismissDialog and subclass button handlers can reach the
        // live dialog.
        dialog = super.create();
        if(dialog.getWindow() != null){
            // Dialog implements Window.Callback, so this routes the window's key and touch events
            // to the dialog itself.
            dialog.getWindow().setCallback(dialog);
        }
        return dialog;
    }

    public void dismissDialog(){
        // Before createDialog has run, or when the dialog is already hidden, nothing happens.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    private static Context wrapContext(Context context, int styleId) {
        return new ContextThemeWrapper(context,
                styleId);
    }

    public String getPageId(){
        return pageId;
    }

    public AlertDialog buildDialog(){
        return createDialog();
    }

    /**
     * Returns the same builder as setDetailText, typed as AlertDialog.Builder.
     */
    public AlertDialog.Builder setDetail(CharSequence detail){
        return setDetailText(detail);
    }

    public AlertDialog.Builder setTitleContent(CharSequence title){
        return setTitleText(title);
    }

    public AlertDialog.Builder setDismissListener(DialogInterface.OnDismissListener listener){
        return applyDismissListener(listener);
    }

    /**
     * DialogHelper calls this after it has tried to show the dialog.
     */
    public abstract void onDialogShown();
}
