/*
 * Attachment holding one text value under a name used as its key, with the value written as an
 * optional XML attribute. Its bytes are the value's bytes in the platform default charset, and
 * viewing opens a text screen showing the value. A flag marks whether the pair is added as a
 * message additional; that flag carries no XML annotation.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.Context;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.metadata.MetaData;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.text.TextIntent;
import de.obvitix.mobile.android.spedionapp.ui.text.TextViewActivity;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "KeyValueAttachment", strict = false)
public class KeyValueAttachment extends AbstractAttachment {

    private static final long serialVersionUID = -8078556855028883921L;

    @Attribute(required = false)
    private String value;

    private boolean addAsMessageAdditional;


    /**
     * The no-argument constructor leaves value null, as happens when the XML has no value
     * attribute.
     */
    public KeyValueAttachment() {
    }

    public KeyValueAttachment(String name, String value) {
        super();
        this.name = name;
        setValue(value);
    }

    public KeyValueAttachment(String key, String value, MetaData metaData) {
        super();
        this.name = key;
        setValue(value);
        setMetaData(metaData);

    }

    @Override
    public void view(AbstractDataServiceClient dataServiceClient) {
        final TextIntent textIntent = new TextIntent(getValue());
        dataServiceClient.startActivity(TextViewActivity.class, textIntent);
    }

    @Override
    public AttachmentViewAction getAttachmentViewAction() {
        return AttachmentViewAction.unknown;
    }

    @Override
    public void delete(Context contex) {
        this.value = null;
    }

    @Override
    public byte[] getData(Context context) {
        if (value != null) {

            // getBytes here and new String in setData both use the platform default charset, so
            // the two conversions match each other; a null value yields null bytes.
            return value.getBytes();
        }
        return null;
    }

    @Override
    public void setData(byte[] data, ContextWrapper context) {
        // The data array must not be null, because new String throws on a null array.
        setValue(new String(data));
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean addAsMessageAdditional() {
        return addAsMessageAdditional;
    }

    public void setAddAsMessageAdditional(boolean addAsMessageAdditional) {
        this.addAsMessageAdditional = addAsMessageAdditional;
    }
}
