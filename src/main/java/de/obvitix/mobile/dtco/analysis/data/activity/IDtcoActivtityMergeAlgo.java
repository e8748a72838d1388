/*
 * Decides whether an activity can be folded into the previously kept one.
 */
package de.obvitix.mobile.dtco.analysis.data.activity;

public interface IDtcoActivtityMergeAlgo {

	public abstract boolean isMergePossible(IDtcoActivity current, IDtcoActivity last);

}
