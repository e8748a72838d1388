/*
 * Adds typed loads by key to IPersistencer; each returns a boxed type and, unlike load, takes no
 * default value.
 */
package de.obvitix.mobile.fms.model;

import de.obvitix.mobile.base.utils.datetime.Duration;

public interface IExtendedPersistencer extends IPersistencer
{
	public Integer loadInteger(String key);
	
	public Long loadLong(String key);
	
	public Double loadDouble(String key);
	
	public Boolean loadBoolean(String key);
	
	public String loadString(String key);
	
	public Duration loadDuration(String key);
}
