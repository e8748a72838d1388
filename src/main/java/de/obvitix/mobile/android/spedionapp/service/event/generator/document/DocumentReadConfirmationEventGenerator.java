/*
 * On each timer tick, queries the document provider for documents that still need a read
 * confirmation. If any exist, it raises one event carrying their joined names and count. Otherwise
 * it finishes the event. The cursor is opened per tick and released in the finally block.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.document;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.document.provider.CursorBasedStringList;
import de.obvitix.mobile.android.spedionapp.service.document.provider.DocumentContentProvider;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractTimerBasedEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.info.AbstractEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.info.DefaultEventInfo;
import de.obvitix.mobile.android.spedionapp.util.strings.StringBuilderDeletionHelper;

import java.util.Iterator;

public class DocumentReadConfirmationEventGenerator extends AbstractTimerBasedEventGenerator<DocumentReadConfirmationEventGeneratorConfig> {

    private final ContextWrapper context;

    public DocumentReadConfirmationEventGenerator(DocumentReadConfirmationEventGeneratorConfig config, ContextWrapper context) {
        super(config);
        this.context = context;
    }


    @Override
    public void notifyByTrigger() {
        CursorBasedStringList cursor = DocumentContentProvider.getDocumentsNamesWithReadConfirmation(context.getContentResolver());
        try {
            // The size check counts every row, but the loop below skips null names. So
            // documentCount can be lower than the cursor size.
            if (cursor.getSize() > 0) {

                AbstractEventInfo evtInfo;

                int numberOfDocs = 0;
                StringBuilder all = new StringBuilder();
                Iterator<String> iterator = cursor.iterator();
                while (iterator.hasNext()) {
                    String name = iterator.next();
                    if (name != null) {
                        numberOfDocs++;
                        all.append(name);
                        all.append(", ");

                    }
                }
                cursor.close();
                StringBuilderDeletionHelper.deleteLastChars(all, 2);

                // The event id is the config id alone, so repeated ticks refresh one event rather
                // than creating one per document set.
                evtInfo = new DefaultEventInfo(getConfig().getId(), getConfig().getTimeout());
                evtInfo.addAdditionalValue("documentNames", all.toString());
                evtInfo.addAdditionalValue("documentCount", ""+numberOfDocs);

                onEvent(evtInfo);

            }else {
                onEventFinished();
            }
        }finally {
            // Runs on every path, including when building the event info throws, so the provider
            // cursor is not left open.
            cursor.close();
        }
    }
}
