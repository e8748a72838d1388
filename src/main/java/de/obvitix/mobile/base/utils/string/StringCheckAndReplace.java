/*
 * Wraps a string and applies replacements to it in place, each returning this so calls can be
 * chained; a null string stays null, and getResult returns the current value.
 */
package de.obvitix.mobile.base.utils.string;

public class StringCheckAndReplace
{
	private String s;
	
	public StringCheckAndReplace(String s)
	{
		this.s = s;
	}
	
	public StringCheckAndReplace fixGermanSS()
	{
		if( s!=null )
			s = s.replace("\\U00DF", "ss");
		return this;
	}

	public StringCheckAndReplace fixUmlaute() 
	{
		if( s != null )
		s = s
				.replace("\\U00E4", "ae")
				.replace("\\U00F6", "oe")
				.replace("\\U00FC", "ue")
				.replace("\\U00C4", "Ae")
				.replace("\\U00D6", "Oe")
				.replace("\\U00DC", "Ue")
				;
		
		return this;
	}

	/**
	 * Each run of disallowed characters becomes a single replacement, so "a#$b" with "_" gives
	 * "a_b".
	 */
	public StringCheckAndReplace replaceAllSpecialChars(String replacement) 
	{
	    if(s!=null)
	    	s = s.replaceAll("[^a-zA-Z0-9-_\\s]+", replacement);
		return this;
	}

	public String getResult() {
		return s;
	}
}
