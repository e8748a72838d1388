/*
 * Links a phone number in a text so that a tap places a call on devices with telephony and shows
 * an explanatory dialog on other devices; the text is shown unchanged.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format;

import android.content.ContextWrapper;
import android.text.SpannableString;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.call.CallHelper;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class PhoneNumberTextFormat extends LinkedTextFormat {

    @Override
    public SpannableString format(SpannableString unformattedText, ContextWrapper ctx) {
        return unformattedText;
    }

    @Override
    protected LinkedTextFormat.IOnLinkClickedListener getOnLinkClickedListener() {
        return new LinkedTextFormat.IOnLinkClickedListener() {
            @Override
            public void onLinkClicked(String href, ContextWrapper ctx) {
                // Checked on every tap, using the context of the tapped view.
                if (DeviceInfoHelper.isDeviceWithTelFuction(ctx)) {
                    // The tapped text, matched by the inherited regEx, which defaults to the whole
                    // line, is the number dialled.
                    CallHelper.call(href, ctx);
                } else {
                    TextDialog.show(ctx, ctx.getString(R.string.phone_number_text_format_phone_not_available_title), ctx.getString(R.string.phone_number_text_format_phone_not_available_desc), ctx.getString(R.string.lbl_ok));
                }
            }
        };
    }

}
