/*
 * Prints a message formatted with String.format and its arguments to standard output; the flag is
 * a constant true, so printing always happens.
 */
package de.obvitix.mobile.fms.apapter.cangine.utils;

public class Debug {

	public static final boolean IS_DEBUG_PRINT_ENABLED = true;
	
	public static void Print(String message, Object...args)
	{
		if (IS_DEBUG_PRINT_ENABLED)
		{
			System.out.println(String.format(message, args));
		}
	}

}
