/*
 * Text attachment stored as UTF-8 bytes through the database-buffered parent. getText decodes the
 * bytes from getData, and setText encodes before calling setData. equals compares decoded text
 * when both sides are TextAttachments. Both view methods open TextViewActivity with the decoded
 * text.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.ContextWrapper;
import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.text.TextIntent;
import de.obvitix.mobile.android.spedionapp.ui.text.TextViewActivity;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.UnsupportedEncodingException;

import org.simpleframework.xml.Root;

@Root(name = "TextAttachment", strict = false)
public class TextAttachment extends SQLLiteDBBufferdAttachment
{

    private static final long serialVersionUID = -128998360914104902L;

    public TextAttachment()
    {
        super();
    }

    public TextAttachment(String name, byte[] data, ContextWrapper context)
    {
        // The name must be set before setData, which uses it in the generated storage key.
        this.name = name;
        setData(data, context);
    }

    public TextAttachment(String title, String text, ContextWrapper context)
    {
        this.name = title;
        setText(text, context);
    }

    @Override
    public boolean equals(ContextWrapper context, IAttachment att)
    {
        // Two TextAttachments are equal when their decoded text matches, regardless of name or
        // key; other types use the parent's rule.
        if (att instanceof TextAttachment)
        {
            TextAttachment batt = (TextAttachment) att;
            String b = batt.getText(context);
            String me = getText(context);
            return b.equals(me);
        }
        else
        {
            return super.equals(context, att);
        }
    }

    @Override
    public AttachmentViewAction getAttachmentViewAction()
    {
        return AttachmentViewAction.textView;
    }

    public String getText(ContextWrapper context)
    {
        try
        {
            // Java accepts UTF8 as an alias for UTF-8; if decoding fails, an empty string is
            // returned.
            return new String(getData(context), "UTF8");
        }
        catch (UnsupportedEncodingException e)
        {
            LogEx.e("Exception: ", e);
        }
        return "";
    }

    public void setText(String title, ContextWrapper context)
    {
        try
        {
            // Encoding as UTF-8 lets getText decode the same string back.
            setData(title.getBytes("UTF8"), context);
        }
        catch (UnsupportedEncodingException e)
        {
            LogEx.e("Exception: ", e);
        }
    }

    @Override
    public void view(AbstractDataServiceClient client)
    {
        // Passes the client itself as the context and sends no title, unlike the overload below,
        // which also passes the name and a text size.
        client.startActivity(TextViewActivity.class, new TextIntent(getText(client)));
    }

    public void view(ContextWrapper context, int textSize)
    {
        Intent textIntent = new TextIntent(getText(context), getName(), textSize);
        // setClass targets TextViewActivity explicitly before the intent is started from the given
        // context.
        textIntent.setClass(context, TextViewActivity.class);
        context.startActivity(textIntent);
    }
}
