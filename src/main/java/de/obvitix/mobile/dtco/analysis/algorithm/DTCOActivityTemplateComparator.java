/*
 * Wraps a list of activity templates and matches an activity when any template accepts it, an OR
 * over the templates. Factory methods build the list from templates, bare activity types, or both;
 * a type becomes a template with null state and slot, so it matches on type alone. The analysis
 * helpers pass a current-activity flag through to each template.
 */
package de.obvitix.mobile.dtco.analysis.algorithm;

import de.obvitix.mobile.base.utils.fms.ActivityType;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivity;

import java.util.ArrayList;

public class DTCOActivityTemplateComparator
{

	/**
	 * An empty list makes every activity fail to match.
	 */
	private final ArrayList<DTCOActivityTemplate> templates;

	private DTCOActivityTemplateComparator(ArrayList<DTCOActivityTemplate> list)
	{
		templates = list;
	}

	/**
	 * A null input yields an empty list rather than null.
	 */
	private static ArrayList<DTCOActivityTemplate> convertActivityTypes(ArrayList<ActivityType> types)
	{
		ArrayList<DTCOActivityTemplate> atypes = new ArrayList<DTCOActivityTemplate>();
		if (types == null)
			return atypes;

		for (ActivityType type : types)
			atypes.add(new DTCOActivityTemplate(type, null, null));

		return atypes;
	}

	/**
	 * When activityTemplate is given, the converted types are appended to that caller-owned list,
	 * which the comparator then keeps, so later edits to it change what matches.
	 */
	public static DTCOActivityTemplateComparator getInstance(ArrayList<ActivityType> activityType, ArrayList<DTCOActivityTemplate> activityTemplate)
	{
		if (activityTemplate == null)
		{
			return new DTCOActivityTemplateComparator(convertActivityTypes(activityType));
		}
		else
		{
			activityTemplate.addAll(convertActivityTypes(activityType));
			return new DTCOActivityTemplateComparator(activityTemplate);
		}
	}

	public static DTCOActivityTemplateComparator getInstanceFromTemplate(DTCOActivityTemplate template)
	{
		ArrayList<DTCOActivityTemplate> list = new ArrayList<DTCOActivityTemplate>();
		list.add(template);
		return new DTCOActivityTemplateComparator(list);
	}

	/**
	 * Keeps the given list without copying it.
	 */
	public static DTCOActivityTemplateComparator getInstanceFromTemplates(ArrayList<DTCOActivityTemplate> templates)
	{
		return new DTCOActivityTemplateComparator(templates);
	}

	public static DTCOActivityTemplateComparator getInstanceFromType(ActivityType type)
	{
		ArrayList<ActivityType> list = new ArrayList<ActivityType>(1);
		list.add(type);
		return getInstanceFromTypes(list);
	}

	public static DTCOActivityTemplateComparator getInstanceFromTypes(ArrayList<ActivityType> types)
	{
		return new DTCOActivityTemplateComparator(convertActivityTypes(types));
	}

	/**
	 * Uses equals, so only templates equal in class, type, state and slot count, not those that
	 * would match by wildcard; a null argument yields an empty list.
	 */
	public ArrayList<DTCOActivityTemplate> getMatchingTemplates(DTCOActivityTemplate compare)
	{
		ArrayList<DTCOActivityTemplate> matching = new ArrayList<DTCOActivityTemplate>();
		if (compare == null)
			return matching;

		for (DTCOActivityTemplate atemplate : templates)
		{
			if (compare.equals(atemplate))
				matching.add(atemplate);
		}

		return matching;
	}

	/**
	 * The complement of getMatchingTemplates under equals; null yields an empty list.
	 */
	public ArrayList<DTCOActivityTemplate> getNotMatchingTemplates(DTCOActivityTemplate compare)
	{
		ArrayList<DTCOActivityTemplate> nmatching = new ArrayList<DTCOActivityTemplate>();
		if (compare == null)
			return nmatching;

		for (DTCOActivityTemplate atemplate : templates)
		{
			if (!compare.equals(atemplate))
				nmatching.add(atemplate);
		}

		return nmatching;
	}

	/**
	 * Treats the activity as not current, so templates that refuse the current activity may still
	 * accept it.
	 */
	public boolean isMatchingActivity(IDtcoActivity activity)
	{
		return isMatchingActivity(activity, false);
	}

	/**
	 * A null activity never matches; templates are tried in order and the first acceptance ends
	 * the search.
	 */
	public boolean isMatchingActivity(IDtcoActivity activity, boolean isCurrentActivity)
	{
		if (activity == null)
			return false;

		for (DTCOActivityTemplate template : templates)
		{
			if (template.compare(activity, isCurrentActivity))
				return true;
		}
		return false;
	}

}
