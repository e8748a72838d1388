/*
 * Attachment that carries the text and format of a barcode to be drawn, rather than stored bytes.
 * Viewing packs content, format and name into a bundle and starts the barcode generation screen
 * through its companion start method. Both fields are written as XML attributes, and the MD5 hash
 * is computed from all three strings together.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.Context;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.barcode.BarcodeGenerationActivity;
import de.obvitix.mobile.android.spedionapp.ui.barcode.BarcodeGenerationBundle;
import de.obvitix.mobile.base.utils.encoding.HashBuilder;

import org.simpleframework.xml.Attribute;

public class BarcodeGenerationAttachment extends AbstractAttachment implements IAttachmentWithData {

    @Attribute
    private String content;
    @Attribute
    private String barcodeFormat;

    public BarcodeGenerationAttachment(String content, String barcodeFormat, String name){
        this.content = content;
        this.barcodeFormat = barcodeFormat;
        this.name = name;
    }

    @Override
    public void view(AbstractDataServiceClient dataServiceClient) {
        BarcodeGenerationBundle barcodeGenerationBundle = new BarcodeGenerationBundle(content, barcodeFormat, name);
        BarcodeGenerationActivity.Companion.start(dataServiceClient, barcodeGenerationBundle);
    }

    @Override
    public AttachmentViewAction getAttachmentViewAction() {
        return null;
    }

    @Override
    public byte[] getData(Context context) {
        return new byte[0];
    }

    @Override
    public void delete(Context context) {

    }

    @Override
    public void setName(String name) {

    }

    @Override
    public void setData(byte[] data, ContextWrapper context) {

    }

    @Override
    public String getHashMD5(ContextWrapper context) {
        // Content, format and name are joined in that order into one string before hashing. A null
        // hash is replaced by a string ending in the current time in milliseconds, so two such
        // fallbacks made in different milliseconds never match.
        String hash = HashBuilder.getHashMD5(content + barcodeFormat +name);
        if(hash == null) {
            hash = "hash_NULL_" + System.currentTimeMillis();
        }
        return hash;
    }

}
