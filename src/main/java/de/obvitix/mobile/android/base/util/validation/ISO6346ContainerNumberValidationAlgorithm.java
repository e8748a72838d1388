/*
 * Checks container numbers by the ISO 6346 check digit. Check uppercases the input and strips
 * every character that is not a key of the map (A–Z, 0–9). It then requires exactly eleven
 * characters, weights the first ten by powers of two through their map values, and compares the
 * sum modulo 11, with 10 read as 0, to the final digit. The constructor builds the map once per
 * instance, and every helper depends on it.
 */
package de.obvitix.mobile.android.base.util.validation;

import java.util.HashMap;

/**
 * Validates ISO 6346 Container numbers like: FSCU7416710
 *
 */
public class ISO6346ContainerNumberValidationAlgorithm {

    private HashMap<Character, Integer> Alphabet;

    public ISO6346ContainerNumberValidationAlgorithm() {
        initAlphabet();
    }

    /**
     * String.replace drops every occurrence of the character at once, and the index steps back so
     * that the character now at position i is examined too; "ab-12" becomes "AB12".
     */
    private String CleanConNumberString(String val) {
        String res = val.toUpperCase();
        for (int i = 0; i < res.length(); i++) {
            char character = res.charAt(i);
            if (!Alphabet.containsKey(character)) {
                res = res.replace("" + character, "");
                // the next character has moved to position i
                i--;
            }
        }
        return res;
    }

    /**
     * A last character that is not a digit yields 11, which no remainder can equal after 10 is
     * mapped to 0, so the check fails.
     */
    private static int GetCheckNumber(String container) {
        int checknumber;
        if (container.length() > 1) {
            //ISO Check Number is the last one
            char lastChar = container.charAt(container.length() - 1);
            try {
                checknumber = Integer.parseInt("" + lastChar);
            } catch (Exception ex) {
                checknumber = 11;
            }
        } else {
            checknumber = 11;
        }
        return checknumber;
    }

    private double GetSumm(String container) {
        double res = 0;
        if (container.length() > 1) {
            int sumfactor;
            // Only the first ten characters are summed, since the last is the check digit; index i
            // is weighted 2^i, so index 3 counts eight times its map value.
            for (int i = 0; i < (container.length() - 1); i++) {
                char character = container.charAt(i);
                sumfactor = (Alphabet.containsKey(character)) ? Alphabet.get(character) : 0;
                res += sumfactor * (Math.pow(2, i));
            }
        }
        return res;
    }

    private void initAlphabet() {
        Alphabet = new HashMap<>();
        Alphabet.put('A', 10);
        Alphabet.put('B', 12);
        Alphabet.put('C', 13);
        Alphabet.put('D', 14);
        Alphabet.put('E', 15);
        Alphabet.put('F', 16);
        Alphabet.put('G', 17);
        Alphabet.put('H', 18);
        Alphabet.put('I', 19);
        Alphabet.put('J', 20);
        Alphabet.put('K', 21);
        Alphabet.put('L', 23);
        Alphabet.put('M', 24);
        Alphabet.put('N', 25);
        Alphabet.put('O', 26);
        Alphabet.put('P', 27);
        Alphabet.put('Q', 28);
        Alphabet.put('R', 29);
        Alphabet.put('S', 30);
        Alphabet.put('T', 31);
        Alphabet.put('U', 32);
        Alphabet.put('V', 34);
        Alphabet.put('W', 35);
        Alphabet.put('X', 36);
        Alphabet.put('Y', 37);
        Alphabet.put('Z', 38);
        Alphabet.put('0', 0);
        Alphabet.put('1', 1);
        Alphabet.put('2', 2);
        Alphabet.put('3', 3);
        Alphabet.put('4', 4);
        Alphabet.put('5', 5);
        Alphabet.put('6', 6);
        Alphabet.put('7', 7);
        Alphabet.put('8', 8);
        Alphabet.put('9', 9);
    }

    public boolean Check(String val) {
        if (val == null) {
            return false;
        }
        boolean res;
        val = CleanConNumberString(val);
        // The length is counted after cleaning, so spaces or dashes in the input do not count
        // toward the eleven.
        if (val.length() == 11) {
            double summ = GetSumm(val);
            // The remainder of division by 11 is computed on doubles; e.g. a sum of 54 gives 54 -
            // 4*11 = 10, which then becomes 0.
            double checksumm = summ - Math.floor(summ / 11) * 11;
            if (checksumm == 10) {
                checksumm = 0;
            }
            if (checksumm == GetCheckNumber(val)) {
                res = true;
            } else {
                res = false;
            }
        } else {
            res = false;
        }
        return res;
    }
}
