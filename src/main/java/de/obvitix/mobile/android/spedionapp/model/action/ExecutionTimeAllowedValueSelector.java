/*
 * A value selector that tells whether the current time falls inside an execution window. It looks
 * back one duration from now and asks the planning algorithm for task times from that point. If
 * now lies strictly inside a window that starts at one of those times and lasts the duration, it
 * returns Allowed; otherwise NotAllowed. The clock comes from an IDateGenerator, which a
 * constructor can replace.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

import de.obvitix.mobile.android.spedionapp.model.task.planing.DateList;
import de.obvitix.mobile.android.spedionapp.model.task.planing.TaskPlanningAlgo;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ExecutionTimeAllowedValueSelector", strict = false)
public class ExecutionTimeAllowedValueSelector implements Serializable, IValueSelector {
    public static final String ALLOWED = "Allowed";
    public static final String NOT_ALLOWED = "NotAllowed";

    private static final long serialVersionUID = 2941185854202941146L;

    @Element(name = "PlanningAlgo", required = false)
    public TaskPlanningAlgo planningAlgo = new TaskPlanningAlgo();

    @Attribute(name = "duration", required = false)
    public String duration;

    /**
     * The field is transient, so it is null after Java deserialization; GetValue then falls back
     * to a new SystemDateGenerator.
     */
    private final transient IDateGenerator dateGenerator;

    public ExecutionTimeAllowedValueSelector() {
        this.dateGenerator = new SystemDateGenerator();
    }

    public ExecutionTimeAllowedValueSelector(IDateGenerator dateGenerator) {
        this.dateGenerator = dateGenerator;
    }

    @Override
    public String GetValue() {
        Date curActTime = (this.dateGenerator != null ? this.dateGenerator : new SystemDateGenerator()).getActTime();

        if (shouldExecuteTimeDependantActionInput(planningAlgo, this.duration, curActTime)) {
            return ALLOWED;
        } else {
            return NOT_ALLOWED;
        }
    }

    /**
     * Both ends of a window are exclusive. For example, with a start of 10:00 and a duration of 30
     * minutes, 10:15 counts but 10:00 and 10:30 do not.
     */
    public boolean checkIfCurrentTimeIsInExecutionPeriod(DateList timeResults, Date curActTime, Duration duration) {
        for (Date curDate : timeResults) {
            Date periodeEndTime = DateUtilities.add(curDate, duration);
            if (curActTime.after(curDate)) {
                if (curActTime.before(periodeEndTime)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean shouldExecuteTimeDependantActionInput(TaskPlanningAlgo planAlgo, String durationStr, Date curActTime) {
        Duration duration = new Duration(durationStr);
        // Searching from one duration earlier finds a window that began before now and is still
        // open. For example, with a duration of 1h and now at 12:00, the search starts at 11:00; a
        // task time of 11:30 opens a window until 12:30 that contains 12:00.
        Date checkStartTime = DateUtilities.sub(curActTime, duration);
        DateList timeResults = planAlgo.getTaskPlaningAlgo().calcNextTaskTime(null,
                checkStartTime);
        // Missing or empty results are logged and treated as not allowed.
        if (timeResults == null || timeResults.size() == 0) {
            LogEx.e("AutomaticChoiceActionInput - ActionInput PlanningAlgo not defined correctly");
            return false;
        }

        return checkIfCurrentTimeIsInExecutionPeriod(timeResults, curActTime, duration);
    }
}
