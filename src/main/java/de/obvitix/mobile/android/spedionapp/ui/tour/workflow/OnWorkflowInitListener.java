/*
 * Reports workflow actions that could not be found to the server as a tour event. The constructor
 * sets the public fields, which supply the tour, the place and the publisher.
 * onWorkflowActionsNotFound builds a TourEventMessage from them and hands it to the publisher as a
 * process bundle.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.workflow;

import android.text.TextUtils;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourEventMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.workflow.Workflow;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.HashSet;

/**
 * Helper implementation of {@link Workflow.IOnWorkflowInitListener} to handle events when the workflow is not valid
 */
public class OnWorkflowInitListener implements Workflow.IOnWorkflowInitListener {
    public TourMessage tour;
    public Place place;
    public IBundlePublisher bundlePublisher;

    public OnWorkflowInitListener(TourMessage tour, Place place, IBundlePublisher bundlePublisher) {
        this.tour = tour;
        this.place = place;
        this.bundlePublisher = bundlePublisher;
    }

    @Override
    public void onWorkflowActionsNotFound(HashSet<String> notFoundActions) {
        // If any input is null the report is skipped silently, since the event needs the tour ID,
        // the place ID and a publisher.
        if (notFoundActions == null || tour == null || place == null || bundlePublisher == null) {
            return;
        }

        TourEventMessage tourEventMessage = new TourEventMessage();
        tourEventMessage.generateUIDForMessage();

        ActionDefinitionBuilder actionDefinitionBuilder = ActionDefinitionBuilder.getInstance(ExtendedObvitixApplication.getAppContext());
        tourEventMessage.eventcode = actionDefinitionBuilder.getStaticActionDefinitionFormNr(StaticActionDefinitionTypes.WorkflowActionNotFound);
        tourEventMessage.tourID = tour.getID();
        tourEventMessage.placeID = place.getID().intValue();
        // Missing action names are joined with a pipe, e.g. {"A", "B"} gives "A|B"; HashSet order
        // is unspecified, so the sequence may vary.
        tourEventMessage.addAnyAttribute("NotFoundWorkflowActions", TextUtils.join("|", notFoundActions));

        // Failures while building or sending the bundle are logged and swallowed, so they are not
        // passed on to the caller.
        try {
            SendProcessBundle sendProcessBundle = new SendProcessBundle(tourEventMessage);
            bundlePublisher.sendProcessBundle(sendProcessBundle.buildBundle());
        } catch (Exception e) {
            LogEx.e(e);
        }
    }
}
