/*
 * Shows a single-choice ListView of regions inside the dialog and passes each row tap to a
 * DialogInterface.OnClickListener with the tapped position. Unlike the expandable variant, it
 * neither dismisses the dialog nor records events itself.
 */
package com.daltedex.tark.privacy.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.daltedex.business.R;

public class RegionListDialog extends BaseChoiceDialog {
    private ListView regionListView;
    public RegionListDialog(Context context, String pageId) {
        super(context, R.style.Theme_Privacy_Detail_Dialog, pageId);
    }

    @Override
    public void onDialogShown() {
    }

    /**
     * Overrides the builder method by routing it to configureChoiceItems, so the list from the
     * custom layout is used instead of a standard one.
     */
    public AlertDialog.Builder setSingleChoiceItems(final ListAdapter listAdapter, final int checkedItem, final DialogInterface.OnClickListener listener) {
        return configureChoiceItems(listAdapter, checkedItem, listener);
    }

    @Override
    protected void initContent() {
        contentView = inflater.inflate(R.layout.privacy_regions_dialog_layout, null);
        regionListView = contentView.findViewById(R.id.privacy_region_listview);
    }

    /**
     * regionListView is assigned in initContent, so that must run first. checkedItem marks the
     * preselected row; passing 2, for example, checks the third row.
     */
    public RegionListDialog configureChoiceItems(ListAdapter listAdapter, int checkedItem, final DialogInterface.OnClickListener listener) {
        regionListView.setAdapter(listAdapter);
        regionListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        regionListView.setItemChecked(checkedItem, true);
        regionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The dialog stays open here, and closing after a choice is left to the
                    // listener.
                    listener.onClick(dialog, position);
                }
            }
        });
        return this;
    }
}
