/*
 * Appends document management log lines to one shared large log file. A line can be suffixed with
 * a document's name and customer tree entry id.
 */
package de.obvitix.mobile.android.spedionapp.service.document;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.document.DocumentFile;

public class DocumentManagementLogFileWriter {
    private static final String LOG_FILE_NAME = "DocumentManagement.txt";

    public static void writeLog(String data, DocumentFile documentFile) {
        // For data "Opened" and a file "a.pdf" with id 7, the line is "Opened a.pdf, id:7".
        String filename = data + " " + documentFile.getName() + ", id:" + documentFile.getCustomerTreeEntryId();
        LogFileWriter.writeLargeLog(filename, LOG_FILE_NAME);
    }

    public static void writeLog(String data) {
        LogFileWriter.writeLargeLog(data, LOG_FILE_NAME);
    }
}
