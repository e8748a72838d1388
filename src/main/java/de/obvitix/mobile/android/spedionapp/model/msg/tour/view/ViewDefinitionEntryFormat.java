/*
 * Serializable pair of a maximum value length and a number of decimal digits. getDefault supplies
 * the starting values for each ValueType.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view;

import java.io.Serializable;

public class ViewDefinitionEntryFormat implements Serializable {
    private static final long serialVersionUID = 6050390728578235105L;

    private int maxValueLength;

    private int nrOfDecimalDigits;

    /**
     * Values go through the setters unchanged, and neither setter checks for negative numbers.
     */
    public ViewDefinitionEntryFormat(int maxValueLength, int nrOfDecimalDigits) {
        setMaxValueLength(maxValueLength);
        setNrOfDecimalDigits(nrOfDecimalDigits);
    }

    public int getMaxValueLength() {
        return maxValueLength;
    }

    public int getNrOfDecimalDigits() {
        return nrOfDecimalDigits;
    }

    public void setMaxValueLength(int maxValueLength) {
        this.maxValueLength = maxValueLength;
    }

    public void setNrOfDecimalDigits(int nrOfDecimalDigits) {
        this.nrOfDecimalDigits = nrOfDecimalDigits;
    }

    /**
     * INT gives (5, 0) and FLOAT gives (6, 1). STRING gives (256, 0), and so do CHOICE, BARCODE
     * and a null type through the final return.
     */
    public static ViewDefinitionEntryFormat getDefault(ValueType valueType) {
        if (valueType == ValueType.INT) {
            return new ViewDefinitionEntryFormat(5, 0);
        } else if (valueType == ValueType.FLOAT) {
            return new ViewDefinitionEntryFormat(6, 1);
        } else if (valueType == ValueType.STRING) {
            return new ViewDefinitionEntryFormat(256, 0);
        }

        return new ViewDefinitionEntryFormat(256, 0);
    }
}
