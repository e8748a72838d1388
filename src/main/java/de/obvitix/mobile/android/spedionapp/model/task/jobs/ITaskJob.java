package de.obvitix.mobile.android.spedionapp.model.task.jobs;

import java.io.Serializable;

/**
 * Interface für Job klassen, die im Backend für Tasks eingetragen werden. z.B. eine FMS Abfrage, eine Downloadanforderung oder
 * ähnliches.
 */
public interface ITaskJob extends Serializable {

}
