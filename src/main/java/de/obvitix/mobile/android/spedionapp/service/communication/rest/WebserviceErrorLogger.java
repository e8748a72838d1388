/*
 * Logs webservice exceptions. When the cause is a common network failure, it writes one line with
 * the cause class name and the message instead of the full stack trace.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.rest;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public class WebserviceErrorLogger {
	
	
	/**
	 * A null cause is never known. An SSLException cause counts only when the outer exception's
	 * message holds the connection-reset text. SocketTimeoutException needs its own test because
	 * it does not extend SocketException.
	 */
	private static boolean isKnownError(Exception e) {
		return e.getCause() != null && (
					e.getCause() instanceof SocketTimeoutException 
					|| e.getCause() instanceof SocketException 
					|| e.getCause() instanceof UnknownHostException 
					|| (e.getCause() instanceof SSLException
							&& e.getMessage() != null
							&& e.getMessage().contains("I/O error during system call, Connection reset by peer")));
	}
	
	public static void logError(String logMsg, Exception e) {
		if (isKnownError(e)) {
			LogEx.e(logMsg + " | Fehler: " +  e.getCause().getClass().getName() + " | Message:\n" + e.getLocalizedMessage());
		} else {
			LogEx.e(logMsg, e);
		}
	}
}
