/*
 * Contract for analysing an activity list and delivering the result to registered listeners
 * instead of returning it; register and unRegister manage those listeners.
 */
package de.obvitix.mobile.dtco.analysis;

import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisContext;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivityList;

public interface IDtcoActivityDataAnalysator
{

	public void analyse(final IDtcoActivityList input, final DTCOAnalysisContext dtcoAnalysisContext);

	public void register(IDtcoActivityAnalysisResultListener local);

	public void unRegister(IDtcoActivityAnalysisResultListener local);

}
