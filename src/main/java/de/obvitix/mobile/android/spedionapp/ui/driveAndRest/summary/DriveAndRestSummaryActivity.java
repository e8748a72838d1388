/*
 * Shows drive and rest time summaries from a DTCO analysis result for one card slot. The slot is
 * Driver by default or the one passed in the intent. A result can come from three places: the
 * intent extra on first creation, the saved instance state after recreation, or the data service
 * reply, which arrives in getBundleVistor after onDataServiceConnected asks for it. All three go
 * through setData. setData skips results without a summary or for another slot, keeps the accepted
 * one for onSaveInstanceState, and hands its items to the RecyclerView adapter.
 */
package de.obvitix.mobile.android.spedionapp.ui.driveAndRest.summary;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutActivityDriveAndRestSummaryBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.DtcoAnalysisResultGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.dtco.analysis.data.activity.CardSlot;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;
import de.obvitix.mobile.dtco.analysis.data.result.summary.DriveAndRestTimesSummaryItem;

import java.util.ArrayList;
import java.util.List;

public class DriveAndRestSummaryActivity extends AbstractDataServiceClient {

    /**
     * Anonymous ArrayList subclass whose initializer adds DTCO, the only data type this screen
     * declares through getDataTypes; ArrayList is Serializable, hence the serialVersionUID.
     */
    private static final List<DataType> dataTypes = new ArrayList<DataType>(){
        private static final long serialVersionUID = -6567136141137656350L;

        {
            add(DataType.DTCO);
        }
    };
    public static final String EXTRA_CARD_SLOT = "EXTRA_CARD_SLOT";
    /**
     * Used as the intent extra key here and in the input screen, and as the key for the saved
     * instance state.
     */
    public static final String EXTRA_DTCO_ANALYSIS_RESULT = "EXTRA_DTCO_ANALYSIS_RESULT";

    private LayoutActivityDriveAndRestSummaryBinding binding;
    private CardSlot cardSlot;
    private IDtcoAnalysisResult lastAnalysisResult;
    private DriveAndRestSummaryAdapter driveAndRestSummaryAdapter;
    private ArrayList<DriveAndRestTimesSummaryItem> items;

    /**
     * Driver is the default slot; onCreate replaces it when the intent carries EXTRA_CARD_SLOT.
     */
    public DriveAndRestSummaryActivity() {
        cardSlot = CardSlot.Driver;
    }

    private final IGetBundleVisitor getBundleVistor = new AbstractGetBundleVistor() {
        @Override
        public void visit(DtcoAnalysisResultGetBundle bundle) {
            // Any exception from reading the result or updating the views is logged and dropped,
            // so a bad reply leaves the screen as it was.
            try {
                IDtcoAnalysisResult result = bundle.getResult();
                setData(result);
            } catch (Exception e) {
                LogEx.e("Exception", e);
            }
        }
    };

    private void setData(IDtcoAnalysisResult analysisResult) {
        // Null results, results without a summary and results for a different slot are ignored,
        // and the views keep their previous state.
        if (analysisResult != null && analysisResult.getSummary() != null && analysisResult.getCardSlot() == cardSlot) {
            // Kept so onSaveInstanceState can store it across recreation.
            lastAnalysisResult = analysisResult;

            binding.tvTimestamp.setText(MessageFormatWithQuoteEscaping.format(getString(R.string.last_refresh), DateUtilities.toString(analysisResult.getDownloadDate())));
            binding.tvDriverName.setText(analysisResult.getDriverName());

            // The no-data text is hidden, and the name and timestamp shown, only once a valid
            // result has been accepted.
            binding.tvNoData.setVisibility(View.GONE);
            binding.tvDriverName.setVisibility(View.VISIBLE);
            binding.tvTimestamp.setVisibility(View.VISIBLE);

            // The adapter keeps this list itself, and notifyDataSetChanged redraws every row.
            driveAndRestSummaryAdapter.setItems(analysisResult.getSummary().getItems());
            driveAndRestSummaryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.drive_and_test_times_summary_title);
    }

    @Override
    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        return this.getBundleVistor;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = LayoutActivityDriveAndRestSummaryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Must run before the setData calls below, because setData compares each result with
        // cardSlot.
        if(getIntent().hasExtra(EXTRA_CARD_SLOT)) {
            cardSlot = (CardSlot) getIntent().getSerializableExtra(EXTRA_CARD_SLOT);
        }

        binding.recyclerView.setHasFixedSize(true);
        // Two columns in any orientation other than portrait, one column in portrait.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT ? 2 : 1));

        // Must exist before setData is called below, since setData passes the items to it.
        driveAndRestSummaryAdapter = new DriveAndRestSummaryAdapter();
        binding.recyclerView.setAdapter(driveAndRestSummaryAdapter);

        // A first start reads the intent, and a recreation reads the saved state instead, so an
        // intent result is not applied a second time over the saved one.
        if (savedInstanceState == null) {
            if (getIntent().hasExtra(EXTRA_DTCO_ANALYSIS_RESULT)) {
                IDtcoAnalysisResult analysisResult = (IDtcoAnalysisResult) getIntent().getSerializableExtra(EXTRA_DTCO_ANALYSIS_RESULT);
                setData(analysisResult);
            }
        } else {
            if(savedInstanceState.containsKey(EXTRA_DTCO_ANALYSIS_RESULT)) {
                IDtcoAnalysisResult analysisResult = (IDtcoAnalysisResult) savedInstanceState.getSerializable(EXTRA_DTCO_ANALYSIS_RESULT);
                setData(analysisResult);
            }
        }
    }

    @Override
    public void onDataServiceConnected() {
        // Asks the service for the current analysis result; a DtcoAnalysisResultGetBundle reply is
        // handled by getBundleVistor.
        DtcoAnalysisResultGetBundle getBundle = new DtcoAnalysisResultGetBundle();
        get(getBundle.buildBundle());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // lastAnalysisResult is null if no result was ever accepted; the key is then still stored,
        // and setData ignores the null on restore.
        outState.putSerializable(EXTRA_DTCO_ANALYSIS_RESULT, lastAnalysisResult);
    }
}
