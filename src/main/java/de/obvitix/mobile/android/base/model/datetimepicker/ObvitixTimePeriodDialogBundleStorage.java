/*
 * Gives typed access to the time period dialog's arguments, stored in one Bundle. Each getter
 * reads its key straight from the bundle and each setter writes it, so the object keeps no copy of
 * its own. getBundle hands out the live bundle to be stored as fragment arguments or state. Absent
 * keys read as null, false or 0, and dates are stored as epoch milliseconds and removed when set
 * to null.
 */
package de.obvitix.mobile.android.base.model.datetimepicker;

import android.os.Bundle;

import java.util.Date;

/**
 * The arguments of ObvitixTimePeriodDialogFragment, kept in a Bundle so that they survive the
 * fragment's re-creation.
 */
public class ObvitixTimePeriodDialogBundleStorage {

    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String START = "start";
    private static final String END = "end";
    private static final String SHOW_14_DAYS = "show14Days";
    private static final String MAX_DAYS = "maxDays";
    private static final String POSITIVE_LABEL = "positiveLabel";
    private static final String NEGATIVE_LABEL = "negativeLabel";

    private final Bundle bundle;

    public ObvitixTimePeriodDialogBundleStorage() {
        this(new Bundle());
    }

    public ObvitixTimePeriodDialogBundleStorage(Bundle bundle) {
        // A null bundle, as when there are no arguments yet, is replaced by an empty one, so the
        // getters return defaults instead of failing.
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    public Bundle getBundle() {
        // Returns the same instance, not a copy, so later setters still change what was handed
        // out.
        return bundle;
    }

    public String getTitle() {
        // Null when no title was set.
        return bundle.getString(TITLE);
    }

    public void setTitle(String title) {
        bundle.putString(TITLE, title);
    }

    public String getMessage() {
        return bundle.getString(MESSAGE);
    }

    public Date getStart() {
        return getDate(START);
    }

    public void setStart(Date start) {
        putDate(START, start);
    }

    public Date getEnd() {
        return getDate(END);
    }

    public void setEnd(Date end) {
        putDate(END, end);
    }

    /** Show the "last 14 days" button in place of "last week". */
    public boolean show14DaysInsteadLastWeekButton() {
        return bundle.getBoolean(SHOW_14_DAYS, false);
    }

    public void set14DaysButton(boolean show14Days) {
        bundle.putBoolean(SHOW_14_DAYS, show14Days);
    }

    /** Longest allowed period in days; 0 or less means no limit. */
    public int getMaxDays() {
        return bundle.getInt(MAX_DAYS, 0);
    }

    public void setMaxDays(int maxDays) {
        bundle.putInt(MAX_DAYS, maxDays);
    }

    public String getPositiveButtonLabel() {
        return bundle.getString(POSITIVE_LABEL);
    }

    public String getNegativeButtonLabel() {
        return bundle.getString(NEGATIVE_LABEL);
    }

    private Date getDate(String key) {
        // containsKey is needed because getLong returns 0 for a missing key, which would read as
        // the epoch instead of as no date.
        return bundle.containsKey(key) ? new Date(bundle.getLong(key)) : null;
    }

    private void putDate(String key, Date date) {
        // Removing the key on null keeps getDate returning null for it; a stored 0 would come back
        // as the epoch.
        if (date != null) {
            bundle.putLong(key, date.getTime());
        } else {
            bundle.remove(key);
        }
    }
}
