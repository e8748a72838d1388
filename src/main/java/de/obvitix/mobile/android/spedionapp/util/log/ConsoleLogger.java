/*
 * Implements Logger by printing to standard output. Every level produces the same line: local
 * date-time, the "SP-" caller tag, then the message, so the level itself does not appear in the
 * output. The two-argument variants append the full printed stack trace, and ube reroutes to the
 * two-argument error method. No state is kept between calls; each line is built and printed in one
 * println.
 */
package de.obvitix.mobile.android.spedionapp.util.log;

import de.obvitix.mobile.android.spedionapp.util.info.CallingStackHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class ConsoleLogger implements Logger {

    /**
     * Returns "" for null, so a two-argument call without a throwable prints only the message.
     * Otherwise the text is exactly what printStackTrace writes, including its line breaks.
     */
    public static String getStackTrace(final Throwable throwable) {
        if (throwable == null) {
            return "";
        }

        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        return sw.toString();
    }

    private static String getTag(){
        return "SP-" + CallingStackHelper.getStackInfo(6).toString();
    }

    @Override
    public void e(String message) {
        // The line is built as date + " - " + tag + " - " + message + " \n". println adds another
        // line end, so a blank line follows each entry.
        System.out.println(new Date(System.currentTimeMillis()).toLocaleString() + " - " + getTag() + " - " + message + " \n");
    }

    @Override
    public void e(String message, Throwable throwable) {
        // No separator sits between the message and the trace. For example, "save failed" with an
        // IOException prints as "save failedjava.io.IOException: ..." followed by the frames.
        System.out.println(new Date(System.currentTimeMillis()).toLocaleString() + " - " + getTag() + " - " + message + getStackTrace(throwable) + " \n");
    }

    @Override
    public void i(String message) {
        System.out.println(new Date(System.currentTimeMillis()).toLocaleString() + " - " + getTag() + " - " + message + " \n");
    }

    @Override
    public void i(String message, Throwable throwable) {
        System.out.println(new Date(System.currentTimeMillis()).toLocaleString() + " - " + getTag() + " - " + message + getStackTrace(throwable) + " \n");
    }

    @Override
    public void w(String message) {
        System.out.println(new Date(System.currentTimeMillis()).toLocaleString() + " - " + getTag() + " - " + message + " \n");
    }

    @Override
    public void w(String message, Throwable throwable) {
        System.out.println(new Date(System.currentTimeMillis()).toLocaleString() + " - " + getTag() + " - " + message + getStackTrace(throwable) + " \n");
    }

    @Override
    public void d(String message) {
        System.out.println(new Date(System.currentTimeMillis()).toLocaleString() + " - " + getTag() + " - " + message + " \n");
    }

    @Override
    public void d(String message, Throwable throwable) {
        System.out.println(new Date(System.currentTimeMillis()).toLocaleString() + " - " + getTag() + " - " + message + getStackTrace(throwable) + " \n");
    }

    @Override
    public void v(String message) {
        System.out.println(new Date(System.currentTimeMillis()).toLocaleString() + " - " + getTag() + " - " + message + " \n");
    }

    @Override
    public void v(String message, Throwable throwable) {
        System.out.println(new Date(System.currentTimeMillis()).toLocaleString() + " - " + getTag() + " - " + message + getStackTrace(throwable) + " \n");
    }

    @Override
    public void ube(String message, Throwable throwable) {
        // Delegating makes ube output identical to e(message, throwable), so nothing marks it as
        // more severe.
        this.e(message, throwable);
    }
}
