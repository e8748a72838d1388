/*
 * Computes due dates for tasks that repeat on chosen weekdays every given number of weeks, and
 * describes the schedule in localized text. calcNextTaskTime moves a calendar forward one day at a
 * time. It uses getNextWeekDayInculde and getNextWeekDayExclude to pick the target weekday. After
 * a last run it also uses isCalendarWeekOk, with getWeekStart, to accept only weeks that lie a
 * multiple of the interval away from the last run's week. The chosen days come from XML or from a
 * comma-separated string given to the constructor.
 */
package de.obvitix.mobile.android.spedionapp.model.task.planing;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class WeeklyTaskPlanningAlgo extends AbstractTaskPlanningAlgo {

    private static final long serialVersionUID = 6864759496614524949L;

    /**
     * Kept in the given order; nothing here sorts the list or removes duplicates.
     */
    @ElementList(name="Days", entry= "WeekDay")
    private ArrayList<WeekDay> weekDays = new ArrayList<WeekDay>();

    public WeeklyTaskPlanningAlgo(){
    }

    /**
     * Get the next planned weekDay after the given one
     * @param wd the current WeekDay
     * @return the next WeekDay
     */
    private WeekDay getNextWeekDayExclude(WeekDay wd){
        // The search starts after wd and tries up to ten days. That covers a whole week and
        // reaches wd itself on the seventh try, so with a single chosen day the result is that
        // same day. An empty list logs a warning and gives Mo.
        WeekDay weekday = wd.getNext();

        for(int i = 0; i < 10; i++){
            if(weekDays.contains(weekday)) {
                return weekday;
            }else{
                weekday = weekday.getNext();
            }
        }
        LogEx.w("Next WeekDay Not found");
        return WeekDay.Mo;
    }

    /**
     * Same search as getNextWeekDayExclude, but wd itself is tried first.
     */
    private WeekDay getNextWeekDayInculde(WeekDay wd){
        for(int i = 0; i < 10; i++){
            if(weekDays.contains(wd)) {
                return wd;
            }else{
                wd = wd.getNext();
            }
        }
        LogEx.w("Next WeekDay Not found");
        return WeekDay.Mo;
    }


    /**
     * Same joining as "a, b and c", using full weekday names from the default locale.
     */
    private String getWeekDayString(ContextWrapper cw){

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < weekDays.size(); i++) {

            sb.append(weekDays.get(i).getFullName());

            if (i < weekDays.size() - 2) {
                sb.append(", ");
            } else if (i < weekDays.size() - 1) {
                sb.append(" "+cw.getString(R.string.and)+" ");
            }
        }

        return sb.toString();
    }

    /**
     * Return true if the new day is on a intervall week.
     */
    private boolean isCalendarWeekOk(Date lastDay, Date newDay, int nrOfWeeks){
        //Count the weeks between the first days of both weeks, so years with 52 or 53 weeks are both handled
        long dayDif = Math.round((getWeekStart(newDay).getTimeInMillis() - getWeekStart(lastDay).getTimeInMillis()) / 86400000.0);
        // dayDif is rounded so that a daylight saving shift of one hour still counts as whole
        // days. For interval 2, week starts 14 days apart give 2 and pass, while 7 days apart give
        // 1 and fail. Interval 0 throws ArithmeticException, which calcNextTaskTime turns into
        // null.
        int realDif = (int) (dayDif / 7);
        return (realDif) % nrOfWeeks == 0;
    }

    /**
     * Midnight of the calendar's first day of the week that holds the day.
     */
    private Calendar getWeekStart(Date day){
        Calendar weekStart = Calendar.getInstance();
        weekStart.setTime(day);
        setTimeToZero(weekStart);
        // Goes back to the locale's first day of the week. With Monday first, a Thursday goes back
        // (5 - 2 + 7) % 7 = 3 days and a Sunday goes back (1 - 2 + 7) % 7 = 6 days.
        weekStart.add(Calendar.DAY_OF_MONTH, -((weekStart.get(Calendar.DAY_OF_WEEK) - weekStart.getFirstDayOfWeek() + 7) % 7));
        return weekStart;
    }

    @Override
    public DateList calcNextTaskTime(Date lastRun, Date currentRun) {

        try {
            // Without a last run, the result is one date: the first chosen weekday, on or after
            // currentRun's day, that is not before currentRun.
            if (lastRun == null) {

                Calendar calc = Calendar.getInstance();
                calc.setTime(currentRun);

                setTimeToZero(calc);

                setTimeOnly(calc, getTimeAsDate());

                WeekDay lastWeekDay = WeekDay.fromCalendarDayOfWeek(calc.get(Calendar.DAY_OF_WEEK));
                // If currentRun's own weekday is chosen, the first pass stays on that day.
                WeekDay weekDay = getNextWeekDayInculde(lastWeekDay);

                Boolean Skip = false;

                Date result;
                int loopCount = 0;
                int loopCount2;

                do {

                    // From the third pass on, Skip makes the inner loop move at least one day even
                    // when the current day already matches. This is needed when only one weekday
                    // is chosen and the next target equals the current day. Skip is cleared after
                    // the first step.
                    if(loopCount > 1){
                        Skip = true;
                    }

                    loopCount2 = 0;

                    while (lastWeekDay != weekDay || (lastWeekDay == weekDay && Skip)){
                        calc.add(Calendar.DAY_OF_MONTH, 1);
                        lastWeekDay = WeekDay.fromCalendarDayOfWeek(calc.get(Calendar.DAY_OF_WEEK));
                        Skip = false;
                        loopCount2++;
                        // Both the inner search and the outer walk are capped at 10000 steps.
                        // Reaching a cap throws, and the catch logs it and returns null.
                        if(loopCount2 > 10000)
                            throw (new Exception("LoopCounter to high "+loopCount2));
                    }

                    weekDay = getNextWeekDayExclude(lastWeekDay);
                    result = calc.getTime();
                    loopCount++;
                    if(loopCount > 10000)
                        throw (new Exception("LoopCounter to high "+loopCount));
                }while(result.getTime() < currentRun.getTime());

                return new DateList(calc.getTime());

            } else {

                // With a last run, each accepted date after lastRun is collected, up to the first
                // one not before currentRun. The list is then cut with useOnlyLastXElements and
                // nrOfPreviousTasks + 1.
                DateList result = new DateList();

                Calendar calc = Calendar.getInstance();
                calc.setTime(lastRun);
                setTimeToZero(calc);
                setTimeOnly(calc, getTimeAsDate());

                WeekDay lastWeekDay = WeekDay.fromCalendarDayOfWeek(calc.get(Calendar.DAY_OF_WEEK));
                Date oldDate = calc.getTime();
                // The first target is the next chosen weekday after lastRun's own weekday.
                WeekDay weekDay = getNextWeekDayExclude(lastWeekDay);

                int loopCount = 0;
                int loopCount2;
                //Note: isCalendarWeekOk counts whole weeks between both days, so a change of year is no problem.
                do {

                    loopCount2 = 0;

                    // A day is accepted only when it is the target weekday, differs from the
                    // previously accepted date and lies in a week on the interval from lastRun's
                    // week. With one chosen day and interval 1, this moves exactly seven days on
                    // each pass.
                    while (lastWeekDay != weekDay || oldDate.getTime() == calc.getTime().getTime() || !isCalendarWeekOk(lastRun, calc.getTime(), getIntervall())){
                        calc.add(Calendar.DAY_OF_MONTH, 1);
                        lastWeekDay = WeekDay.fromCalendarDayOfWeek(calc.get(Calendar.DAY_OF_WEEK));
                        loopCount2++;
                        if(loopCount2 > 10000)
                            throw (new Exception("LoopCounter to high "+loopCount2));
                    }

                    weekDay = getNextWeekDayExclude(lastWeekDay);
                    oldDate = calc.getTime();
                    result.add(calc.getTime());
                    loopCount++;
                    if(loopCount > 10000)
                        throw (new Exception("LoopCounter to high "+loopCount));
                }while(oldDate.getTime() < currentRun.getTime() || oldDate.getTime() == lastRun.getTime());

                return result.useOnlyLastXElements((getNrOfPreviousTasks() + 1));
            }
        }catch(Exception ex){
            LogEx.e(ex);
            return null;
        }

    }

    @Override
    public String getUserDescription(ContextWrapper cw) {
        // The extended text takes the interval first, then the days and the time.
        if(getIntervall() == 1) {
            return MessageFormatWithQuoteEscaping.format(cw.getString(R.string.lbl_weekly_task_planing_desc_normal_intervall),  getWeekDayString(cw), getTime());
        }else {
            return MessageFormatWithQuoteEscaping.format(cw.getString(R.string.lbl_weekly_task_planing_desc_extended_intervall),  getIntervall(), getWeekDayString(cw), getTime());
        }
    }

    public ArrayList<WeekDay> getWeekDays() {
        return weekDays;
    }

    public void setWeekDays(ArrayList<WeekDay> weekDays) {
        this.weekDays = weekDays;
    }

    public WeeklyTaskPlanningAlgo(String time, int intervall, int nrOfPreviousTasks, String weekDays){
        setTime(time);
        setIntervall(intervall);
        setNrOfPreviousTasks(nrOfPreviousTasks);

        // Names must match the constants exactly, as in "Mo,We,Fr". A space after a comma, as in
        // "Mo, We", makes valueOf throw IllegalArgumentException, and the constructor does not
        // catch it.
        String[] werter = weekDays.split(",");
        for(String s: werter){
            this.weekDays.add(WeekDay.valueOf(s));
        }
    }
}
