/*
 * Constant names of order XML attributes. The default order preview builds its entries from
 * AMOUNT, PACKAGE and CONTENT.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view;

public class OrderXmlAttributes {

    public final static String NR = "NR";
    public final static String PACKAGE = "P";
    public final static String AMOUNT = "A";
    public final static String WEIGHT = "W";
    public final static String STATUS = "S";

    public final static String CONTENT = "CNT";

    public final static String ScanTime = "ScanTime";


    public final static String ScanNumber = "ScanNumber";
    public final static String ScanStatus = "ScanStatus";
}
