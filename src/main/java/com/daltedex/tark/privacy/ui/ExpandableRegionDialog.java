/*
 * Shows a dialog whose content is an ExpandableListView of regions and turns group or child clicks
 * into a region selection. Each click goes to the adapter first. Only when the adapter returns
 * true does the dialog dismiss, read the chosen code and name back from PrivacyManager, record an
 * analytics event and notify the PrivacySelectionCallback. setRegionAdapter dereferences
 * regionListView, which is assigned only in initContent, so initContent has to run first. The
 * listener field is read at click time, so setRegionListener may come before or after the adapter.
 */
package com.daltedex.tark.privacy.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.daltedex.business.R;
import com.daltedex.business.StringDecoder;
import com.daltedex.tark.privacy.PrivacyManager;
import com.daltedex.tark.privacy.callback.PrivacySelectionCallback;
import com.daltedex.tark.privacy.region.Country;

import java.util.HashMap;
import java.util.Map;

public class ExpandableRegionDialog extends BaseChoiceDialog {
    private ExpandableListView regionListView;
    private PrivacySelectionCallback regionListener;
    public ExpandableRegionDialog(Context context, String pageId) {
        super(context, R.style.Theme_Privacy_Detail_Dialog, pageId);
    }

    @Override
    public void onDialogShown() {
        reportEvent(context, StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    protected void initContent() {
        contentView = inflater.inflate(R.layout.privacy_expandable_dialog_layout, null);
        regionListView = contentView.findViewById(R.id.privacy_expandable_regions_listview);
        // Passing null removes the expand/collapse indicator drawn beside each group.
        regionListView.setGroupIndicator(null);
    }

    /**
     * Returns this so it can be chained with setRegionAdapter; a null callback means selections
     * still dismiss the dialog but nothing is notified and no event is recorded.
     */
    public ExpandableRegionDialog setRegionListener(PrivacySelectionCallback callback) {
        this.regionListener = callback;
        return this;
    }

    public ExpandableRegionDialog setRegionAdapter(final ExpandableRegionAdapter adapter) {

        regionListView.setAdapter(adapter);
        regionListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The adapter decides whether a click is a final selection; with a null adapter
                // the result is false and the click does nothing here.
                boolean result = (adapter != null) && adapter.onGroupClick(parent, v, groupPosition, id);
                if (result) {
                    ExpandableRegionDialog.this.dismissDialog();
                    // Code and name are read from PrivacyManager after the adapter has handled the
                    // click, not from the clicked group view.
                    String selectedCode = PrivacyManager.getInstance(context).getRegionCode();
                    String selectedName = PrivacyManager.getInstance(context).getRegionName(context);
                    if (regionListener != null) {
                        // The event is skipped for an empty or null code, but the callback below
                        // still fires with that value.
                        if(!TextUtils.isEmpty(selectedCode)) {
                            reportEvent(context, StringDecoder.decode(""), selectedCode);
                        }
                        regionListener.onRegionSelected(selectedCode, selectedName);
                    }
                }
                // Returning false leaves the click unconsumed, so the list still applies its
                // default expand or collapse for the group.
                return false;
            }
        });
        regionListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                boolean result = (adapter != null) && adapter.onChildClick(parent, v, groupPosition, childPosition, id);
                if (result) {
                    ExpandableRegionDialog.this.dismissDialog();
                    String selectedCode = PrivacyManager.getInstance(context).getRegionCode();
                    String selectedName = PrivacyManager.getInstance(context).getRegionName(context);
                    if (regionListener != null) {
                        String oldRegion = null;
                        if (adapter != null) {
                            // oldRegion is the country code of the clicked child row as the
                            // adapter reports it, while selectedCode comes from PrivacyManager;
                            // the event needs both to be non-empty.
                            Country country = adapter.getChild(groupPosition, childPosition);
                            if (country != null) {
                                oldRegion = country.getCountryCode();
                            }
                        }
                        if(!TextUtils.isEmpty(selectedCode) && !TextUtils.isEmpty(oldRegion)) {
                            Map<String, Object> params = new HashMap<>();
                            params.put(StringDecoder.decode(""), selectedCode);
                            params.put(StringDecoder.decode(""), oldRegion);
                            reportEventWithParams(context,StringDecoder.decode(""),params);
                        }
                        regionListener.onRegionSelected(selectedCode, selectedName);
                    }
                }
                return false;
            }
        });
        return this;
    }

    /**
     * Records one event under a fixed category, with the name built as a decoded prefix plus
     * eventName; the values map carries this dialog's pageId and the given region code.
     */
    private void reportEvent(Context context, String eventName, String newRegion) {
        String category = StringDecoder.decode("");
        String name = StringDecoder.decode("") + eventName;
        Map<String, Object> values = new HashMap<>();
        values.put(StringDecoder.decode(""), pageId);
        values.put(StringDecoder.decode(""), newRegion);
        PrivacyManager.getInstance(context).recordEvent(category, name, values);
    }

    /**
     * A null or empty map records nothing; otherwise pageId is added into the caller's own map
     * before it is passed on.
     */
    private void reportEventWithParams(Context context, String eventName, Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return;
        }
        String category = StringDecoder.decode("");
        String name = StringDecoder.decode("") + eventName;
        params.put(StringDecoder.decode(""), pageId);
        PrivacyManager.getInstance(context).recordEvent(category, name, params);
    }
}
