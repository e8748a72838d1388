/*
 * Event for a state action: the one-argument form carries only the timeout flag with both arrays
 * null, and the two-argument form carries received data with Timeout false.
 */
package de.obvitix.mobile.fms.apapter.cangine.download.automat;

public class StateParameters 
{
	public boolean Timeout;
	public byte RxRdlData[];
	public byte RxCardData[];

	public StateParameters(boolean timeout)
	{
		this.Timeout = timeout;
	}
	
	public StateParameters(byte[] RDLData, byte[] CardData)
	{
		this.Timeout = false;
		this.RxRdlData = RDLData;
		this.RxCardData = CardData;
	}
}
