/*
 * Checked exception that keeps any failure of a synchronous analysis run as its cause.
 */
package de.obvitix.mobile.dtco.analysis;

public class DtcoActivityDataAnalysisException extends Exception
{
	private static final long serialVersionUID = 4541073997260858677L;

	public DtcoActivityDataAnalysisException(Exception e) 
	{
		super(e);
	}

}
