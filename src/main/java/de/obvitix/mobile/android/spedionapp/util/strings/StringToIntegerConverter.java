package de.obvitix.mobile.android.spedionapp.util.strings;

/**
 * Checks only the characters. It never parses, so a digit string beyond int range such as
 * "99999999999" still returns true.
 */
public class StringToIntegerConverter {

    /**
     * is string a integer number
     *
     * @param str  String to check
     * @return true, if the String is an integer
     */
    public static boolean isInteger(String str) {
        // Always uses base 10.
        return isInteger(str, 10);
    }

    /**
     * is string a integer (radix) number
     *
     * @param str  String to check
     * @param radix The radix of the number
     * @return true, if the String is an integer
     */
    private static boolean isInteger(String str, int radix) {
        // An empty string is not a number; a null string throws NullPointerException here.
        if (str.isEmpty()) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // A '-' is accepted only at index 0 and only if digits follow, so "-" is false and
            // "--1" is false. A leading '+' is rejected by the digit check.
            if (i == 0 && str.charAt(i) == '-') {
                if (str.length() == 1) {
                    return false;
                } else {
                    continue;
                }
            }
            // Character.digit also accepts non-ASCII Unicode decimal digits, so they count as
            // integers too.
            if (Character.digit(str.charAt(i), radix) < 0) {
                return false;
            }
        }
        return true;
    }
}
