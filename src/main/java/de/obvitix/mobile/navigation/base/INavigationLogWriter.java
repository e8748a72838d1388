/*
 * Logging contract: one call for exceptions, one for text.
 */
package de.obvitix.mobile.navigation.base;

public interface INavigationLogWriter {

	void addExceptionLog(Exception e);

	void addLog(String log);

}
