/*
 * Stores string values by key and loads them with a caller-supplied default. It also saves and
 * loads Serializable objects and supplies the total ranking weighting.
 */
package de.obvitix.mobile.fms.model;

import de.obvitix.mobile.fms.model.grade.IEcoTotalRankingWeighting;

import java.io.Serializable;

public interface IPersistencer
{
	public void save(String key, String value);

	public String load(String key, String defaultValue);
	
	public IEcoTotalRankingWeighting getEcoTotalRankingWeighting();
	 
	<T extends Serializable> void saveObject(String key, T value); 
	
	<T extends Serializable> T loadObject(String key); 
}
