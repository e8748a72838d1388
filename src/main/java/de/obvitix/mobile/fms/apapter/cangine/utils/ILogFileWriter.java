/*
 * Writes one log entry into the given folder and file, passing a size and a file count.
 */
package de.obvitix.mobile.fms.apapter.cangine.utils;

public interface ILogFileWriter
{
	public abstract void writeEntry(String message, String folder, String fileName, int size, int nbFiles);
}
