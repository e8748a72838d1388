/*
 * Computes due dates for tasks that recur on fixed points of a month (start, middle, end), moving
 * by a step of months between rounds, and builds a localized description of that schedule. setDays
 * keeps the chosen points sorted. calcNextTaskTime walks the points in that order, setting each
 * day with setSpecialDay and moving the calendar on by the interval after the last point of every
 * round. getSpecialDayString and getDayString supply the day text for getUserDescription. The list
 * goes to and from XML through the annotated getDays and setDays pair.
 */
package de.obvitix.mobile.android.spedionapp.model.task.planing;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class SpecialMonthlyTaskPlanningAlgo extends AbstractTaskPlanningAlgo {

    private ArrayList<SpecialDay> days = new ArrayList<SpecialDay>();

    public SpecialMonthlyTaskPlanningAlgo(){
    }

    /**
     * Goes through setDays so that the copied array is sorted just like a list read from XML.
     */
    public SpecialMonthlyTaskPlanningAlgo(String Time, int intervall, int nrOfPreviousTasks, SpecialDay[] days) {
        setTime(Time);
        setIntervall(intervall);
        setNrOfPreviousTasks(nrOfPreviousTasks);
        setDays(new ArrayList<SpecialDay>( Arrays.asList(days)));
    }


    /**
     * Separates all items but the last pair with commas and the last pair with the localized
     * "and", so three days give "a, b and c" and one day gives only its label.
     */
    private String getDayString(ContextWrapper cw){

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < days.size(); i++) {

            sb.append(getSpecialDayString(days.get(i) ,cw));

            if (i < days.size() - 2) {
                sb.append(", ");
            } else if (i < days.size() - 1) {
                sb.append(" "+cw.getString(R.string.and)+" ");
            }
        }

        return sb.toString();
    }

    /**
     * A value that matches none of the three constants gives an empty label.
     */
    private String getSpecialDayString(SpecialDay d, ContextWrapper cw){

        if(d == SpecialDay.StartOfMonth) {
            return cw.getString(R.string.lbl_special_monthly_task_planing_start_of_month_desc);
        }else if(d == SpecialDay.MidOfMonth) {
            return cw.getString(R.string.lbl_special_monthly_task_planing_mid_of_month_desc);
        }else if(d == SpecialDay.EndOfMonth) {
            return cw.getString(R.string.lbl_special_monthly_task_planing_end_of_month_desc);
        }else{
            return "";
        }
    }

    /**
     * The middle is half the month length rounded down: day 15 for months of 30 and 31 days, day
     * 14 for 28 and 29. A value that matches no constant leaves the day unchanged.
     */
    private void setSpecialDay(Calendar c, SpecialDay d){

        if(d == SpecialDay.StartOfMonth){
            c.set(Calendar.DAY_OF_MONTH, c.getActualMinimum(Calendar.DAY_OF_MONTH));
        }else if(d == SpecialDay.MidOfMonth){
            c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH) / 2);
        }else if(d == SpecialDay.EndOfMonth){
            c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH)); }
    }

    @Override
    public DateList calcNextTaskTime(Date lastRun, Date currentRun) {

        try {

            // Without a last run, the walk starts in the month of currentRun, or nrOfPreviousTasks
            // - 1 months earlier, so that earlier dates can come back as previous tasks.
            if (lastRun == null) {

                DateList result = new DateList();
                Calendar calc = Calendar.getInstance();
                calc.setTime(currentRun);

                if (getNrOfPreviousTasks() > 1) {
                    // For example, nrOfPreviousTasks 3 starts two months before currentRun.
                    calc.add(Calendar.MONTH, ((-1 * (getNrOfPreviousTasks()))+1));
                }

                setTimeToZero(calc);
                setTimeOnly(calc, getTimeAsDate());

                int loopCount = 0;
                int taskCount = 0;
                Date taskDate = null;

                do {

                    // Cycles through the sorted days. With [StartOfMonth, EndOfMonth] and interval
                    // 2, the dates are the first and last of March, then the first and last of
                    // May. An empty list makes the modulo throw ArithmeticException, which the
                    // catch logs before returning null.
                    setSpecialDay(calc, days.get(taskCount % days.size()));
                    taskDate = calc.getTime();

                    // The month moves only after the last point of a round, so all points of one
                    // round fall in the same month.
                    if(taskCount%days.size() == days.size()-1){
                        calc.add(Calendar.MONTH ,getIntervall());
                    }

                    // With one previous task, only dates after currentRun are kept; otherwise
                    // earlier dates stay in the list as well.
                    if(getNrOfPreviousTasks() == 1){

                        if(taskDate.getTime() > currentRun.getTime()) {
                            result.add(taskDate);
                        }

                    }else {
                        result.add(taskDate);
                    }

                    taskCount++;
                    loopCount++;

                    // Caps the walk. For example, interval 0 never moves the month, so the dates
                    // never pass currentRun; after 10000 passes this throws, and the catch returns
                    // null.
                    if(loopCount > 10000)
                        throw (new Exception("LoopCounter to high "+loopCount));

                }while(taskDate.getTime() < currentRun.getTime() || taskDate.getTime() == currentRun.getTime());

                // The loop ends on the first date after currentRun, so that date is the last
                // element passed to useOnlyLastXElements.
                return result.useOnlyLastXElements((getNrOfPreviousTasks() + 1));

            } else {

                // With a last run, the walk restarts at the first point of lastRun's month. Points
                // up to lastRun are generated but not kept.
                DateList result = new DateList();
                Calendar calc = Calendar.getInstance();
                calc.setTime(lastRun);
                setTimeToZero(calc);

                setTimeOnly(calc, getTimeAsDate());

                int loopCount = 0;
                int taskCount = 0;
                Date taskDate = null;

                do {

                    setSpecialDay(calc, days.get(taskCount % days.size()));
                    taskDate = calc.getTime();

                    if(taskCount%days.size() == days.size()-1){
                        calc.add(Calendar.MONTH ,getIntervall());
                    }

                    if(taskDate.getTime() > lastRun.getTime()) {
                        result.add(taskDate);
                    }

                    taskCount++;
                    loopCount++;

                    if(loopCount > 10000)
                        throw (new Exception("LoopCounter to high "+loopCount));

                }while(taskDate.getTime() < currentRun.getTime() || taskDate.getTime() == lastRun.getTime());

                // The loop stops at the first date that is not before currentRun and differs from
                // lastRun; that date is the last element when it is later than lastRun.
                return result.useOnlyLastXElements((getNrOfPreviousTasks() + 1));
            }
        }catch(Exception ex){
            LogEx.e(ex);
            return null;
        }
    }

    @Override
    public String getUserDescription(ContextWrapper cw) {
        // Interval 1 uses the text without a count; any other interval is passed between the days
        // and the time.
        if(getIntervall() == 1) {
            return MessageFormatWithQuoteEscaping.format(cw.getString(R.string.lbl_special_monthly_task_planing_desc_normal_intervall), getDayString(cw), getTime());
        }else {
            return MessageFormatWithQuoteEscaping.format(cw.getString(R.string.lbl_special_monthly_task_planing_desc_extended_intervall),  getDayString(cw), getIntervall(), getTime());
        }
    }

    @ElementList(name="Days", entry= "SpecialDay")
    public ArrayList<SpecialDay> getDays() {
        return days;
    }

    /**
     * The setter carries the same annotation as the getter, so Simple XML reads the list through
     * it and loaded lists get sorted too. The caller's list is kept as it is, not copied, and is
     * sorted in place.
     */
    @ElementList(name="Days", entry= "SpecialDay")
    public void setDays(ArrayList<SpecialDay> days) {
        this.days = days;
        Collections.sort(this.days);
    }
}
