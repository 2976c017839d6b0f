package com.daltedex.tark.privacy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;

import com.daltedex.business.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void detailDialogShowsOnlyWhatIsGiven() {
        PrivacyDetailDialog builder = new PrivacyDetailDialog(app, "settings");
        builder.setDetailText("What we collect");
        builder.applyPositiveButton("Agree", null);
        builder.applyNegativeButton("", null);

        assertNotNull(builder.createDialog());
        assertEquals(View.VISIBLE, builder.detailView.getVisibility());
        assertEquals("What we collect", builder.detailView.getText().toString());
        AppCompatButton positive = builder.contentView.findViewById(R.id.privacy_detail_positive_btn);
        AppCompatButton negative = builder.contentView.findViewById(R.id.privacy_detail_negative_btn);
        assertEquals(View.VISIBLE, positive.getVisibility());
        assertEquals("Agree", positive.getText().toString());
        assertEquals(View.GONE, negative.getVisibility());
    }

    @Test
    public void summaryTipTogglesTheSummary() {
        SingleChoiceListAdapter adapter = new SingleChoiceListAdapter(app,
                new CharSequence[]{"Europe", "Asia"}, new CharSequence[]{"GDPR applies", "Local law"});
        View row = adapter.getView(0, null, new FrameLayout(app));
        View summary = row.findViewById(R.id.summary);
        View tip = row.findViewById(R.id.summary_tip_icon);

        assertEquals("Europe", ((android.widget.TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, summary.getVisibility());
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        assertEquals(View.VISIBLE, summary.getVisibility());
        tip.performClick();
        assertEquals(View.GONE, summary.getVisibility());
    }

    @Test
    public void summariesOfAnotherLengthAreIgnored() {
        SingleChoiceListAdapter adapter = new SingleChoiceListAdapter(app,
                new CharSequence[]{"Europe", "Asia"}, new CharSequence[]{"GDPR applies"});
        View row = adapter.getView(1, null, new FrameLayout(app));

        assertEquals(View.GONE, row.findViewById(R.id.summary_tip_icon).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.summary).getVisibility());
    }

    @Test
    public void regionListReportsTheClickedRegion() {
        RegionListDialog builder = new RegionListDialog(app, "regions");
        SingleChoiceListAdapter adapter = new SingleChoiceListAdapter(app, new CharSequence[]{"Europe", "Asia"});
        List<Integer> clicked = new ArrayList<>();
        builder.configureChoiceItems(adapter, 0, (dialog, which) -> clicked.add(which));
        builder.createDialog();

        ListView list = builder.contentView.findViewById(R.id.privacy_region_listview);
        assertTrue(list.isItemChecked(0));
        list.performItemClick(null, 1, 1);
        assertEquals(List.of(1), clicked);
    }
}
