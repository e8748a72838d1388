/*
 * Base screen for the details of one eco-driving category. onCreate reads an EcoViewData from the
 * intent extra "EcoViewData" and shows its bar, title, icon and value line. It then builds a
 * sectioned list with tip and info sections, plus a grading section when grades are enabled. Once
 * the data service connects, the screen requests an EcoFmsGetBundle; the visitor attaches the
 * persistencer to the aggregated cluster and hands it to the subclass's updateValues, which calls
 * updateBar and setEcoDetail. Each section is backed by a list of maps that the set methods edit
 * before they refresh the shared separated adapter.
 */
package de.obvitix.mobile.android.spedionapp.ui.eco.details;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.EcoFmsGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.eco.EcoActivity;
import de.obvitix.mobile.android.spedionapp.ui.eco.EcoViewData;
import de.obvitix.mobile.android.spedionapp.ui.util.ListAdapterHelper;
import de.obvitix.mobile.android.spedionapp.util.adapter.SeparatedListAdapter;
import de.obvitix.mobile.android.spedionapp.util.info.TableData;
import de.obvitix.mobile.android.spedionapp.util.info.TableTextFormater;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsPersistencer;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.ui.BarViewData;
import de.obvitix.mobile.android.spedionapp.util.ui.BarWithValues;
import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsCluster;
import de.obvitix.mobile.fms.model.CachedPersistencer;
import de.obvitix.mobile.fms.model.IExtendedPersistencer;
import de.obvitix.mobile.fms.model.RankingData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractEcoDetailsActivity extends AbstractDataServiceClient {

    private final String SPACER = "   ";
    /**
     * Grade rows for a scale where the keys rise: grade 1 lies below the first key and grade 6
     * above the last, and placeholders {0} to {4} take the five keys in order.
     */
    private final String GRADE_TABLE_UP =
            "1:" + SPACER + "< {0}%" +
                    "\n2:" + SPACER + "{0}% - {1}%" +
                    "\n3:" + SPACER + "{1}% - {2}%" +
                    "\n4:" + SPACER + "{2}% - {3}%" +
                    "\n5:" + SPACER + "{3}% - {4}%" +
                    "\n6:" + SPACER + "> {4}%";
    /**
     * The same rows for falling keys, so grade 1 lies above the first key and grade 6 below the
     * last.
     */
    private final String GRADE_TABLE_DOWN =
            "1:" + SPACER + "> {0}%" +
                    "\n2:" + SPACER + "{0}% - {1}%" +
                    "\n3:" + SPACER + "{1}% - {2}%" +
                    "\n4:" + SPACER + "{2}% - {3}%" +
                    "\n5:" + SPACER + "{3}% - {4}%" +
                    "\n6:" + SPACER + "< {4}%";

    /**
     * Each map is one row; SimpleAdapter reads the "key", "value" or "desc" entries named in the
     * matching init method.
     */
    private final List<HashMap<String, Object>> ecoDetailsList = new ArrayList<HashMap<String, Object>>();
    private SimpleAdapter ecoDetailsAdapter = null;
    private final List<HashMap<String, Object>> ecoGradeList = new ArrayList<HashMap<String, Object>>();
    private SimpleAdapter ecoGradesAdapter = null;
    private final List<HashMap<String, Object>> ecoDescptionList = new ArrayList<HashMap<String, Object>>();
    private SimpleAdapter ecoDescptionAdapter = null;
    private SeparatedListAdapter separatedListAdapter = null;
    private BarViewData barViewData = null;
    protected DecimalFormat dfFormat = new DecimalFormat("0.#");
    private Boolean showGrade = null;
    private final IExtendedPersistencer persistencer = new CachedPersistencer(new PrefsPersistencer(this));
    protected IExtendedPersistencer ecoSettings;
    protected EcoViewData ecoDetailsBundle;
    /**
     * Any exception while a cluster is applied is logged and dropped, so the update stops where it
     * failed and the activity keeps running.
     */
    private final IGetBundleVisitor getBundleVistor = new AbstractGetBundleVistor() {

        @Override
        public void visit(EcoFmsGetBundle bundle) {
            try {
                IAggregatedEcoFmsCluster custer = bundle.getCuster();
                custer.setPersistencer(persistencer);
                updateValues(custer);
            } catch (Exception e) {
                LogEx.e("Exception:", e);
            }
        }
    };

    /**
     * Boxes the primitive keys so they can be passed as the Object array that the format call
     * takes; null stays null, and getGradeKeyDesc turns it into its error text.
     */
    private Double[] convert(double[] d) {
        if (d == null) {
            return null;
        }
        Double[] result = new Double[d.length];
        for (int i = 0; i < d.length; i++) {
            result[i] = d[i];
        }
        return result;
    }

    @Override
    public List<DataType> getDataTypes() {
        return new ArrayList<DataType>() {
            {
                add(DataType.INFO);
            }
        };
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        return getBundleVistor;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return null;
    }

    /**
     * Subclasses fill the bar and info rows from the cluster here; it runs both for service data
     * and for demo data.
     */
    protected abstract void updateValues(IAggregatedEcoFmsCluster cluster);

    /**
     * Anything other than exactly five keys gives the error label. For example, keys 10, 20, 30,
     * 40, 50 rise, so the rising table is used and its first row puts grade 1 below 10%. Equal
     * first two keys fall through to the falling table.
     */
    private String getGradeKeyDesc(Double[] grades) {
        if (grades == null || grades.length != 5){
            return getString(R.string.lbl_Eco_Driving_Error_Grade_Defintion);
        }
        if (grades[0] < grades[1]) {
            return MessageFormatWithQuoteEscaping.format(GRADE_TABLE_UP, (Object[]) grades);
        } else {
            return MessageFormatWithQuoteEscaping.format(GRADE_TABLE_DOWN, (Object[]) grades);
        }
    }

    private void initEcoDescriptionList() {
        String[] from = new String[]{"desc"};
        int[] to = new int[]{R.id.eco_desc};
        ecoDescptionAdapter =
                new SimpleAdapter(this, ecoDescptionList, R.layout.layout_eco_details_activity_descrition_list_item, from, to);
        // Section ids 1, 2 and 3 separate tips, info and grading. separatedListAdapter must exist
        // before any of these init methods runs.
        separatedListAdapter.addSection(1l, getString(R.string.lbl_Eco_Driving_Details_Tipp), ecoDescptionAdapter);
    }

    private void initEcoDetailsList() {
        String[] from = new String[]{"key", "value"};
        int[] to = new int[]{R.id.eco_details_key, R.id.eco_details_value};
        ecoDetailsAdapter =
                new SimpleAdapter(this, ecoDetailsList, R.layout.layout_key_value_list_item, from, to);
        separatedListAdapter.addSection(2l, getString(R.string.lbl_Eco_Driving_Details_Info), ecoDetailsAdapter);
    }

    protected int getEcoGradeLayout() {
        return R.layout.layout_eco_details_activity_grade_list_item;
    }

    private void initEcoGradesList() {
        String[] from = new String[]{"desc"};
        int[] to = new int[]{R.id.eco_desc};
        ecoGradesAdapter =
                new SimpleAdapter(this, ecoGradeList, getEcoGradeLayout(), from, to);
        // The binder draws a TableLayout from the TableData values that setGradeTable stores.
        // Returning false lets SimpleAdapter bind other values itself, such as plain description
        // text.
        ecoGradesAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                if ((view instanceof TableLayout) && (data instanceof TableData)) {
                    TableData td = (TableData) data;
                    TableLayout tl = (TableLayout) view;
                    TableTextFormater.getTable(tl, td, AbstractEcoDetailsActivity.this);
                    return true;
                }
                return false;
            }
        });
        separatedListAdapter.addSection(3l, getString(R.string.lbl_Eco_Driving_Grading), ecoGradesAdapter);
    }

    private void initSeparatedListAdapter() {
        separatedListAdapter = new SeparatedListAdapter(this);
        ListAdapterHelper.setListAdapter(this, separatedListAdapter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_eco_details_activity);
        super.onCreate(savedInstanceState);
        ecoSettings = new CachedPersistencer(new PrefsPersistencer(this));
        ecoDetailsBundle = EcoViewData.getMessageReadBundle(getIntent().getBundleExtra("EcoViewData"));
        barViewData = ecoDetailsBundle.barViewData;
        getBarView().setValue(barViewData);
        getTitleView().setText(ecoDetailsBundle.title);
        getIconView().setImageResource(ecoDetailsBundle.iconRes);
        setValueText();
        // The adapter has to be created before the sections that attach to it and before
        // setEcoDescription, which notifies it.
        initSeparatedListAdapter();
        initEcoDescriptionList();
        initEcoDetailsList();


        setEcoDescription(ecoDetailsBundle.description);
        // The grading section is only added when the grade preference is on.
        if (showGrade()) {
            initEcoGradesList();
        }
        // Grade keys are only shown as text when the bar shows percentages, the ranking has keys
        // and grades are enabled.
        if (this.barViewData.showPercentage) {
            if (ecoDetailsBundle.ranking != null && ecoDetailsBundle.ranking.getEcoGradeKeys() != null && showGrade()) {
                setGradeDescription(getString(R.string.lbl_Eco_Driving_Grading), convert(ecoDetailsBundle.ranking.getEcoGradeKeys()));
            }
        }
        // An intent flag loads demo data right away, in addition to any data the service delivers
        // later.
        if (this.getIntent().getBooleanExtra("ShowTestData", false)) {
            showTestData();
        }
    }

    private void showTestData() {
        try {
            IAggregatedEcoFmsCluster cluster = EcoActivity.loadDemoData(this);
            cluster.setPersistencer(persistencer);
            updateValues(cluster);
        } catch (Exception e) {
            LogEx.e("Exception: ", e);
        }
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lbl_Eco_Driving_Details);
    }

    /**
     * The answer to this request arrives through getBundleVistor, which calls updateValues.
     */
    @Override
    public void onDataServiceConnected() {
        get(new EcoFmsGetBundle().buildBundle());
    }

    protected BarWithValues getBarView() {
        return (BarWithValues) findViewById(R.id.eco_bar);
    }

    protected TextView getTitleView() {
        return (TextView) findViewById(R.id.eco_details_title);
    }

    protected TextView getValueView() {
        return (TextView) findViewById(R.id.eco_details_value);
    }

    protected ImageView getIconView() {
        return (ImageView) findViewById(R.id.eco_icon);
    }

    protected void setEcoDescription(String description) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("desc", description);
        ecoDescptionList.add(map);
        separatedListAdapter.notifyDataSetChanged();
    }

    /**
     * Removes every row whose "key" equals the title, so a title appears at most once after
     * setEcoDetail or one of the grade setters.
     */
    private void removeEcoDetail(List<HashMap<String, Object>> l, String title) {
        List<HashMap<String, Object>> rem = new ArrayList<HashMap<String, Object>>();
        for (HashMap<String, Object> h : l) {
            if (h.get("key").equals(title)) {
                rem.add(h);
            }
        }
        l.removeAll(rem);
        separatedListAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces any row with the same title and appends the new one at the end, so repeated updates
     * move that row to the end. Value and unit are joined by a space, so an empty unit leaves a
     * trailing space.
     */
    protected void setEcoDetail(String title, String value, String unit) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("key", title);
        map.put("value", value + " " + unit);
        removeEcoDetail(ecoDetailsList, title);
        ecoDetailsList.add(map);
        separatedListAdapter.notifyDataSetChanged();
    }

    protected void setEcoDetail(int title, String value, int unit) {
        setEcoDetail(getString(title), value, getString(unit));
    }

    /**
     * Grading rows are matched by title just like info rows, so setting the same title again
     * replaces the earlier text or table.
     */
    protected void setGradeDescription(String title, Double[] value) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("key", title);
        map.put("desc", getGradeKeyDesc(value));
        removeEcoDetail(ecoGradeList, title);
        ecoGradeList.add(map);
        separatedListAdapter.notifyDataSetChanged();
    }

    protected void setGradeTable(String title, TableData value) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("key", title);
        map.put("desc", value);
        removeEcoDetail(ecoGradeList, title);
        ecoGradeList.add(map);
        separatedListAdapter.notifyDataSetChanged();
    }

    /**
     * Values below zero, and NaN if the value is floating-point, show the unknown label.
     * Otherwise, with percentage and grade both on, the text is the current-value label with value
     * and unit, then ", " and the grade label with the grade. dfFormat prints 2.0 as 2 and 2.46 as
     * 2.5, and a missing ranking shows "?".
     */
    protected void setValueText() {
        if (!(this.barViewData.value >= 0)) {
            getValueView().setText(getString(R.string.lbl_Eco_Driving_Value_Unkown));
        } else {
            String text = "";
            if (this.barViewData.showPercentage) {
                text = getString(R.string.current_value) + " " + this.barViewData.value + " " + ecoDetailsBundle.unit;
            }
            if (showGrade()) {
                if (text.length() > 0) {
                    text += ", ";
                }
                String t = "?";
                if (ecoDetailsBundle.ranking != null) {
                    t = dfFormat.format(ecoDetailsBundle.ranking.getGrade());
                }
                text += getString(R.string.lbl_Eco_Driving_Grade) + ": " + t;
            }
            getValueView().setText(text);
        }

    }

    /**
     * Reads the preference once and caches it, so a later change is only seen by a newly created
     * activity.
     */
    protected boolean showGrade() {
        if (showGrade == null) {
            showGrade = PrefsHelper.loadBooleanPref(this, "ECO_SHOW_GRADES");
        }
        return showGrade.booleanValue();
    }

    /**
     * barViewData is the same object as ecoDetailsBundle.barViewData, so both see the new
     * percentage. The ranking is stored so that setValueText shows its grade.
     */
    protected void updateBar(RankingData value) {
        barViewData.value = value.getPercentage();
        ecoDetailsBundle.ranking = value;
        getBarView().setValue(barViewData);
        setValueText();
    }
}
