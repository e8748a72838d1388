/*
 * Writes each message through LogFileWriter to TrailerManagementLog.txt in the /Logs/ folder.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;

public class TrailerLogHelper {

	public static void writeLog(String message){
		  LogFileWriter.write(message, "/Logs/", "TrailerManagementLog.txt");
	}
}
