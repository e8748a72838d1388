/*
 * Removes attached trailers and load carriers when an event starts, as chosen by the config flags.
 * The listener holds one TrailerActionTool, created in the constructor. That tool is an inner
 * AbstractTrailerManagementTool that gets the listener's context, main processing logic and data
 * processing service and names the event engine as its automatic attachment source. Only the event
 * start does anything; the finished and timeout callbacks are empty.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener.trailer;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.trailermanagement.AutomaticTrailerAttachmentSource;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingServiceInterface;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.event.info.IEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.listener.AbstractEventListener;
import de.obvitix.mobile.android.spedionapp.service.trailer.AbstractTrailerManagementTool;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class TrailerActionEventListener extends AbstractEventListener<TrailerActionEventListenerConfig>
{
    private final TrailerActionTool trailerActionTool;

    public TrailerActionEventListener(TrailerActionEventListenerConfig config, ContextWrapper context, IMainProcessingLogic mainProcessingLogic, IDataProcessingServiceInterface dataProcessingService)
    {
        super(config);

        LogEx.i("Init");

        trailerActionTool = new TrailerActionTool(context, mainProcessingLogic, dataProcessingService);
    }

    @Override
    public void onEvent(IEventInfo eventInfo)
    {
        LogEx.i("onEvent ");

        // Trailers and load carriers have separate flags. When both flags are set, trailers are
        // removed first, and both calls use the same notifyDriver value.
        if (getConfig().removeAllCurrentlyAttachedTrailers)
        {
            trailerActionTool.removeAllCurrentlyAttachedTrailers(getConfig().notifyDriver);
        }

        if (getConfig().removeAllCurrentlyAttachedLoadCarriers)
        {
            trailerActionTool.removeAllCurrentlyAttachedLoadCarriers(getConfig().notifyDriver);
        }
    }

    @Override
    public void onEventFinished(IEventInfo eventInfo)
    {
    }

    @Override
    public void onEventTimeout(IEventInfo eventInfo)
    {
    }

    /**
     * Fills the base class's abstract hooks from fields set in its constructor. The removal
     * methods it inherits therefore run against the same services as the listener.
     */
    private class TrailerActionTool extends AbstractTrailerManagementTool
    {
        private final ContextWrapper contextWrapper;
        private final IMainProcessingLogic mainProcessingLogic;
        private final IDataProcessingServiceInterface dataProcessingService;

        public TrailerActionTool(ContextWrapper contextWrapper, IMainProcessingLogic mainProcessingLogic, IDataProcessingServiceInterface dataProcessingService)
        {
            this.contextWrapper = contextWrapper;
            this.mainProcessingLogic = mainProcessingLogic;
            this.dataProcessingService = dataProcessingService;
        }

        /**
         * Reports EventEngine as the automatic attachment source for every change made through
         * this tool.
         */
        @Override
        protected AutomaticTrailerAttachmentSource getAutomaticAttachmentSource()
        {
            return AutomaticTrailerAttachmentSource.EventEngine;
        }

        @Override
        protected ContextWrapper getContext()
        {
            return contextWrapper;
        }

        @Override
        protected IDataProcessingServiceInterface getDataProcessingService()
        {
            return dataProcessingService;
        }

        @Override
        protected IMainProcessingLogic getMainProcessingLogic()
        {
            return mainProcessingLogic;
        }
    }
}
