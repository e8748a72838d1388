/*
 * Moves a tour place forward to a configured processing state when an event starts or finishes.
 * setState reloads the tour from storage and acts only if the place's STATUS is below the target
 * state. It then sets the state on a clone of the place, runs automatic place processing on the
 * clone and sends the clone as a tour update. If the config asks for it, the workflow action
 * mapped to the new state is dispatched before the update. A timeout changes nothing.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener.tour;

import de.obvitix.mobile.android.spedionapp.model.bundle.process.UpdateProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourEventMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.AbstractProcessingDefinition;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.ProcessingDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.ProcessingState;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.automatic.AutomaticPlaceProcessingTriggerPoint;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingServiceInterface;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataStorageManager;
import de.obvitix.mobile.android.spedionapp.service.event.info.IEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.info.TourEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.listener.AbstractEventListener;
import de.obvitix.mobile.android.spedionapp.ui.tour.workflow.AbstractWorkflowDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class TourStateChanger extends AbstractEventListener<TourStateChangerConfig>
{
    IDataProcessingServiceInterface dataProcessingService;

    public TourStateChanger(TourStateChangerConfig config, IDataProcessingServiceInterface dataProcessingService)
    {
        super(config);

        this.dataProcessingService = dataProcessingService;
    }

    /**
     * Builds the action for the new state's label and fills its tour event with this tour's ID and
     * the place's ID. It marks the action as allowed to change while driving and dispatches it. If
     * no action comes back, it only logs an error.
     */
    private void executeNewStateAsAction(Integer eventNewPlaceState, TourMessage message, Place place)
    {
        String actionLabel = getActionLabelForNewPlaceState(place, eventNewPlaceState);

        final Long tourId = message.getID();
        Action action = AbstractWorkflowDataServiceClient.buildActionForActionDefinitionLabel(
                actionLabel,
                tourEvent -> {
                    ((TourEventMessage) tourEvent).tourID = tourId;
                    ((TourEventMessage) tourEvent).placeID = place.ID;
                },
                dataProcessingService.getContext());
        if (action != null)
        {
            action.isActionChangeWhileDrivingRequired = true;

            dataProcessingService.changeAction(action);
        }
        else
        {
            LogEx.e("Action not found: " + actionLabel);
        }
    }

    private String getActionLabelForNewPlaceState(Place place, Integer newState)
    {
        // Picks the entry for the place's type and workflow name, then reads the action label of
        // that entry's state info for newState. It returns null when there is no definition or no
        // state info.
        AbstractProcessingDefinition gpd = ProcessingDefinitionBuilder.getInstance(this.dataProcessingService.getContext()).getPlaceProcessingDefintion();
        if (null != gpd)
        {
            ProcessingState ps = gpd.getEntryByType(place.getTypeOfPlace(), place.workflowName).getStateInfo(newState);
            if (ps != null)
            {
                return ps.actionLabel;
            }
        }
        return null;
    }

    private void setState(IEventInfo eventInfo, Integer newState)
    {
        // A null state means the config left this callback unset. An event that is not a
        // TourEventInfo carries no tour or place. In both cases nothing happens.
        if (newState != null && eventInfo instanceof TourEventInfo)
        {
            TourEventInfo tourEventInfo = (TourEventInfo) eventInfo;

            LogEx.v("TourStateChange:" + tourEventInfo.getTour().getID() + " - " + tourEventInfo.getPlace().getCity());

            TourMessage tour = tourEventInfo.getTour();
            try
            {
                // Uses the stored copy of the tour so that the status check sees the last saved
                // state. If the lookup throws, the tour from the event info is kept.
                tour = (TourMessage) DataStorageManager.getInstance().getStorage(DataType.TOUR).get(tour);
            }
            catch (Exception e)
            {
                LogEx.e(e);
            }

            Place place = tour.getPlaceByID(tourEventInfo.getPlace().ID);
            // Only forward moves are applied. For example, a place at status 2 moves with newState
            // 3, but newState 2 or 1 leaves it unchanged, so a repeated event does not re-apply or
            // revert a state.
            if (place.STATUS < newState)
            {
                // All edits go to the clone, which is what processUpdate receives. The loaded tour
                // itself is not modified.
                TourMessage clonedTour = tour.getClone();

                Place clonedPlace = clonedTour.getPlaceByID(place.ID);
                clonedPlace.setState(newState);

                clonedPlace.runAutomaticPlaceProcessingOnEditedPlace(
                        clonedTour,
                        AutomaticPlaceProcessingTriggerPoint.EventEnginePlaceStateChange,
                        dataProcessingService.getContext());

                if (getConfig().startActionForNewState)
                {
                    // The action gets the stored tour and its place, not the clones, so its event
                    // carries the stored tour's ID and the place's ID.
                    executeNewStateAsAction(newState, tour, place);
                }

                try
                {
                    UpdateProcessBundle upb = new UpdateProcessBundle(DataType.TOUR, clonedTour);
                    dataProcessingService.processUpdate(upb);
                }
                catch (Exception e)
                {
                    LogEx.e(e);
                }
            }
        }
    }

    @Override
    public void onEvent(IEventInfo eventInfo)
    {
        setState(eventInfo, getConfig().getOnEventNewPlaceState());
    }

    @Override
    public void onEventFinished(IEventInfo eventInfo)
    {
        setState(eventInfo, getConfig().getOnEventFinishedNewPlaceState());
    }

    @Override
    public void onEventTimeout(IEventInfo eventInfo)
    {
    }
}
