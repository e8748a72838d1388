/*
 * Computes due dates on a fixed day of selected months within the twelve months after a reference
 * date, and lists those dates as text. calcNextTaskTime checks each of those months against months
 * and clamps dayOfMonth to the month's length.
 */
package de.obvitix.mobile.android.spedionapp.model.task.planing;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class YearlyTaskPlanningAlgo extends AbstractTaskPlanningAlgo {

    /**
     * Months are numbered 1 to 12, matching Calendar.MONTH plus one as checked in
     * calcNextTaskTime.
     */
    @ElementList(name="Months", entry= "Month")
    private ArrayList<Integer> months = new ArrayList<Integer>();

    @Attribute(required = false)
    private int dayOfMonth = 1;

    public YearlyTaskPlanningAlgo(){
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach this object.
     */
    public YearlyTaskPlanningAlgo(List<Integer> months, int dayOfMonth){
        this.months = new ArrayList<Integer>(months);
        this.dayOfMonth = dayOfMonth;
    }

    @Override
    public DateList calcNextTaskTime(Date lastRun, Date currentRun) {
        // The twelve months are counted from lastRun when there is one, otherwise from currentRun;
        // nrOfPreviousTasks is not used.
        Date today = currentRun;

        if(lastRun != null)
            today = lastRun;

        DateList results = new DateList();

        // A time that cannot be parsed is logged and gives null, as in the other algorithms.
        Date time;
        try {
            time = getTimeAsDate();
        } catch (ParseException e) {
            LogEx.e(e);
            return null;
        }

        // Checks the months one to twelve after the reference month, so the reference month itself
        // is never returned and the dates come out in order. For example, from May 10 with months
        // [3, 6] and day 31, the results are June 30 and March 31 of the following year.
        for (int i = 0; i < 12; i++) {
            Calendar next = Calendar.getInstance();
            next.setTime(today);
            // The day is set after adding months and clamped to the month end. For example,
            // day 31 in February gives February 28 or 29.
            next.set(Calendar.DAY_OF_MONTH, 1);
            setTimeToZero(next);
            setTimeOnly(next, time);
            next.add(Calendar.MONTH, i + 1);
            next.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, next.getActualMaximum(Calendar.DAY_OF_MONTH)));

            int month = next.get(Calendar.MONTH) + 1;

            if (months.contains(month)) {
                results.add(next.getTime());
            }
        }

        return results;

    }

    @Override
    public String getUserDescription(ContextWrapper cw) {

        // Each month adds " - day.month" followed by the time string, for example " - 15.7 ", with
        // a newline between entries and none after the last.
        StringBuilder sb = new StringBuilder(cw.getString(R.string.lbl_fix_time_task_planing_desc_title));

        for (int i = 0; i < months.size(); i++) {
            sb.append(" - ");
            sb.append(dayOfMonth);
            sb.append(".");
            sb.append(months.get(i));
            sb.append(" ");
            sb.append(getTime());
            if(i < months.size()-1){
                sb.append("\n");
            }
        }

        return sb.toString();

    }

}
