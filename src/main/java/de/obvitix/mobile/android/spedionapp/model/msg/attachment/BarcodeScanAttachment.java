/*
 * Holds a named list of scanned barcode strings, serialized to XML with one Barcode element per
 * entry placed directly under the root element. Its view action is a text view, and its size is
 * the number of entries rather than a byte count.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.Context;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "BarcodeScanAttachment", strict = false)
public class BarcodeScanAttachment extends AbstractAttachment {

    private static final long serialVersionUID = -6147071951751028817L;

    @ElementList(entry = "Barcode", inline = true)
    private List<String> value;

    public BarcodeScanAttachment() {
        this.value = new ArrayList<>(0);
    }

    public BarcodeScanAttachment(String name, List<String> value) {
        super();
        this.name = name;
        setValue(value);
    }

    @Override
    public void view(AbstractDataServiceClient dataServiceClient) {
    }

    @Override
    public AttachmentViewAction getAttachmentViewAction() {
        return AttachmentViewAction.textView;
    }

    @Override
    public void delete(Context context) {
        // After delete the list is null, and getSize relies on a non-null list, so setValue must
        // run again before the size is read.
        value = null;
    }

    @Override
    public byte[] getData(Context context) {
        return null;
    }

    @Override
    public void setData(byte[] data, ContextWrapper context) {

    }

    public List<String> getValue() {
        return value;
    }

    /**
     * A null argument becomes an empty list, so the list stays non-null and getSize can call
     * size() without a check; a non-null list is kept as passed in.
     */
    public void setValue(List<String> value) {
        if (value == null) {
            this.value = new ArrayList<String>(0);
        } else {
            this.value = value;
        }
    }

    @Override
    public int getSize(ContextWrapper context) {
        return this.value.size();
    }

}
