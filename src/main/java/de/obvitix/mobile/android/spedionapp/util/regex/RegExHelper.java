/*
 * Wraps Pattern and Matcher to return the first match of a pattern as a MatchResult.
 */
package de.obvitix.mobile.android.spedionapp.util.regex;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regular expression look-ups in texts.
 */
public class RegExHelper {

    private RegExHelper() {
    }

    /**
     * @return the first match of the pattern in the text with its groups, or null when the
     *         pattern is not found or the text is null
     */
    public static MatchResult findPatternInTextWithGroups(String pattern, String text) {
        if (text == null) {
            return null;
        }
        // The pattern is compiled on every call, and an invalid pattern throws
        // PatternSyntaxException.
        Matcher matcher = Pattern.compile(pattern).matcher(text);
        if (matcher.find()) {
            // The snapshot stays valid after the matcher is gone and still answers group queries.
            return matcher.toMatchResult();
        }
        return null;
    }
}
