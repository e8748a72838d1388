package de.obvitix.mobile.android.spedionapp.model.task.planing;

import android.content.ContextWrapper;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Root;

/**
 * Interface fuer Klasse die den naechsten Termin fuer einen task ermitteln.
 *
 *
 */
@Root(strict = false)
public interface ITaskPlanningAlgo extends Serializable {

	/**
	 * Liefert den naechsten Termin fuer einen Task
	 * 
	 * @param lastTaskTime
	 *            Termin wenn der Letzte ausgefuehrt wurde, kann null sein dann handelt es sich hierbei um neue Taks
	 * @param now
	 *            Now
	 * @return naechster Termin oder null wenn kein Termin mehr hoehrt
	 */
	public DateList calcNextTaskTime(Date lastTaskTime, Date now);

	/**
	 * Liefert den naechsten Termin fuer einen Task
	 *
	 * @param lastTaskTime
	 *            Termin wenn der Letzte ausgefuehrt wurde, kann null sein dann handelt es sich hierbei um neue Taks
	 * @param now
	 *            Now
	 * @param force
	 *            Falls lastTaskTime gesetzt ist, aber ein manuelles Update erfolgen soll.
	 * @return naechster Termin oder null wenn kein Termin mehr hoehrt
	 */
	public DateList calcNextTaskTime(Date lastTaskTime, Date now, boolean force);

	/**
	 * Liefert eine User lesbare Beschreibung des Algos
	 *
	 * @param contextWrapper
	 *            Um Ressourcen zu laden
	 */
	public String getUserDescription(ContextWrapper contextWrapper);

}
