/*
 * Logs stream-copy progress as bytes written, kilobytes and percentage. DecimalFormat with the US
 * locale prints at most two decimals and a dot separator. The passed progress value is ignored,
 * and the percentage is recomputed from the write and length values.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.attachment.stream;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class StreamCopyProgressPrinter implements IStreamCopyProgressListener {

    DecimalFormat df = new DecimalFormat("#.##",new DecimalFormatSymbols(Locale.US));

    @Override
    public void onProcressChange(int p, long write, long length) {
        LogEx.i("Write Bytes : " + write + "; Size in KB= " + df.format(((double) write / 1024)) + "; Percentage = " +
                df.format(((double) write / length * 100)));
    }
}
