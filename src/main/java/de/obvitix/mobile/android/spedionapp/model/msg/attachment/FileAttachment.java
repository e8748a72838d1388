/*
 * Wraps a file's bytes as an attachment: the name is the bare file name, and the whole file is
 * read into memory and passed to setData, with read errors propagating as IOException.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.ContextWrapper;

import de.obvitix.mobile.base.utils.file.FileReader;

import java.io.File;
import java.io.IOException;

public class FileAttachment extends SQLLiteDBBufferdAttachment {

    private static final long serialVersionUID = -6820650414955666435L;

    public FileAttachment(File file, ContextWrapper context) throws IOException {
        super();
        this.name = file.getName();

        this.setData(FileReader.getBytesFromFile(file), context);
    }

}
