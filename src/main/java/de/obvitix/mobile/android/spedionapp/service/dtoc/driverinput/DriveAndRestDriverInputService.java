/*
 * Keeps drive-and-rest driver inputs in a Room database and reports each new input as an Action
 * event through the main processing logic. It acts as a service worker whose start builds the
 * database, and as a DAO and repository that forward each query to the database's DAO. start must
 * run before any data method, since database is null until then. Each save first deletes entries
 * older than 60 days, so the store holds a rolling window of recent inputs.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.driverinput;

import android.content.ContextWrapper;

import androidx.room.Room;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.ui.driveAndRest.driverinput.DriveAndRestDriverInput;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.dtco.model.driverInput.DriveAndRestDriverInputType;
import de.obvitix.mobile.dtco.model.driverInput.IDriveAndRestDriverInput;
import de.obvitix.mobile.dtco.model.driverInput.IDriveAndRestDriverInputRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DriveAndRestDriverInputService implements IServiceWorker, DriveAndRestDriverInputDao, IDriveAndRestDriverInputRepository {

    /**
     * Age limit used by saveDriverInput: entries dated before now minus 60 days are removed on
     * each save.
     */
    private static final int MAX_AGE_OF_ENTRIES_IN_DAYS = 60;
    /**
     * Attribute keys under which createEventFromInput attaches the input's type, reason,
     * destination and driver card number to the event.
     */
    private static final String ADDITIONAL_KEY_INPUT_TYPE = "DriveAndRestDriverInputType";
    private static final String ADDITIONAL_KEY_INPUT_REASON = "DriveAndRestDriverInputReason";
    private static final String ADDITIONAL_KEY_INPUT_DESTINATION = "DriveAndRestDriverInputDestination";
    private static final String ADDITIONAL_KEY_INPUT_DIN = "driverCardID";

    private final ContextWrapper contextWrapper;

    private final IMainProcessingLogic mainProcessingLogic;

    /**
     * Null until start runs. Every data method dereferences it without checking.
     */
    DriveAndRestDriverInputDatabase database;

    public DriveAndRestDriverInputService(ContextWrapper contextWrapper,

                                          IMainProcessingLogic mainProcessingLogic) {

        this.contextWrapper = contextWrapper;

        this.mainProcessingLogic = mainProcessingLogic;
    }

    /**
     * The event code comes from the static action definition for driver inputs. The type and
     * destination are sent as enum names, so both must be non-null or name() throws. The reason
     * and the DIN are attached as given.
     */
    private Action createEventFromInput(DriveAndRestDriverInput input) {
        Action action = new Action();
        action.eventcode = ActionDefinitionBuilder.getInstance(contextWrapper).getStaticActionDefinitionFormNr(StaticActionDefinitionTypes.DriveAndRestDriverInput);
        action.addAnyAttribute(ADDITIONAL_KEY_INPUT_TYPE, input.getInputType().name());
        action.addAnyAttribute(ADDITIONAL_KEY_INPUT_REASON, input.getReason());
        action.addAnyAttribute(ADDITIONAL_KEY_INPUT_DESTINATION, input.getDestination().name());
        action.addAnyAttribute(ADDITIONAL_KEY_INPUT_DIN, input.getDriverDin());
        return action;
    }

    @Override
    public void deleteOldEntries(Date repositoryLowerDate) {
        database.driveAndRestDriverInputDao().deleteOldEntries(repositoryLowerDate);
    }

    @Override
    public List<DriveAndRestDriverInputDatabaseEntity> getDriverInputs(String driverDin, DriveAndRestDriverInputType inputType, Date startDate, Date endDate) {
        return database.driveAndRestDriverInputDao().getDriverInputs(driverDin, inputType, startDate, endDate);
    }

    @Override
    public List<IDriveAndRestDriverInput> getDriverInputsForDriver(String driverDin, DriveAndRestDriverInputType inputType, Date start, Date end) {
        // Copies the entity list into a new list typed by the repository interface. Changing the
        // returned list leaves the DAO's result untouched.
        return new ArrayList<IDriveAndRestDriverInput>(getDriverInputs(driverDin, inputType, start, end));
    }

    @Override
    public void saveDriverInput(DriveAndRestDriverInputDatabaseEntity input) {
        // Pruning happens on every save, not on a schedule. With MAX_AGE_OF_ENTRIES_IN_DAYS at 60,
        // a save made now uses a cutoff 60 days before the current moment.
        deleteOldEntries(DateUtilities.addDays(new Date(), -MAX_AGE_OF_ENTRIES_IN_DAYS));
        database.driveAndRestDriverInputDao().saveDriverInput(input);
    }

    public void saveDriverInputAndSendEvent(DriveAndRestDriverInput input) {
        // Only the timestamp, type and DIN are stored. Reason and destination go only into the
        // event. Because the save runs first, an exception from it means no event is sent.
        saveDriverInput(new DriveAndRestDriverInputDatabaseEntity(input.getTimestamp(), input.getInputType(), input.getDriverDin()));
        mainProcessingLogic.send(createEventFromInput(input));
    }

    @Override
    public void dispose() {
    }

    @Override
    public void start() {
        // Room does not open the file on build. The database named DriveAndRestDriverInputDB is
        // opened on its first access through the DAO.
        database = Room.databaseBuilder(contextWrapper, DriveAndRestDriverInputDatabase.class, "DriveAndRestDriverInputDB").build();
    }

    @Override
    public void stop() {
    }

    @Override
    public boolean isEnabled() {
        // The worker reports itself enabled unconditionally.
        return true;
    }
}
