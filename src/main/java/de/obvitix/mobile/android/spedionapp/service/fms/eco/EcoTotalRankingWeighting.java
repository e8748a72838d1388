/*
 * Holds ranking weight factors keyed by weighting key name, loaded from an XML string stored in
 * preferences under ECO_TOTAL_RANKING_WEIGHTING. Simple XML maps the EcoWeight elements through
 * the list getter and setter. The setter turns the list into a map, and getWeightingFactor looks
 * keys up by their toString value, falling back to 1 for any key not present.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.eco;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;
import de.obvitix.mobile.fms.model.grade.EcoTotalRankingWeightingKey;
import de.obvitix.mobile.fms.model.grade.IEcoTotalRankingWeighting;

import java.util.ArrayList;
import java.util.HashMap;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "EcoTotalRankingWeighting", strict = false)
public class EcoTotalRankingWeighting implements IEcoTotalRankingWeighting {

	/**
	 * Keyed by each EcoWeight's key; null until a list is set, and every reader handles that case.
	 */
	private HashMap<String, EcoWeight> weights;

	public static EcoTotalRankingWeighting loadFromPrefs(ContextWrapper context) {
		String xmlSerialized = PrefsHelper.loadPref(context,
				"ECO_TOTAL_RANKING_WEIGHTING");

		try {
			return (EcoTotalRankingWeighting) SimpleXMLSerializer.deserializeFromString(
					EcoTotalRankingWeighting.class, xmlSerialized);
		} catch (Exception e) {
			LogEx.e(e);
			// Any deserialization failure, such as malformed XML, is logged and yields null, so
			// callers must handle null.
			return null;
		}
	}

	@ElementList(inline = true, name = "EcoWeight")
	public ArrayList<EcoWeight> getEcoWeight() {
		// Returns a new list each time, in map order rather than the order read from XML.
		if (weights != null) {
			return new ArrayList<>(weights.values());
		}

		return new ArrayList<>();
	}

	@Override
	public int getWeightingFactor(EcoTotalRankingWeightingKey key) {
		if (weights != null && weights.containsKey(key.toString())) {
			return weights.get(key.toString()).getValue();
		}
		return 1;
	}

	@ElementList(inline = true, name = "EcoWeight")
	public void setEcoWeight(ArrayList<EcoWeight> ecoWeightList) {
		// A null list keeps the previous map; entries sharing a key collapse, with the later one
		// winning.
		if (ecoWeightList != null) {
			weights = new HashMap<>();
			for (EcoWeight t : ecoWeightList) {
				weights.put(t.getKey(), t);
			}
		}
	}

}
