/*
 * Base for trailer box summaries, each of which turns one slice of a TrailerBoxData reading into a
 * title and ordered label-to-text rows. Subclasses store their slice through setData and build
 * rows in getInfos. They share the temperature and date formatters and the putSingleInfo row
 * helper.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.trailerbox;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.AbstractTrailerBoxData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;
import de.obvitix.mobile.android.spedionapp.ui.info.ITrailerBoxAppInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;

public abstract class AbstractTrailerBoxDataSummary<T extends AbstractTrailerBoxData> implements ITrailerBoxAppInfo {

    /**
     * Forces a sign and one decimal with a dot separator: 4.3 gives "+4.3", -18 gives "-18.0", and
     * 0.5 gives "+.5", since "#" prints no leading zero.
     */
    public static final DecimalFormat temperatureDecimalFormat = new DecimalFormat("+#.0;-#.0", new DecimalFormatSymbols(Locale.US));

    /**
     * Day-first timestamp pattern with a German locale, kept per instance for subclasses'
     * timestamp rows.
     */
    protected final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMAN);

    public abstract void setData(TrailerBoxData data);

    /**
     * A null value becomes the localized unknown text without a unit. Anything else is written as
     * value, space and unit, so 1200 with "m" gives "1200 m", and an empty unit leaves a trailing
     * space. Reusing a key overwrites the value but keeps its original row position.
     */
    protected void putSingleInfo(Context context, LinkedHashMap<String, String> targetMap, String key, Object value, String unit) {
        targetMap.put(key, value == null ? context.getString(R.string.stbox_unkown) : value + " " + unit);
    }

}
