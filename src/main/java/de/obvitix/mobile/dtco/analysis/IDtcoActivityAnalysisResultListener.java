/*
 * Callback receiving each non-null result of an asynchronous analyse run.
 */
package de.obvitix.mobile.dtco.analysis;

import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;

public interface IDtcoActivityAnalysisResultListener 
{
	void onResult(IDtcoAnalysisResult result);

}
