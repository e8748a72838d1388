package de.obvitix.mobile.android.spedionapp.ui.tour.workflow;

/**
 * Interface for representing a forwarder for triggering if one workflow is finished
 */
public interface IOnWorkflowFinishedForwarder {
    /**
     * Remove a listener from the forwarder
     *
     * @param listener the listener to be removed
     */
    void removeOnWorkflowFinishedListener(IOnWorkflowFinishedListener listener);

    /**
     * Adds a listener to the forwarder
     *
     * @param listener the listener to be added
     */
    void addOnWorkflowFinishedListener(IOnWorkflowFinishedListener listener);

    /**
     * Removes a listener from the forwarder by given name
     *
     * @param listenerName the name of the listener added earlier
     */
    void removeOnWorkflowFinishedListener(String listenerName);
}
