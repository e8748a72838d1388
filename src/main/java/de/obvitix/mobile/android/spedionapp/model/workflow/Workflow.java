/*
 * Holds a named workflow read from XML as an ordered list of state definitions. getWorkflowActions
 * merges these states with previously stored actions. A whitelisted state that resolves to an
 * action definition gets a new action when no action with that label exists yet. A non-whitelisted
 * state removes a matching action that is not done. Whitelist entries that match no state are
 * reported to the optional listener afterwards. The inner WorkflowActionList wraps a copy of the
 * stored actions and does the label lookups.
 */
package de.obvitix.mobile.android.spedionapp.model.workflow;

import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Workflow", strict = false)
public class Workflow {
    // Workflow-State Konfiguration die für alle Aktionen gilt
    @ElementList(name = "WorkflowStates")
    public List<WorkflowStateDefintion> workflowStates;

    @Attribute
    public String name;


    /**
     * Visits every state without stopping early; an empty state list gives false.
     */
    public boolean hasWorkflowActions() {
        boolean hasActions = false;
        for (WorkflowStateDefintion state : workflowStates) {
            hasActions |= state.hasWorkflowAction();
        }
        return hasActions;
    }

    public interface IOnWorkflowInitListener {
        /**
         * Liste von Actions, bei denen keine ActionInputDefintion gefunden
         * wurde
         *
         * @param notfoundActionLabels
         *            Liste mit den Action-Labels
         */
        void onWorkflowActionsNotFound(HashSet<String> notfoundActionLabels);
    }

    /**
     * @param existingActions
     *            Liste von bereits vorhandenen Actions
     * @param workflowBuilder
     *            Liefert die WorkflowActionDefintions
     * @param uidBase
     *            Basis für die UID Generierung
     * @param actionWhiteList
     *            Optionale Whitelist für Actions (mit | getrennt), kann null sein
     * @param listener
     *            Listener bei NotFoundActions, kann null sein
     * @return Liste von WorkflowActions für diesen Workflow
     */
    public List<WorkflowAction> getWorkflowActions(List<WorkflowAction> existingActions, WorkflowBuilder workflowBuilder, int uidBase, String actionWhiteList,
                                                   IOnWorkflowInitListener listener) {
        // Copies the stored actions into a new list, so adding and removing here does not change
        // the caller's list; the action objects themselves are shared.
        WorkflowActionList workflowActions = new WorkflowActionList(existingActions);
        // A null result means no whitelist, so every state is allowed.
        HashSet<String> whitelistActions = convertActionWhiteList(actionWhiteList);
        HashSet<String> whitelistActionsFound = new HashSet<>();


        for (WorkflowStateDefintion state : workflowStates) {
            if (whitelistActions == null || whitelistActions.contains(state.actionLabel)) {

                // Collects whitelisted labels actually seen, so that later only labels matching no
                // state are reported.
                if (whitelistActions != null) {
                    whitelistActionsFound.add(state.actionLabel);
                }

                // A missing definition is logged unless the state is marked as having no workflow
                // action. In both cases the state still advances uidBase below.
                if (state.getActionDefintion(workflowBuilder) == null) {
                    if (!state.isWithoutWorkflowAction)
                        LogEx.e("Workflow: Für den Workflowstate " + state.actionLabel + " wurde keine passende WorkflowActionDefinition gefunden!");

                } else {
                    // Wenn noch keine Action mit diesem Label vorhanden ist,
                    // dann wird eine neue Action angelegt
                    if (!workflowActions.hasActionWithLabel(state.actionLabel)) {
                        WorkflowAction newAction = new WorkflowAction();
                        // The UID gets the current uidBase, which grows by one per allowed state.
                        // With uidBase 100 and allowed states A, B, C, action C gets 102, even if
                        // A or B created no action.
                        newAction.generateUIDForMessage(uidBase);
                        newAction.setStateDefinition(state);
                        newAction.setActionDefintion(state.getActionDefintion(workflowBuilder));
                        workflowActions.add(newAction);
                    }
                }
            } else {
                // Done actions stay in the list even when their state is no longer whitelisted;
                // only unfinished ones are removed.
                if (workflowActions.hasActionWithLabel(state.actionLabel)) {
                    // Wenn eine gespeicherte Action aus der Konfiguration entfernt
                    // wurde,
                    // dann löschen wir die Aktion wieder. Wobei wir Quittungen nur
                    // löschen,
                    // wenn diese noch nicht erledigt wurden.
                    WorkflowAction wfAction = workflowActions.getActionWithLabel(state.actionLabel);
                    if (!wfAction.isDone)
                        workflowActions.removeAction(wfAction);
                }
                // nicht freigegebene States zählen nicht für die UID-Basis
                continue;
            }

            // Reached only for allowed states, so a state's UID position stays the same whether or
            // not an action already exists.
            uidBase++;
        }

        checkForNotFoundWorkflowActions(listener, whitelistActions, whitelistActionsFound);

        return workflowActions.getActions();
    }

    /**
     * Reports the whitelist minus the labels found. For example, whitelist "A|B|C" with states A
     * and C reports {B}. The listener is only called when something is missing.
     */
    private void checkForNotFoundWorkflowActions(IOnWorkflowInitListener listener, HashSet<String> whitelistActions, HashSet<String> whitelistActionsFound) {
        if (whitelistActions != null && whitelistActionsFound != null) {
            HashSet<String> missingActions = new HashSet<>(whitelistActions);
            missingActions.removeAll(whitelistActionsFound);

            if (missingActions.size() > 0 && listener != null) {
                listener.onWorkflowActionsNotFound(missingActions);
            }
        }
    }

    /**
     * Returns null for a null or empty string, which callers treat as "no filter".
     */
    private HashSet<String> convertActionWhiteList(String actionWhiteList) {
        HashSet<String> whitelistActions = null;

        try {
            if (actionWhiteList != null && actionWhiteList.length() > 0) {
                // The pipe is escaped because split takes a regex. Trailing empty pieces are
                // dropped, so "A|" gives {"A"}, while "A||B" also contains an empty label.
                String[] splitWhitelist = actionWhiteList.split("\\|");
                if (splitWhitelist.length > 0) {
                    whitelistActions = new HashSet<String>(Arrays.asList(splitWhitelist));
                }
            }
        } catch (Exception e) {
            LogEx.e(e);
        }
        return whitelistActions;
    }


    /**
     * Thin wrapper over an ArrayList that matches actions by their label field.
     */
    private class WorkflowActionList {
        private ArrayList<WorkflowAction> actions;

        public WorkflowActionList(List<WorkflowAction> existingActions) {
            actions = new ArrayList<WorkflowAction>();
            if (existingActions != null)
                actions.addAll(existingActions);
        }


        public void add(WorkflowAction wfAction) {
            actions.add(wfAction);
        }

        public WorkflowAction getActionWithLabel(String label) {
            // Returns the first action with an equal label; actions with a null label never match.
            return CollectionHelper.firstOrDefault(actions, action -> action.label != null && action.label.equals(label));
        }

        public boolean hasActionWithLabel(String label) {
            return CollectionHelper.IsTrueForAny(actions, action -> action.label != null && action.label.equals(label));
        }


        public void removeAction(WorkflowAction wfAction) {
            if (wfAction != null)
                actions.remove(wfAction);
        }

        @SuppressWarnings("unused")
        public void removeActionWithLabel(String label) {
            removeAction(getActionWithLabel(label));
        }

        public ArrayList<WorkflowAction> getActions() {
            return actions;
        }
    }

}
