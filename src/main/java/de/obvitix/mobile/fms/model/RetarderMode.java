/*
 * Names the sixteen codes 0x00 to 0x0F, every value of four bits, as plain int constants; nothing
 * here maps a code back to its name.
 */
package de.obvitix.mobile.fms.model;

public class RetarderMode
{
	public final static int NoRequest = 0x00;
	public final static int OperatorSelection = 0x01;
	public final static int CruiseControl = 0x02;
	public final static int PTOGovernor = 0x03;
	public final static int RoadSpeedGoverning = 0x04;
	public final static int ASRControl = 0x05;
	public final static int TransmissionControl = 0x06;
	public final static int ABSControl = 0x07;
	public final static int TorqueLimiting = 0x08;
	public final static int HighSpeedGovernor = 0x09;
	public final static int BrakeSystem = 0x0A;
	public final static int RemoteAccelerator = 0x0B;
	public final static int NotDefined = 0x0C;
	public final static int WhiteSmokeLimiting = 0x0D;
	public final static int Other = 0x0E;
	public final static int TakeNoAction = 0x0F;
}
