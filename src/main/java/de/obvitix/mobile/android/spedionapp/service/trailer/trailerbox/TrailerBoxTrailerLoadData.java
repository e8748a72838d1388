/*
 * Holds trailer load and bogie load as percentages, each nullable. The two-argument constructor
 * drops the device's invalid marker 255, while the setters store whatever they get. Both values
 * are exported to the event engine under fixed keys.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox;

import java.util.HashMap;

public class TrailerBoxTrailerLoadData extends AbstractTrailerBoxData {

    private static final long serialVersionUID = -8140587724458500082L;
    private static final String BOGIE_LOAD_PERCENT = "BOGIE_LOAD_PERCENT"; //$NON-NLS-1$
    private static final String TRAILER_LOAD_PERCENT = "TRAILER_LOAD_PERCENT"; //$NON-NLS-1$
    /**
     * Null means either not reported or reported as the invalid marker.
     */
    private Integer trailerLoadInPercent = null;
    private Integer bogieLoadInPercent = null;

    // 255 marks an invalid value and is not stored
    public TrailerBoxTrailerLoadData(Integer trailerLoadInPercent,
                                     Integer bogieLoadInPercent) {
        // equals compares the boxed value, so 255 is caught however the Integer was created. For
        // arguments 40 and 255 the trailer load becomes 40 and the bogie load stays null, and null
        // arguments stay null.
        if (trailerLoadInPercent == null
                || !trailerLoadInPercent.equals(Integer.valueOf(255))) {
            this.trailerLoadInPercent = trailerLoadInPercent;
        }
        if (bogieLoadInPercent == null
                || !bogieLoadInPercent.equals(Integer.valueOf(255))) {
            this.bogieLoadInPercent = bogieLoadInPercent;
        }
    }

    @Override
    protected void addImportantValuesForEventEngine(HashMap<String, String> importantValues) {
        // An absent value is written as the text "null", so both keys are always present.
        importantValues.put(TRAILER_LOAD_PERCENT, "" + getTrailerLoadInPercent()); //$NON-NLS-1$
        importantValues.put(BOGIE_LOAD_PERCENT, "" + getBogieLoadInPercent()); //$NON-NLS-1$
    }

    public TrailerBoxTrailerLoadData() {
    }

    public Integer getBogieLoadInPercent() {
        return bogieLoadInPercent;
    }

    public Integer getTrailerLoadInPercent() {
        return trailerLoadInPercent;
    }

    @Override
    public boolean hasData() {
        // Either percentage alone counts as data.
        return trailerLoadInPercent != null || bogieLoadInPercent != null;
    }

    public void setBogieLoadInPercent(Integer bogieLoadInPercent) {
        // No 255 filtering happens here; the value is stored as given.
        this.bogieLoadInPercent = bogieLoadInPercent;
    }

    public void setTrailerLoadInPercent(Integer trailerLoadInPercent) {
        this.trailerLoadInPercent = trailerLoadInPercent;
    }

}
