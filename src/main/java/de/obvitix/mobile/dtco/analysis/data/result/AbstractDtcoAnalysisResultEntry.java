/*
 * Abstract base for analysis result entries that adds no members, only a serialVersionUID.
 */
package de.obvitix.mobile.dtco.analysis.data.result;

public abstract class AbstractDtcoAnalysisResultEntry implements IDtcoAnalysisResultEntry {

	private static final long serialVersionUID = -9146758409778368822L;

}
