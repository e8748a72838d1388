/*
 * Names five tell-tale states and converts int codes and one-letter strings into them.
 */
package de.obvitix.mobile.fms.model;

public enum TellTaleState {
	Off,
	Red,
	Yellow,
	Info,
	NotAvailable;

	/**
	 * Codes 0 to 4 map in declaration order; any other code returns null.
	 */
	public static TellTaleState parse(int tellTaleState) {
		switch (tellTaleState) {
			case 0:
				return Off;
			case 1:
				return Red;
			case 2:
				return Yellow;
			case 3:
				return Info;
			case 4:
				return NotAvailable;
		}

		return null;
	}

	/**
	 * Unknown strings fall back to NotAvailable rather than null; a null argument throws
	 * NullPointerException because equals is called on it.
	 */
	public static TellTaleState valueOfString(String tellTaleState) {
		if (tellTaleState.equals("O"))
		{
			return Off;
		}
		else if (tellTaleState.equals("R"))
		{
			return Red;
		}
		else if (tellTaleState.equals("Y"))
		{
			return Yellow;
		}
		else if (tellTaleState.equals("I"))
		{
			return Info;
		}
		else if (tellTaleState.equals("n"))
		{
			return NotAvailable;
		}
		return TellTaleState.NotAvailable;
	}

	/**
	 * A null Integer gives null; otherwise the value is unboxed and passed to the int parse.
	 */
	public static TellTaleState parse(Integer tellTaleState)
	{
		if(tellTaleState != null)
		{
			return parse(tellTaleState.intValue());
		}
		
		return null;
	}
}
