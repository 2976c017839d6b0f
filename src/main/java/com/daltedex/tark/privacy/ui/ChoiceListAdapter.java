/*
 * Adapts an array of item labels to list rows, with optional per-row enabled flags and summary
 * texts. getView inflates the subclass's layout once per recycled row and caches its views in a
 * ViewHolder stored as the view's tag. Each bind sets the title, the checked state when the
 * subclass opts in through hasCheckable and isItemChecked, the enabled state of the row and its
 * check view, and a summary that a tip icon expands or collapses. Flag and summary arrays are used
 * only when their length equals the number of items; otherwise defaults apply.
 */
package com.daltedex.tark.privacy.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.business.R;

public abstract class ChoiceListAdapter extends BaseAdapter{

    private Context context;
    private CharSequence[] items;
    private boolean[] enabledFlags;
    private CharSequence[] summaries;

    public ChoiceListAdapter(Context context, CharSequence[] items){
        // Rows are inflated from this themed context, so they pick up the privacy dialog style.
        this.context = wrapContext(context, R.style.Theme_Privacy_Detail_Dialog);
        this.items = items;
    }

    public ChoiceListAdapter(Context context, CharSequence[] items, CharSequence[] summaries){
        this.context = wrapContext(context, R.style.Theme_Privacy_Detail_Dialog);
        this.items = items;
        this.summaries = summaries;
    }

    private static Context wrapContext(Context context, int styleId) {
        return new ContextThemeWrapper(context,
                styleId);
    }

    @Override
    public int getCount(){
        // A null items array gives an empty list.
        return items != null ? items.length : 0;
    }

    @Override
    public CharSequence getItem(int position){
        // A position outside the array throws ArrayIndexOutOfBoundsException.
        return items != null ? items[position] : null;
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder itemHolder;
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(getLayoutId(), null);
            // The holder is created once per inflated row and reused through the tag when the list
            // recycles the view.
            itemHolder = new ViewHolder(convertView);
            convertView.setTag(itemHolder);
        }else{
            itemHolder = (ViewHolder) convertView.getTag();
        }

        // Computed once and applied to the check view and the whole row, so both agree with
        // isEnabled.
        final boolean enabled = isEnabled(position);

        if(itemHolder.titleView != null){
            itemHolder.titleView.setText(getItem(position));
            itemHolder.checkContainer.setEnabled(enabled);
        }

        // Checked state is written only when the subclass returns true from hasCheckable and the
        // check view implements Checkable.
        if(itemHolder.checkBox != null && hasCheckable()){
            itemHolder.checkBox.setChecked(isItemChecked(position));
        }

        if(itemHolder.checkContainer != null){
            itemHolder.checkContainer.setEnabled(enabled);
        }

        // After the tip icon toggles a summary, this asks the list to rebind its rows so heights
        // and arrows are redrawn.
        final View.OnClickListener summaryClickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v){
                notifyDataSetChanged();
            }
        };

        // The shown or hidden state of a summary lives only in the row's views, so bindTip reads
        // it back from summaryView instead of from adapter data.
        itemHolder.bindTip(getSummary(position), summaryClickListener);

        convertView.setEnabled(enabled);

        return convertView;
    }

    @Override
    public boolean isEnabled(int position){
        // Example: with 3 items and a 2-element flag array, the lengths differ and BaseAdapter's
        // default, which is true, is used.
        if(enabledFlags == null || enabledFlags.length != getCount()){
            return super.isEnabled(position);
        }

        return enabledFlags[position];
    }

    public void setEnabledFlags(boolean[] enabledFlags){
        this.enabledFlags = enabledFlags;
    }

    public void setSummaries(CharSequence[] summaries){
        this.summaries = summaries;
    }

    public CharSequence getSummary(int position){
        // A missing or mismatched summaries array yields null, which bindTip treats as no summary
        // and hides the row's summary and icon.
        if(summaries == null || summaries.length != getCount()){
            return null;
        }
        return summaries[position];
    }

    protected abstract int getLayoutId();

    protected boolean hasCheckable(){
        return false;
    }

    /**
     * Default reports every row unchecked; subclasses override it together with hasCheckable.
     */
    public boolean isItemChecked(int checkedPosition){
        return false;
    }

    protected class ViewHolder{

        private ViewHolder(View convertView){
            titleView = convertView.findViewById(R.id.title);
            summaryView = convertView.findViewById(R.id.summary);
            tipIcon = convertView.findViewById(R.id.summary_tip_icon);

            checkContainer = convertView.findViewById(R.id.check);
            // If the check view does not implement Checkable, checkBox stays null and checked
            // state is never applied.
            if(checkContainer instanceof Checkable){
                checkBox = (Checkable) checkContainer;
            }
        }

        public TextView titleView;

        public TextView summaryView;

        public ImageView tipIcon;

        public View checkContainer;

        public Checkable checkBox;

        /**
         * Empty text hides both icon and summary; otherwise the text is set without changing its
         * visibility, and the arrow shows up when the summary is visible, down when hidden.
         */
        private void bindTip(final CharSequence summaryText, final View.OnClickListener clickListener){
            if(TextUtils.isEmpty(summaryText)){
                tipIcon.setVisibility(View.GONE);
                summaryView.setVisibility(View.GONE);
            }else{
                tipIcon.setVisibility(View.VISIBLE);
                summaryView.setText(summaryText);
                int imgRes = summaryView.getVisibility() == View.VISIBLE ? R.drawable.privacy_arrow_drop_up :
                        R.drawable.privacy_arrow_drop_down;
                tipIcon.setImageResource(imgRes);

                tipIcon.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        // Gone currently, toggle to visible
                        // Visible currently, toggle to gone
                        boolean isShowSummary = summaryView.getVisibility() == View.VISIBLE;
                        // Passes the opposite of the current visibility, so each click flips the
                        // summary between shown and hidden.
                        updateSummary(summaryText, !isShowSummary);
                        if(clickListener != null){
                            clickListener.onClick(v);
                        }
                    }
                });
            }
        }

        /**
         * Empty text hides both views whatever isShowSummary says; otherwise the summary
         * visibility and the up or down arrow follow the flag.
         */
        private void updateSummary(CharSequence summaryText, boolean isShowSummary){
            if(TextUtils.isEmpty(summaryText)){
                tipIcon.setVisibility(View.GONE);
                summaryView.setVisibility(View.GONE);
                return;
            }
            if(isShowSummary){
                summaryView.setVisibility(View.VISIBLE);
                summaryView.setText(summaryText);
                tipIcon.setVisibility(View.VISIBLE);
                tipIcon.setImageResource(R.drawable.privacy_arrow_drop_up);
            }else{
                summaryView.setVisibility(View.GONE);
                tipIcon.setVisibility(View.VISIBLE);
                tipIcon.setImageResource(R.drawable.privacy_arrow_drop_down);
            }
        }
    }
}
