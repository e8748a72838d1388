/*
 * Shows each digital input of the trailer box as a row labelled with the input name and a 1-based
 * number. Values are turned into text by TrailerMessageStringHelper. The reading time is added
 * only when errors are shown. setData replaces the input reading from a full TrailerBoxData, and a
 * null reading yields an empty map.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.trailerbox;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.DigitalInputData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerMessageStringHelper;

import java.util.Date;
import java.util.LinkedHashMap;

public class TrailerBoxDigitalInputSummary extends AbstractTrailerBoxDataSummary<DigitalInputData> {

    private DigitalInputData data;

    public TrailerBoxDigitalInputSummary(DigitalInputData data) {
        this.data = data;
    }

    /**
     * @see ITrailerBoxAppInfo#getInfos(android.content.ContextWrapper,
     *         boolean)
     */
    @Override
    public LinkedHashMap<String, String> getInfos(ContextWrapper context, boolean showErrors) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

        if (data != null) {
            if (showErrors) {
                // The timestamp is passed to Date as epoch milliseconds and appears only in the
                // showErrors view.
                map.put(context.getString(R.string.stbox_timestamp), dateFormat.format(new Date(data.getTimestamp())));
            }

            // Counts from 1 to number the rows in iteration order of the reading.
            int index = 1;

            for (Integer dataValue : data) {
                // The key is the label, a space and the number. A null text from the helper
                // becomes the unknown text; otherwise the empty unit leaves a trailing space.
                putSingleInfo(context, map, context.getString(R.string.digital_input) + " " + index,
                        TrailerMessageStringHelper.getDigitalInputStringRepresentation(dataValue), "");
                index++;
            }
        }

        return map;
    }

    /**
     * @see ITrailerBoxAppInfo#getTitle(android.content.ContextWrapper)
     */
    @Override
    public String getTitle(ContextWrapper context) {
        return context.getString(R.string.digital_input);
    }

    @Override
    public void setData(TrailerBoxData trailerBoxData) {
        // A null argument keeps the previous reading.
        if (trailerBoxData != null) {
            this.data = trailerBoxData.getDigitalInputData();
        }
    }

}
