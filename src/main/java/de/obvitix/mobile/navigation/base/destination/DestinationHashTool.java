/*
 * Builds a pipe-separated key from a destination's trimmed address fields and hashes it with
 * HashBuilder, once with the coordinates appended and once without them.
 */
package de.obvitix.mobile.navigation.base.destination;

import de.obvitix.mobile.base.utils.encoding.HashBuilder;

/**
 * MD5 of a destination's description, address and (for getMD5) coordinates, so that the app and
 * the navigation recognise the same destination. Null texts count as empty and null coordinates as
 * 0, as ParcelableNavigationDestination stores them.
 */
public class DestinationHashTool {

    public static String getMD5(INavigationDestinationWithAdress dest) {
        return HashBuilder.getHashMD5(getAddressKey(dest) + "|" + coordinate(dest.getLatitude()) + "|"
                + coordinate(dest.getLongitude()));
    }

    public static String getMD5WithoutLatLong(INavigationDestinationWithAdress dest) {
        return HashBuilder.getHashMD5(getAddressKey(dest));
    }

    private static String getAddressKey(INavigationDestinationWithAdress dest) {
        // The fields are trimmed and joined in a fixed order, so " Berlin " and "Berlin" hash
        // alike. Description "Depot", nation "D", ZIP "12345", no city, street "Main" and house
        // "1" give "Depot|D|12345||Main|1".
        return part(dest.getDestinationDescription()) + "|" + part(dest.getNation()) + "|" + part(dest.getZIP()) + "|"
                + part(dest.getCity()) + "|" + part(dest.getStreet()) + "|" + part(dest.getHouseNr());
    }

    private static double coordinate(Double value) {
        return value == null ? 0.0 : value;
    }

    private static String part(String value) {
        return value == null ? "" : value.trim();
    }
}
