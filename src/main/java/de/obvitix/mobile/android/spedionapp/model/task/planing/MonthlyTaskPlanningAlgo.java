/*
 * Plans a task at a fixed time on chosen days of the month, every interval months. setDays keeps
 * the days sorted, and getIndexNextDay relies on that order to find the first chosen day not
 * before a given day. calcNextTaskTime walks the list with an index that keeps growing and is
 * wrapped by getNextDay. Each time the last day in the list is passed, the calendar moves on one
 * month, or interval months after a previous run. Errors, including an empty days list or passing
 * LOOP_MAX, are logged and give null.
 */
package de.obvitix.mobile.android.spedionapp.model.task.planing;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Monthly task
 */
@Root(strict = false)
public class MonthlyTaskPlanningAlgo extends AbstractTaskPlanningAlgo {

    private ArrayList<Integer> days = new ArrayList<Integer>();

    private String getDayString(ContextWrapper contextWrapper) {
        StringBuilder daysString = new StringBuilder();
        for (int i = 0; i < getDays().size(); i++) {
            daysString.append(getDays().get(i));
            // For example, days 1, 15 and 28 give "1, 15 and 28", with the localized word between
            // the last two.
            if (i < getDays().size() - 2) {
                daysString.append(", ");
            } else if (i < getDays().size() - 1) {
                daysString.append(" " + contextWrapper.getString(R.string.and) + " ");
            }
        }
        return daysString.toString();
    }

    /**
     * Returns the index of the first day at or after the given day, or -1 when every day is
     * earlier. This needs an ascending list.
     */
    private int getIndexNextDay(int day) {
        for (int i = 0; i < getDays().size(); i++) {
            if (getDays().get(i) >= day) {
                return i;
            }
        }
        // Kein Tag diesen monat gefunden in liste
        return -1;
    }

    /**
     * Tag bezogen auf Kalender ermitteln
     */
    private int getNextDay(int index, Calendar calendar) {

        // The index keeps growing in the loops, so it is wrapped with modulo. An empty list makes
        // this throw ArithmeticException.
        int day = getDays().get(index % getDays().size());
        // Sicherstellen das der Tag sinnvoll ist
        if (day < 1) {
            day = 1;
        } else if (day > 31) {
            day = 31;
        }

        // Sicherstellen das der Tag im Monat liegt Maximum is für februar z.b. 29 sonst 31..
        int dayMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // For example, day 31 in a 28-day February gives 28, so the task still runs at that
        // month's end.
        return Math.min(day, dayMax);
    }

    @Override
    public DateList calcNextTaskTime(Date lastTaskTime, Date now) {
        try {
            Calendar c = Calendar.getInstance();
            int loopCounter = 0;
            if (lastTaskTime == null) {
                // Task wurde noch nie ausgefuehrt erzeuge das Datum am dem er ausgefuehrt wird
                c.setTime(now);

                // Auf tagesanfang setzen
                setTimeToZero(c);

                // Uhrzeit setzen
                setTimeOnly(c, getTimeAsDate());

                int indexNextDay = getIndexNextDay(c.get(Calendar.DAY_OF_MONTH));
                // No chosen day is left this month, so the search starts at the first chosen day
                // of next month. On a first run this step is always one month, not interval.
                if (indexNextDay == -1) {
                    // Gehe zum nächsten Monat am angang
                    c.add(Calendar.MONTH, 1);
                    indexNextDay = 0;
                }
                // Solange.. aussenrum!

                Date calcNext = null;
                do {
                    // Tag breinnen vernünftig..
                    c.set(Calendar.DAY_OF_MONTH, getNextDay(indexNextDay, c));
                    calcNext = c.getTime();
                    // Wenn anzahl Monate upgedate rum ist einen Monat drauf
                    if ((indexNextDay % getDays().size()) == (getDays().size() - 1)) {
                        c.add(Calendar.MONTH, 1);
                    }
                    if (++loopCounter > LOOP_MAX) {
                        throw new Exception("LoopCounter to high " + loopCounter);
                    }
                    indexNextDay++;
                } while (calcNext.getTime() < now.getTime());
                // Example: days 1 and 15, time 12:00, now on the 15th at 14:00. The 15th at 12:00
                // is already past, so the month advances and the 1st of next month at 12:00 is
                // returned.
                return new DateList(calcNext);
            } else {
                DateList liste = new DateList();
                c.setTime(lastTaskTime);

                // Auf tagesanfang setzen
                setTimeToZero(c);

                // Uhrzeit setzen
                setTimeOnly(c, getTimeAsDate());

                // The search starts on the last run's day with its time replaced by the configured
                // one, so the first candidate can equal the last run itself.
                int indexNextDay = getIndexNextDay(c.get(Calendar.DAY_OF_MONTH));
                if (indexNextDay == -1) {
                    // Gehe zum nächsten Monat am angang
                    c.add(Calendar.MONTH, getIntervall());
                    indexNextDay = 0;
                }
                // Solange.. aussenrum!

                Date calcNext = null;
                do {
                    // Tag breinnen vernünftig..
                    c.set(Calendar.DAY_OF_MONTH, getNextDay(indexNextDay, c));
                    calcNext = c.getTime();
                    // Wenn anzahl Monate upgedate rum ist einen Monat drauf
                    if ((indexNextDay % getDays().size()) == (getDays().size() - 1)) {
                        c.add(Calendar.MONTH, getIntervall());
                    }

                    // Rechne einen neuen Eintrag ein..
                    if (calcNext.getTime() > lastTaskTime.getTime()) {
                        liste.add(calcNext);
                    }
                    if (++loopCounter > LOOP_MAX) {
                        throw new Exception("LoopCounter to high " + loopCounter);
                    }
                    // The loop ends on the first candidate that is not before now and differs from
                    // the last run.
                    indexNextDay++;
                } while (calcNext.getTime() < now.getTime() || calcNext.getTime() == lastTaskTime.getTime());
                // Example: days 1 and 15, interval 1, last run on the 15th at 12:00, now on the
                // 16th of the next month. The list holds that month's 1st and 15th and the
                // following 1st, and nrOfPreviousTasks 1 keeps the last two.
                return liste.useOnlyLastXElements(getNrOfPreviousTasks() + 1);
            }
        } catch (Exception e) {
            LogEx.e(e);
        }
        return null;
    }

    public MonthlyTaskPlanningAlgo() {
        super();
    }

    public MonthlyTaskPlanningAlgo(String time, int interval, int nrOfPreviousTasks, String days) {
        super();
        setTime(time);
        setIntervall(interval);
        setNrOfPreviousTasks(nrOfPreviousTasks);
        // Days arrive as a comma-separated string and each entry goes through Integer.parseInt.
        // Entries must be plain numbers without spaces, as in "1,15,28"; anything else throws
        // NumberFormatException.
        String[] split = days.split(",");
        ArrayList<Integer> liste = new ArrayList<Integer>();
        for (String string : split) {
            liste.add(Integer.parseInt(string));
        }
        setDays(liste);
    }

    /**
     * Serialized through this getter and setter as a Days element with Day entries, so reading XML
     * passes through setDays and its sort.
     */
    @ElementList(name = "Days", entry = "Day")
    public ArrayList<Integer> getDays() {
        return this.days;
    }

    /* (non-Javadoc)
     * @see de.obvitix.mobile.android.spedionapp.model.task.planing.ITaskPlanningAlgo#getUserDescription(android.content.ContextWrapper)
     */
    @Override
    public String getUserDescription(ContextWrapper contextWrapper) {
        if (getIntervall() == 1) {
            return MessageFormatWithQuoteEscaping.format(contextWrapper.getString(R.string.lbl_monthly_task_planing_desc_normal_intervall), getDayString(contextWrapper), getTime());
        }

        return MessageFormatWithQuoteEscaping.format(contextWrapper.getString(R.string.lbl_monthly_task_planing_desc_extended_intervall), getIntervall(), getDayString(contextWrapper),
                getTime());
    }

    @ElementList(name = "Days", entry = "Day")
    public void setDays(ArrayList<Integer> days) {
        this.days = days;
        // Sorts the given list in place, so the caller's list is reordered too.
        Collections.sort(days);
    }
}
