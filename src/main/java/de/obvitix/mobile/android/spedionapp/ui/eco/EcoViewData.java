/*
 * Carries the display data of one eco-driving category and converts it to and from an Android
 * Bundle so it can be passed to a details screen. getBundle and getMessageReadBundle use the same
 * keys, and the ranking, bar data and weight list are stored as Serializable values. gradeString
 * and classOfEcoDetailsActivity are not written, so they come back as null after a round trip.
 */
package de.obvitix.mobile.android.spedionapp.ui.eco;

import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.model.data.KeyValueData;
import de.obvitix.mobile.android.spedionapp.util.ui.BarViewData;
import de.obvitix.mobile.fms.model.RankingData;

import java.util.ArrayList;

public class EcoViewData {
    public boolean highlighted = false;
    public RankingData ranking;
    public String title;
    public String unit;
    public BarViewData barViewData;
    public String description;
    public int iconRes;
    public Class<?> classOfEcoDetailsActivity;
    public String gradeString;
    public ArrayList<KeyValueData<String, Integer>> rankingWeights;
    public String shortTitle;

    /**
     * Keys missing from the bundle leave strings and objects null, iconRes 0 and highlighted
     * false.
     */
    public static EcoViewData getMessageReadBundle(Bundle bundle) {
        EcoViewData ecoViewData = new EcoViewData();

        ecoViewData.title = bundle.getString("title");
        ecoViewData.shortTitle = bundle.getString("shortTitle");
        ecoViewData.unit = bundle.getString("unit");
        ecoViewData.barViewData = (BarViewData) bundle.getSerializable("barData");
        ecoViewData.description = bundle.getString("description");
        ecoViewData.iconRes = bundle.getInt("icon");
        ecoViewData.ranking = (RankingData) bundle.getSerializable("ranking");
        // The raw ArrayList cast skips generic checking, so the element types are not checked
        // until the entries are read.
        ecoViewData.rankingWeights = (ArrayList) bundle.getSerializable("gradeWeightDesc");
        ecoViewData.highlighted = bundle.getBoolean("highlighted");
        return ecoViewData;
    }

    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("shortTitle", shortTitle);
        bundle.putString("unit", unit);
        bundle.putSerializable("barData", barViewData);
        bundle.putString("description", description);
        bundle.putInt("icon", iconRes);
        bundle.putSerializable("ranking", ranking);
        bundle.putSerializable("gradeWeightDesc", rankingWeights);
        bundle.putBoolean("highlighted", highlighted);
        return bundle;
    }
}
