/*
 * Mutable implementation of IDriveAndRestDriverInput. Its three fields are filled either by the
 * full constructor or by the no-argument constructor followed by the setters. The getters return
 * the fields unchanged.
 */
package de.obvitix.mobile.dtco.model.driverInput;

import java.util.Date;

public class SimpleDriveAndRestDriverInput implements IDriveAndRestDriverInput {

	private Date timestamp;
	private DriveAndRestDriverInputType inputType;
	private String driverDin;
	
	/**
	 * Leaves every field null until the setters run.
	 */
	public SimpleDriveAndRestDriverInput()
	{
		
	}
	
	public SimpleDriveAndRestDriverInput(Date timestamp,
			DriveAndRestDriverInputType inputType, String driverDin) {
		super();
		this.timestamp = timestamp;
		this.inputType = inputType;
		this.driverDin = driverDin;
	}

	@Override
	public String getDriverDin() {
		return this.driverDin;
	}

	@Override
	public DriveAndRestDriverInputType getInputType() {
		return this.inputType;
	}

	@Override
	public Date getTimestamp() {
		return this.timestamp;
	}
	
	public void setDriverDin(String driverDin) {
		this.driverDin = driverDin;
	}

	public void setInputType(DriveAndRestDriverInputType inputType) {
		this.inputType = inputType;
	}
	
	/**
	 * Stores the given Date reference itself, so later changes to that Date object show through
	 * getTimestamp.
	 */
	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

}
