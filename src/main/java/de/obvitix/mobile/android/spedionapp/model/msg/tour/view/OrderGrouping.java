/*
 * Describes how orders are grouped by the value of one order XML attribute, and how group labels
 * and the group selection dialog title are shown.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class OrderGrouping {

    @Attribute(required = false)
    public boolean showCounter = false;

    @Attribute
    public String attributeName;

    @Attribute(required = false)
    public String format;

    @Attribute(required = false)
    public String dialogTitle;

    /**
     * Returns the attribute value as text, or null when the order has no value for it.
     */
    public String getGroupValue(Order order, ContextWrapper ctx) {

        Object groupValue = order.getValueByXmlAttributeName(this.attributeName, ctx);

        if (groupValue != null) {

            return groupValue.toString();
        }

        return null;
    }

    /**
     * The format is translated first, then val fills placeholder {0}. For example, a translated
     * format "Tour {0}" with val "12" gives "Tour 12". With no format, or a null val, val is
     * returned unchanged; ctx is not used.
     */
    public String getTranslatedAndFormattedGroupValue(String val, LanguageTranslator languageTranslator, ContextWrapper ctx) {

        if (format != null && val != null) {

            return MessageFormatWithQuoteEscaping.format(languageTranslator.translate(format), val);

        } else {

            return val;
        }
    }

    public String getDialogTitle(ContextWrapper ctx, LanguageTranslator languageTranslator) {

        if (this.dialogTitle != null) {

            return languageTranslator.translate(this.dialogTitle);

        } else {

            return ctx.getString(R.string.select_group);
        }
    }
}
