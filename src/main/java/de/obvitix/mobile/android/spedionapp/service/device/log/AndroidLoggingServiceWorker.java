/*
 * Service worker whose only working method is sendLog. sendLog gets an AndroidLog action message,
 * generates the developer log file, attaches it and passes the message to the main processing
 * logic for sending. start, stop and dispose do nothing, and isEnabled always returns true. The
 * worker keeps no state beyond the two references set in the constructor.
 */
package de.obvitix.mobile.android.spedionapp.service.device.log;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.FileAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.File;
import java.io.IOException;

public class AndroidLoggingServiceWorker implements IServiceWorker
{
    IMainProcessingLogic mainProcessingLogic;
    ContextWrapper context;

    public AndroidLoggingServiceWorker(IMainProcessingLogic mainProcessingLogic, ContextWrapper context)
    {
        this.mainProcessingLogic = mainProcessingLogic;
        this.context = context;
    }

    @Override
    public void dispose()
    {

    }

    private File getAndroidLogFile()
    {
        return AndroidDeveloperLogCreator.generateAndroidDeveloperLog(context);
    }

    /**
     * Runs on the caller's thread and waits for both logcat reads and the file write to finish
     * before sending.
     */
    public void sendLog()
    {
        LogEx.v("sendLog wird aufgerufen");

        AbstractMessage m = ActionDefinitionBuilder.getAction(StaticActionDefinitionTypes.AndroidLog, context);
        File logFile = getAndroidLogFile();
        try
        {
            m.setAttachment(new FileAttachment(logFile, this.context));
        }
        catch (IOException e)
        {
            LogEx.e(e);
        }
        mainProcessingLogic.send(m);
    }

    @Override
    public boolean isEnabled()
    {
        return true;
    }

    @Override
    public void start()
    {
    }

    @Override
    public void stop()
    {

    }
}
