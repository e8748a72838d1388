/*
 * Holds driving, working and available time for one period, tagged with a SummaryType and a start
 * date. Simple XML reads and writes all of these as attributes.
 */
package de.obvitix.mobile.dtco.analysis.data.result.summary;

import de.obvitix.mobile.base.utils.datetime.Duration;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Dieses Item enthält die Lenk- und Ruhezeiten Zusammenfassung für einen bestimmten Zeitraum
 */
@Root(strict=false)
public class DriveAndRestTimesSummaryItem implements Serializable
{

	private static final long serialVersionUID = -7948685344776574732L;

	/**
	 * Each starts as an empty Duration, so getTotalDuration works before any setter is called. The
	 * attributes are optional in XML, so a missing attribute keeps that default.
	 */
	@Attribute(required=false)
	private Duration drivingTime=new Duration(), workingTime=new Duration(),
			availableTime=new Duration();

	@Attribute(required=false)
	private Date start;

	@Attribute(required=false)
	private SummaryType summaryType;

	/**
	 * Simple XML uses this constructor: it creates the instance through a no-argument constructor
	 * and then fills in the fields.
	 */
	@SuppressWarnings("unused")
	private DriveAndRestTimesSummaryItem()
	{
	}

	public DriveAndRestTimesSummaryItem(SummaryType summaryType)
	{
		this.summaryType = summaryType;
	}

	/**
	 * Adds the three durations into a new Duration on each call, so the total always follows the
	 * latest setter values and is never stored.
	 */
	public Duration getTotalDuration()
	{
		Duration totalDuration = new Duration();
		totalDuration.addDuration(drivingTime);
		totalDuration.addDuration(workingTime);
		totalDuration.addDuration(availableTime);

		return totalDuration;
	}

	public Duration getAvailableTime()
	{
		return availableTime;
	}

	public Duration getDrivingTime()
	{
		return drivingTime;
	}

	public Date getStart()
	{
		return start;
	}

	public SummaryType getSummaryType()
	{
		return summaryType;
	}

	public Duration getWorkingTime()
	{
		return workingTime;
	}

	public void setAvailableTime(Duration availableTime)
	{
		this.availableTime = availableTime;
	}

	public void setDrivingTime(Duration drivingTime)
	{
		this.drivingTime = drivingTime;
	}

	public void setStart(Date start)
	{
		this.start = start;
	}

	public void setSummaryType(SummaryType summaryType)
	{
		this.summaryType = summaryType;
	}

	public void setWorkingTime(Duration workingTime)
	{
		this.workingTime = workingTime;
	}

}
