/*
 * Maps one XML element with required key and value attributes to a string key and an int weight.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.eco;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One entry of the eco total-ranking weighting, e.g. &lt;EcoWeight key="HeavyBraking" value="2"/&gt;:
 * the key names an EcoTotalRankingWeightingKey, the value is its weighting factor.
 */
@Root(name = "EcoWeight", strict = false)
public class EcoWeight {

	@Attribute(name = "key")
	private String key;

	/**
	 * Required by default in Simple XML, so an element without value fails to parse.
	 */
	@Attribute(name = "value")
	private int value;

	public String getKey() {
		return key;
	}

	public int getValue() {
		return value;
	}
}
