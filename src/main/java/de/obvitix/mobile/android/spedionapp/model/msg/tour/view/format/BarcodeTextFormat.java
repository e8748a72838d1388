/*
 * Turns a tour text into a link that opens a barcode screen encoding the tapped text, in the
 * format and with the description read from optional XML attributes; the text is displayed
 * unchanged.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format;

import android.content.ContextWrapper;
import android.text.SpannableString;

import com.google.zxing.BarcodeFormat;

import de.obvitix.mobile.android.spedionapp.ui.barcode.BarcodeGenerationActivity;
import de.obvitix.mobile.android.spedionapp.ui.barcode.BarcodeGenerationBundle;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class BarcodeTextFormat extends LinkedTextFormat {

    @Attribute(required = false)
    private String barcodeFormat;

    @Attribute(required = false)
    public String description;

    public String getBarcodeFormat() {
        // Falls back to QR code when the XML omits the attribute.
        return barcodeFormat == null ? BarcodeFormat.QR_CODE.toString() : barcodeFormat;
    }

    //The decorated text is not changed.
    @Override
    public SpannableString format(SpannableString unformattedText, ContextWrapper ctx) {
        return unformattedText;
    }

    @Override
    protected IOnLinkClickedListener getOnLinkClickedListener() {
        // The matched link text (href) becomes the barcode content.
        return (String href, ContextWrapper ctx) -> BarcodeGenerationActivity.Companion.start(ctx, new BarcodeGenerationBundle(href, getBarcodeFormat(), description));
    }
}
