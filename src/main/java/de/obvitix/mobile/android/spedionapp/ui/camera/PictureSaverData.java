/*
 * Bundles the attachment, a context and a rotation count as input for PictureSaver.
 */
package de.obvitix.mobile.android.spedionapp.ui.camera;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IPictureAttachment;

/**
 * Message Klasse für das Übermitteln von Daten an den asynctask PictureSaver.
 */

public class PictureSaverData {
    private final IPictureAttachment picAttachment;
    private final ContextWrapper context;
    /**
     * This counts quarter turns and starts at 0. PictureSaver rotates by nrOfRotations%4*90
     * degrees, so 5 gives 90 and -1 gives -90.
     */
    public int nrOfRotations = 0;

    public PictureSaverData(IPictureAttachment picAttachment, ContextWrapper context) {
        this.picAttachment = picAttachment;
        this.context = context;
    }

    public ContextWrapper getContext() {
        return context;
    }

    public IPictureAttachment getPicAttachment() {
        return picAttachment;
    }
}
