/*
 * Presents country regions as groups of an expandable list and their countries as children, and
 * handles clicks on both. A region with fewer than two countries shows no children: clicking the
 * group picks its only country. Other regions expand, and clicking a child picks that country.
 * Every pick is written to PrivacyManager, and row rendering reads the stored region and country
 * code back to mark the selected group and highlight the selected child. selectedCodes holds, per
 * region, the code shown as selected when nothing is stored for that region.
 */
package com.daltedex.tark.privacy.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.business.R;
import com.daltedex.tark.privacy.PrivacyManager;
import com.daltedex.tark.privacy.region.Country;
import com.daltedex.tark.privacy.region.CountryRegion;
import com.daltedex.tark.privacy.settings.CountrySetting;

public class ExpandableRegionAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener{

    private CountryRegion[] groups;
    private Context context;
    /**
     * Regions with fewer countries than this report zero children and are chosen by clicking the
     * group itself.
     */
    private static final int MIN_CHILD_COUNT = 2;
    private String[] selectedCodes;

    private static Context wrapContext(Context context, int styleId) {
        return new ContextThemeWrapper(context,
                styleId);
    }

    public ExpandableRegionAdapter(Context context, CountryRegion[] groups){
        this.context = wrapContext(context, R.style.Theme_Privacy_Detail_Dialog);
        this.groups = groups;
        // Uses the caller's unwrapped context; the themed one is only needed for inflating rows.
        initSelectedCodes(context, groups);
    }

    @Override
    public int getGroupCount(){
        return groups == null ? 0 : groups.length;
    }

    @Override
    public int getChildrenCount(int groupPosition){
        if(groups == null){
            return 0;
        }
        CountryRegion group = groups[groupPosition];
        if(group == null || group.getCountries() == null){
            return 0;
        }
        int count = group.getCountries().length;
        // Example: a region with 1 country reports 0 children, a region with 3 reports 3, so
        // getChildrenCount is either 0 or at least 2.
        return count >= MIN_CHILD_COUNT ? count : 0;
    }

    @Override
    public CountryRegion getGroup(int groupPosition){
        return groups == null ? null : groups[groupPosition];
    }

    @Override
    public Country getChild(int groupPosition, int childPosition){
        CountryRegion group = groups == null ? null : groups[groupPosition];
        if(group == null || group.getCountries() == null){
            return null;
        }
        // A child position outside the country array throws ArrayIndexOutOfBoundsException.
        return group.getCountries()[childPosition];
    }

    @Override
    public long getGroupId(int groupPosition){
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition){
        // Ids are positions, so they stay stable only while the groups array and each group's
        // countries are unchanged.
        return childPosition;
    }

    @Override
    public boolean hasStableIds(){
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent){
        GroupHolder holder;
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.privacy_expandable_group_item_layout, null);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (GroupHolder) convertView.getTag();
        }

        CountryRegion groupItem = getGroup(groupPosition);

        if(holder.titleView != null){
            String title = groupItem == null ? "" : groupItem.getName(context);
            holder.titleView.setText(title);
            // The group title color is reapplied on every bind, overriding any color left on a
            // recycled view.
            int textColor = context.getResources().getColor(R.color.expandable_group_text_color);
            holder.titleView.setTextColor(textColor);
        }
        String countryRegionID = groupItem != null ? groupItem.getId() : "";
        String storedCountryRegionId = PrivacyManager.getInstance(context).getRegionId();
        // A group is checked when its id equals the region id stored by the last click.
        boolean isGroupSelected = TextUtils.equals(storedCountryRegionId, countryRegionID);
        if(holder.checkBox != null){
            holder.checkBox.setChecked(isGroupSelected);
        }

        int arrowRes = isExpanded ? R.drawable.privacy_arrow_drop_up : R.drawable.privacy_arrow_drop_down;
        holder.arrowView.setImageResource(arrowRes);

        // Because getChildrenCount returns 0 below the minimum, this branch marks single-country
        // groups: they get no arrow, while the check view stays visible in both cases.
        if(getChildrenCount(groupPosition) < MIN_CHILD_COUNT){
            holder.arrowView.setVisibility(View.GONE);
            holder.checkContainer.setVisibility(View.VISIBLE);
        }else{
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.checkContainer.setVisibility(View.VISIBLE);
        }

        Object tag = convertView.getTag();
        if (tag !=null && tag instanceof GroupHolder) {
            View checkContainer = ((GroupHolder) tag).checkContainer;
            if (checkContainer != null && checkContainer instanceof CheckedTextView) {
                try {
                    // Swaps in the check indicator of the view's theme; any failure is swallowed
                    // so the row still renders with its layout's default drawable.
                    int choiceSingleAttr = android.R.attr.listChoiceIndicatorSingle;
                    Context context = convertView.getContext();
                    int resId = resolveThemeResId(context, choiceSingleAttr);

                    ((CheckedTextView) checkContainer).setCheckMarkDrawable(resId);
                } catch (Exception e) {
                }
            }
        }


        return convertView;
    }

    /**
     * Returns the resource id the theme attribute points to, or 0 when the theme does not define
     * it.
     */
    public static int resolveThemeResId(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return typedValue.resourceId;
        } else {
            return 0;
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent){
        ChildHolder holder;
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.privacy_expandable_child_item_layout, null);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ChildHolder) convertView.getTag();
        }

        Country child = getChild(groupPosition, childPosition);

        if(holder.titleView != null){
            String title = child == null ? "" : child.getName(context);
            holder.titleView.setText(title);
        }
        String childCode = child == null ? "" : child.getCountryCode();

        CountryRegion group = getGroup(groupPosition);
        CountrySetting groupSetting = group != null ? group.getCountrySetting() : null;
        String storedChildCode = PrivacyManager.getInstance(context).getCountryCode(groupSetting);
        // A country code stored for this region's setting wins; only when it is empty does the
        // cached selectedCodes entry apply, and an empty string is used when that cache was never
        // built.
        String selectChildCode = TextUtils.isEmpty(storedChildCode) ? selectedCodes != null ? selectedCodes[groupPosition] : "" : storedChildCode;

        // The matching child gets the selected text color, every other child the normal one, so
        // recycled rows never keep a stale highlight.
        if(TextUtils.equals(selectChildCode, childCode)){
            int textColor = context.getResources().getColor(R.color.expandable_child_select_text_color);
            holder.titleView.setTextColor(textColor);
        }else{
            int textColor = context.getResources().getColor(R.color.expandable_child_text_color);
            holder.titleView.setTextColor(textColor);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition){
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id){
        CountryRegion group = getGroup(groupPosition);

        // Only single-country regions are picked here: the first country's locale and code are
        // stored along with the region id.
        if(getChildrenCount(groupPosition) < MIN_CHILD_COUNT && group != null){
            Country[] countryArray = group.getCountries();
            String locale = countryArray == null ? "" : countryArray[0].getLocale();
            String selectCode = countryArray == null ? "" : countryArray[0].getCountryCode();

            PrivacyManager.getInstance(context).setRegionId(group.getId());
            PrivacyManager.getInstance(context).setLocale(locale, selectCode);
            // Returning true consumes the click, so the list does not try to expand the group.
            return true;
        }

        // False lets the list expand or collapse a multi-country group as usual.
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id){
        CountryRegion group = getGroup(groupPosition);
        Country country = getChild(groupPosition, childPosition);

        if(group != null && country != null){
            // Stores the region, the country code under the region's setting, and the locale;
            // getChildView reads the code back to highlight the child.
            PrivacyManager.getInstance(context).setRegionId(group.getId());
            PrivacyManager.getInstance(context).setCountryCode(group.getCountrySetting(), country.getCountryCode());
            PrivacyManager.getInstance(context).setLocale(country.getLocale(), country.getCountryCode());
        }
        // The click is always reported as handled, even when the group or country is null.
        return true;
    }

    private void initSelectedCodes(Context context, CountryRegion[] groups){
        // With no groups, selectedCodes stays null and getChildView falls back to an empty code.
        if(groups == null || groups.length == 0){
            return;
        }

        int length = groups.length;
        this.selectedCodes = new String[length];

        for(int i = 0; i < length; i++){
            CountryRegion group = groups[i];
            CountrySetting groupSetting = group == null ? null : group.getCountrySetting();
            String storedChildCode = PrivacyManager.getInstance(context).getCountryCode(groupSetting);
            if(TextUtils.isEmpty(storedChildCode)){
                // No stored code means the region's default country is used; a null region gets an
                // empty code.
                storedChildCode = group == null ? "" : group.getDefaultCountryCode(context);
            }
            selectedCodes[i] = storedChildCode;
        }
    }

    /**
     * Caches the group row's views once per inflated row; checkBox is set only when the check view
     * implements Checkable.
     */
    private class GroupHolder{

        private GroupHolder(View convertView){
            titleView = convertView.findViewById(R.id.expandable_group_title);
            arrowView = convertView.findViewById(R.id.expandable_group_arrow);

            checkContainer = convertView.findViewById(R.id.expandable_group_check);
            if(checkContainer instanceof Checkable){
                checkBox = (Checkable) checkContainer;
            }
        }

        public TextView titleView;

        public ImageView arrowView;

        public View checkContainer;

        public Checkable checkBox;
    }

    private class ChildHolder{

        private ChildHolder(View convertView){
            titleView = convertView.findViewById(R.id.expandable_child_title);
        }

        public TextView titleView;
    }

}
