/*
 * Mutable outcome of one or more tour value checks: a warning flag, the dialog text to show and
 * whether the warning is strict. Results from several checks are folded together with merge.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.check;

import java.io.Serializable;

public class TourRequestedValuesCheckResult implements Serializable {
    private boolean hasWarning;
    private String errorDialogText;
    private boolean isStrict;

    public TourRequestedValuesCheckResult(boolean hasWarning, String errorDialogText, boolean isStrict) {
        this.hasWarning = hasWarning;
        this.errorDialogText = errorDialogText;
        this.isStrict = isStrict;
    }


    /**
     * ORs both flags and appends the other text, putting a blank line first when this text is
     * non-empty; e.g. "A" merged with "B" gives "A\n\nB". This text must not be null.
     */
    public void merge(TourRequestedValuesCheckResult other){
        this.hasWarning |= other.hasWarning;
        if(this.errorDialogText.length() > 0)
            this.errorDialogText += "\n\n";

        this.errorDialogText += other.errorDialogText;

        this.isStrict |= other.isStrict;
    }

    /**
     * The no-argument form means no warning, empty text and not strict.
     */
    public TourRequestedValuesCheckResult(){
        this.hasWarning = false;
        this.errorDialogText = "";
        this.isStrict = false;
    }

    public String getErrorDialogText() {
        return errorDialogText;
    }

    public boolean hasWarning() {
        return hasWarning;
    }

    public boolean isStrict() {
        return isStrict;
    }

    public void setErrorDialogText(String errorDialogText) {
        this.errorDialogText = errorDialogText;
    }

    public void setStrict(boolean strict) {
        isStrict = strict;
    }

    public void setWarning(boolean warning) {
        hasWarning = warning;
    }
}
