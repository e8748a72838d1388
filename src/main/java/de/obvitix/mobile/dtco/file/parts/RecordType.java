/*
 * Holds the one-byte record type identifiers, running from 0x01 to 0x24 with no gaps. RecordArray
 * compares them with the type byte in each block header, and record classes such as Signature
 * return one of them from getRecordType.
 */
package de.obvitix.mobile.dtco.file.parts;

public class RecordType {

	public static final int ActivityChangeInfo = 0x01;
	public static final int CardSlotsStatus = 0x02;
	public static final int CurrentDateTime = 0x03;
	public static final int MemberStateCertificate = 0x04;
	public static final int OdometerValueMidnight = 0x05;
	public static final int DateOfDayDownloaded = 0x06;
	public static final int SensorPaired = 0x07;
	/**
	 * Signature returns this value, so a RecordArray of Signature accepts only blocks whose header
	 * type is 0x08; otherwise the block is rewound if optional or rejected with an exception.
	 */
	public static final int Signature = 0x08;
	public static final int SpecificConditionRecord = 0x09;
	public static final int VehicleIdentificationNumber = 0x0A;
	/**
	 * VehicleRegistrationNumber returns 0x0B, so in a RecordArray of that class any other header
	 * type is either rewound, if the block is optional, or rejected.
	 */
	public static final int VehicleRegistrationNumber = 0x0B;
	public static final int VuCalibrationRecord = 0x0C;
	public static final int VuCardIWRecord = 0x0D;
	public static final int VuCardRecord = 0x0E;
	public static final int VuCertificate = 0x0F;
	public static final int VuCompanyLocksRecord = 0x10;
	public static final int VuControlActivityRecord = 0x11;
	public static final int VuDetailedSpeedBlock = 0x12;
	public static final int VuDownloadablePeriod = 0x13;
	public static final int VuDownloadActivityData = 0x14;
	public static final int VuEventRecord = 0x15;
	public static final int VuGNSSCDRecord = 0x16;
	public static final int VuITSConsentRecord = 0x17;
	public static final int VuFaultRecord = 0x18;
	public static final int VuIdentification = 0x19;
	public static final int VuOverSpeedingControlData = 0x1A;
	public static final int VuOverSpeedingEventRecord = 0x1B;
	public static final int VuPlaceDailyWorkPeriodRecord = 0x1C;
	public static final int VuTimeAdjustmentGNSSRecord = 0x1D;
	public static final int VuTimeAdjustmentRecord = 0x1E;
	public static final int VuPowerSupplyInterruptionRecord = 0x1F;
	public static final int SensorPairedRecord = 0x20;
	public static final int SensorExternalGNSSCoupledRecord = 0x21;
	public static final int VuBorderCrossingRecord = 0x22;
	public static final int VuLoadUnloadRecord = 0x23;
	/**
	 * VehicleRegistrationIdentification returns this value, the highest one in the list.
	 */
	public static final int VehicleRegistrationIdentification = 0x24;

}
