/*
 * Splits a version string such as 2.10.3-beta into numbers [2, 10, 3] and the tag beta, and
 * decides whether another parsed version is newer. Numbers are compared left to right, and tags
 * break ties.
 */
package de.obvitix.mobile.android.spedionapp.util.update.tasks;

public class ParsedVersionString {
    public int[] versionNumbers;
    public String versionTag;


    private ParsedVersionString(int[] versionNumbers, String versionTag) {
        this.versionNumbers = versionNumbers;
        this.versionTag = versionTag;
    }

    public static ParsedVersionString parse(String versionString) {
        String versionRaw;
        String newVersionTag = null;
        int i = versionString.indexOf("-");
        // Only a dash after the first character splits off the tag; a leading dash stays in the
        // numeric part.
        if (i > 0) {
            versionRaw = versionString.substring(0, i);
            newVersionTag = versionString.substring(i + 1, versionString.length());
        } else {
            versionRaw = versionString;
        }
        // Letters, parentheses and whitespace are removed before splitting on dots, so 1.2b yields
        // [1, 2] and 1..2 yields [1, 0, 2].
        String[] versionNumberStringParts = versionRaw.replaceAll("[a-zA-Z()\\s]", "").split("[.]");

        int partsLen = versionNumberStringParts.length;
        int[] numbers = new int[partsLen];
        int index = 0;
        for (String s : versionNumberStringParts) {
            numbers[index] = parseVersionStringToken(s);
            index++;
        }
        return new ParsedVersionString(numbers, newVersionTag);
    }

    private static int parseVersionStringToken(String versionStringToken) {
        // An empty token counts as 0; any other non-digit remnant makes Integer.parseInt throw
        // NumberFormatException.
        if (versionStringToken.length() == 0) {
            return 0;
        } else {
            return Integer.parseInt(versionStringToken);
        }
    }

    public boolean isOtherVersionLargerThanThis(ParsedVersionString otherVersion) {
        // Only the other version's parts are walked. If this version is longer with an equal
        // prefix, such as 1.2.1 against 1.2, the result falls through to the tag rules.
        for (int index = 0; index < otherVersion.versionNumbers.length; index++) {
            if (index >= versionNumbers.length) {
                /*
                versionName abc.123 < abc.123.1
                 */
                return true;
            }
            int numberInOtherVersion = otherVersion.versionNumbers[index];
            int numberInVersion = versionNumbers[index];
            if (numberInOtherVersion > numberInVersion) {
                return true;
            }
            if (numberInOtherVersion < numberInVersion) {
                return false;
            }
        }

        /* versionName abc.123 == abc.123
        andere Version ohne Tag ist neuer, außer der eigene Tag ist ein debug-Tag
        */
        if (otherVersion.versionTag == null && versionTag != null) return !versionTag.startsWith("debug");

        // gleiche oder fehlende Tags: nicht neuer
        if (otherVersion.versionTag == null && versionTag == null || otherVersion.versionTag != null && versionTag != null && otherVersion.versionTag.equals(versionTag))
            return false;


        // The remaining cases are that the other version has a tag this one lacks, or that both
        // tags differ; 1.2-rc against 1.2-beta counts as newer in either direction.
        return true;
    }
}
