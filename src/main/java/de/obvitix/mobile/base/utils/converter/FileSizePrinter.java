/*
 * Formats a byte count as a readable size by dividing by 1024 up to three times, printing at most
 * two decimals with a dot separator.
 */
package de.obvitix.mobile.base.utils.converter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizePrinter {

    public static final DecimalFormat decimalFormat =
            new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US));

    public static String getFileSize(final long fileLengthInBytes) {
        double fileSize = fileLengthInBytes;
        String postfix = "Bytes";

        // The strict > keeps exactly 1024 as "1024 Bytes", while 1536 becomes "1.5 KB".
        if (fileSize > 1024) {
            fileSize /= 1024;
            postfix = "KB";
        }

        if (fileSize > 1024) {
            fileSize /= 1024;
            postfix = "MB";
        }

        if (fileSize > 1024) {
            fileSize /= 1024;
            postfix = "GB";
        }

        return decimalFormat.format(fileSize) + " " + postfix;
    }
}
