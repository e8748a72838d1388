/*
 * Masks the string values of JSON keys that look like credentials, using one regular expression
 * replacement.
 */
package de.obvitix.mobile.android.spedionapp.util.log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Masks secrets before a text goes into a log.
 */
public class SensitiveDataScrubber {

    /**
     * Replaces the whole quoted value, whatever its length.
     */
    private static final String MASK = "***";

    /**
     * String values of JSON keys that name a password, secret, token or key, for example
     * "password":"abc" or "access-token": "xyz".
     */
    private static final Pattern SENSITIVE_JSON_VALUE = Pattern.compile(
            "(\"[^\"]*(?i:pass|pwd|secret|token|key)[^\"]*\"\\s*:\\s*)\"(?:[^\"\\\\]|\\\\.)*\"");

    private SensitiveDataScrubber() {
    }

    /**
     * @return the JSON with the values of sensitive keys replaced by "***"; null stays null
     */
    public static String scrubJson(String json) {
        if (json == null) {
            return null;
        }
        Matcher matcher = SENSITIVE_JSON_VALUE.matcher(json);
        // $1 keeps the quoted key name and colon. Keys match by substring without case, and only
        // string values are masked. Example: {"apiKey":"a\"b","n":1} gives {"apiKey":"***","n":1}.
        return matcher.replaceAll("$1\"" + Matcher.quoteReplacement(MASK) + "\"");
    }
}
