/*
 * Base for the aggregation algorithms. It maps null boxed numbers and a null Duration to zero, so
 * subclasses can combine missing values as if they were zero. Each null Duration yields a fresh
 * zero-length instance.
 */
package de.obvitix.mobile.fms.aggregation.algorithm;

import de.obvitix.mobile.base.utils.datetime.Duration;

public abstract class AbstractAggregationAlgorithm<T> implements IAggregationAlgorithm<T>
{
	protected Double getValueOrDefault(final Double value)
	{
		return value == null ? 0d : value;
	}
	
	protected Long getValueOrDefault(final Long value)
	{
		return value == null ? 0L : value;
	}
	
	protected Integer getValueOrDefault(final Integer value)
	{
		return value == null ? 0 : value;
	}
	
	protected Duration getValueOrDefault(final Duration value)
	{
		return value == null ? new Duration(0l) : value;
	}
}
