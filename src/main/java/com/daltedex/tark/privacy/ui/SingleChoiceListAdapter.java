/*
 * A ChoiceListAdapter whose rows come from privacy_single_choice_layout. After the base class
 * binds a row, getView replaces the check mark of a CheckedTextView check view with the theme's
 * single-choice indicator, resolved from the row's own context.
 */
package com.daltedex.tark.privacy.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.daltedex.business.R;

public class SingleChoiceListAdapter extends ChoiceListAdapter{

    public SingleChoiceListAdapter(Context context, CharSequence[] items){
        super(context, items);
    }

    public SingleChoiceListAdapter(Context context, CharSequence[] items, CharSequence[] summaries){
        super(context, items, summaries);
    }

    @Override
    protected int getLayoutId(){
        return R.layout.privacy_single_choice_layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // The base class does the binding and always leaves a ViewHolder in the tag, which is read
        // back here.
        View view = super.getView(position, convertView, parent);
        Object tag = view.getTag();
        if (tag !=null && tag instanceof ViewHolder) {
            View checkContainer = ((ViewHolder) tag).checkContainer;
            if (checkContainer != null && checkContainer instanceof CheckedTextView) {
                // Any failure while resolving or applying the drawable is swallowed, so the row
                // keeps its layout's check mark.
                try {
                    int choiceSingleAttr = android.R.attr.listChoiceIndicatorSingle;
                    Context context = view.getContext();
                    int resId = resolveThemeResId(context, choiceSingleAttr);

                    ((CheckedTextView) checkContainer).setCheckMarkDrawable(resId);
                } catch (Exception e) {
                }
            }
        }
        return view;
    }

    /**
     * Returns the resource id the attribute resolves to in the context's theme, or 0 when it
     * cannot be resolved.
     */
    public static int resolveThemeResId(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return typedValue.resourceId;
        } else {
            return 0;
        }
    }
}
