/*
 * Exercises the privacy dialog builders and the region list adapter under Robolectric. Each
 * builder takes a context and a page id, is configured, and then builds its views through
 * createDialog or DialogHelper.showDialog; the tests read those views from the builder's fields,
 * such as titleView, detailView and contentView. The policy dialog takes the app name and document
 * URLs from bbase, which startHubWithDocuments initialises, and records acceptance in
 * PrivacyManager. The country picker records the chosen region id and country code in
 * PrivacyManager.
 */
package com.daltedex.tark.privacy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.daltedex.business.R;
import com.daltedex.business.base.DefaultBBaseConfig;
import com.daltedex.business.bbase;
import com.daltedex.tark.privacy.PrivacyDocument;
import com.daltedex.tark.privacy.PrivacyManager;
import com.daltedex.tark.privacy.callback.PolicyActionListener;
import com.daltedex.tark.privacy.region.CountryRegion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void detailDialogShowsOnlyWhatIsGiven() {
        // The second argument is the page id. An empty page id is refused, as
        // dialogWithoutPageIdIsRejected shows.
        PrivacyDetailDialog builder = new PrivacyDetailDialog(app, "settings");
        builder.setDetailText("What we collect");
        List<Integer> clicked = new ArrayList<>();
        builder.applyPositiveButton("Agree", (dialog, which) -> clicked.add(which));
        // Passing an empty label with no listener is expected to hide the negative button, which
        // is checked as GONE below.
        builder.applyNegativeButton("", null);

        // The detail and button views are checked only after createDialog has built the dialog.
        assertNotNull(builder.createDialog());
        assertEquals(View.VISIBLE, builder.detailView.getVisibility());
        assertEquals("What we collect", builder.detailView.getText().toString());
        AppCompatButton positive = builder.contentView.findViewById(R.id.privacy_detail_positive_btn);
        AppCompatButton negative = builder.contentView.findViewById(R.id.privacy_detail_negative_btn);
        assertEquals(View.VISIBLE, positive.getVisibility());
        assertEquals("Agree", positive.getText().toString());
        assertEquals(View.GONE, negative.getVisibility());
        positive.performClick();
        // The click listener receives DialogInterface.BUTTON_POSITIVE as its which argument.
        assertEquals(List.of(android.content.DialogInterface.BUTTON_POSITIVE), clicked);
    }

    @Test
    public void summaryTipTogglesTheSummary() {
        // Titles and summaries are parallel arrays, so row 0 pairs "Europe" with "GDPR applies".
        SingleChoiceListAdapter adapter = new SingleChoiceListAdapter(app,
                new CharSequence[]{"Europe", "Asia"}, new CharSequence[]{"GDPR applies", "Local law"});
        View row = adapter.getView(0, null, new FrameLayout(app));
        View summary = row.findViewById(R.id.summary);
        View tip = row.findViewById(R.id.summary_tip_icon);

        assertEquals("Europe", ((android.widget.TextView) row.findViewById(R.id.title)).getText().toString());
        // The summary starts hidden and the tip icon is shown. Each tap on the tip toggles the
        // summary between VISIBLE and GONE.
        assertEquals(View.GONE, summary.getVisibility());
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        assertEquals(View.VISIBLE, summary.getVisibility());
        tip.performClick();
        assertEquals(View.GONE, summary.getVisibility());
    }

    @Test
    public void summariesOfAnotherLengthAreIgnored() {
        // Gives one summary for two titles. Row 1 is then expected to show neither the tip icon
        // nor a summary.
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
        // Preselects position 0, and the listener records the position that is clicked.
        builder.configureChoiceItems(adapter, 0, (dialog, which) -> clicked.add(which));
        builder.createDialog();

        ListView list = builder.contentView.findViewById(R.id.privacy_region_listview);
        assertTrue(list.isItemChecked(0));
        // Clicks position 1 with id 1 and no row view. The listener is expected to receive 1.
        list.performItemClick(null, 1, 1);
        assertEquals(List.of(1), clicked);
    }

    @Test
    public void policyDialogLinksOpenDocumentsAndAgreeStoresAcceptance() {
        // bbase has to be initialised before the dialog is built, because the title and links come
        // from that config.
        startHubWithDocuments();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> told = new ArrayList<>();
        PrivacyPolicyDialog builder = new PrivacyPolicyDialog(activity, "launch");
        builder.setPolicyListener(policyListener(told));
        AlertDialog dialog = DialogHelper.showDialog(activity, builder);

        assertTrue(dialog.isShowing());
        assertTrue(builder.titleView.getText().toString().contains("Demo App"));
        Spanned text = (Spanned) builder.detailView.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Expects two links: the first opens the user agreement URL and the second the privacy
        // policy URL. Each opens as a started activity whose data string is that URL.
        assertEquals(2, links.length);
        links[0].onClick(builder.detailView);
        assertEquals("https://example.org/terms", shadowOf(app).getNextStartedActivity().getDataString());
        links[1].onClick(builder.detailView);
        assertEquals("https://example.org/privacy", shadowOf(app).getNextStartedActivity().getDataString());

        // Agreeing stores acceptance, closes the dialog and calls onAccepted after the two
        // onLinkClicked calls.
        builder.contentView.findViewById(R.id.privacy_policy_guide_agree_btn).performClick();
        assertTrue(PrivacyManager.getInstance(app).isPolicyAccepted());
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("link", "link", "accepted"), told);
    }

    @Test
    public void policyDialogDismissedUnacceptedIsDeclined() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> told = new ArrayList<>();
        PrivacyPolicyDialog builder = new PrivacyPolicyDialog(activity, "launch");
        builder.setPolicyListener(policyListener(told));
        // Dialog dismiss callbacks are delivered through a handler, so the looper must be idled
        // before onDeclined has run.
        DialogHelper.showDialog(activity, builder).dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(PrivacyManager.getInstance(app).isPolicyAccepted());
        assertEquals(Arrays.asList("declined"), told);
    }

    /**
     * DialogHelper.showCountryPicker names its page with a hidden string, which is "" here and so
     * refused: the picker is built here as it builds it, with a page id.
     */
    @Test
    public void countryPickerStoresTheRegionAndCountryPicked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> picked = new ArrayList<>();
        AlertDialog dialog = showCountryPicker(activity, picked);
        ExpandableListView regions = dialog.findViewById(R.id.privacy_expandable_regions_listview);
        // Expects four region groups, with three countries under the first.
        assertEquals(4, regions.getExpandableListAdapter().getGroupCount());
        assertEquals(3, regions.getExpandableListAdapter().getChildrenCount(0));

        // Once group 0 is expanded, flat position 0 is its header and positions 1 to 3 are its
        // children. Position 2 is therefore the second child, which the test expects to be France
        // in Europe.
        regions.expandGroup(0);
        regions.performItemClick(null, 2, 0);
        PrivacyManager privacy = PrivacyManager.getInstance(app);
        assertEquals("eu", privacy.getRegionId());
        assertEquals("FR", privacy.getCountryCode(CountryRegion.getPrivacyCountryRegions(app)[0].getCountrySetting()));
        assertFalse(dialog.isShowing());

        // A fresh dialog gets a fresh list with every group collapsed, so flat position 1 is the
        // second group's header. The test expects that click to pick the "us" region.
        AlertDialog again = showCountryPicker(activity, picked);
        ExpandableListView regionsAgain = again.findViewById(R.id.privacy_expandable_regions_listview);
        regionsAgain.performItemClick(null, 1, 1);
        assertEquals("us", privacy.getRegionId());
        assertEquals(Arrays.asList("FR Europe", "US United States"), picked);
    }

    /**
     * Builds the region dialog with page id "regions", wires in the country regions adapter, and
     * appends code + " " + name to picked for each choice before showing the dialog.
     */
    private static AlertDialog showCountryPicker(Activity activity, List<String> picked) {
        ExpandableRegionDialog regionDialog = new ExpandableRegionDialog(activity, "regions");
        regionDialog.setRegionAdapter(new ExpandableRegionAdapter(activity, CountryRegion.getPrivacyCountryRegions(activity)));
        regionDialog.setRegionListener((code, name) -> picked.add(code + " " + name));
        AlertDialog dialog = regionDialog.createDialog();
        dialog.show();
        return dialog;
    }

    @Test(expected = IllegalArgumentException.class)
    public void dialogWithoutPageIdIsRejected() {
        // An empty page id must throw IllegalArgumentException from the constructor.
        new PrivacyPolicyDialog(app, "");
    }

    private void startHubWithDocuments() {
        // Overrides only the app name and the two documents. Each PrivacyDocument here is a lambda
        // that returns its URL.
        bbase.impl.INSTANCE.init(app, new DefaultBBaseConfig() {
            @Override
            public String getAppName() {
                return "Demo App";
            }

            @Override
            public PrivacyDocument getUserAgreementURL() {
                return () -> "https://example.org/terms";
            }

            @Override
            public PrivacyDocument getPrivacyPolicyURL() {
                return () -> "https://example.org/privacy";
            }
        });
    }

    /**
     * Turns each policy callback into one word in told, so the tests can check their order.
     */
    private static PolicyActionListener policyListener(List<String> told) {
        return new PolicyActionListener() {
            @Override
            public void onLinkClicked() {
                told.add("link");
            }

            @Override
            public void onAccepted() {
                told.add("accepted");
            }

            @Override
            public void onDeclined() {
                told.add("declined");
            }
        };
    }
}
