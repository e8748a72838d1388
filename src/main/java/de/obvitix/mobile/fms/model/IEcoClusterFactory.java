/*
 * Creates IEcoCluster instances and the tell-tale entries passed to setTellTaleStateEntrys.
 */
package de.obvitix.mobile.fms.model;

public interface IEcoClusterFactory
{
	IEcoCluster create();
	ITellTaleStateDurationsEntry createTellTaleStateDurationsEntry();
}
