/*
 * Renders a throwable's stack trace into a string so it can be logged as plain text.
 */
package de.obvitix.mobile.base.utils.log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogHelper {

    /**
     * The stack trace as printStackTrace writes it, causes included; empty for no throwable.
     */
    public static String getStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        // The trace goes into an in-memory buffer instead of standard error.
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
