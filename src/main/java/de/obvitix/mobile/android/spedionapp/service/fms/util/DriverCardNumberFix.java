/*
 * Strips the first three characters from a driver card string of exactly 19 characters, so it
 * returns the last 16. Null and any other length come back unchanged.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.util;

public class DriverCardNumberFix {

    public static String parseDriverCardString(String driverCard) {
        if (driverCard == null) {
            return driverCard;
        }

        final int expectedCardNumberSize = 19;
        final int cardNumberOffsetAndPrefixSize = 3;

        if (driverCard.length() == expectedCardNumberSize) {
            return driverCard.substring(cardNumberOffsetAndPrefixSize, driverCard.length());
        }

        return driverCard;
    }

}
