/*
 * Reads an assignment key from orders through a configured attribute and collects the distinct
 * keys of a place in sorted order. Each key may carry the order's numbers, depending on the
 * copyOrderNumbers flag.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PackagingManagementAssignmentLogic implements Serializable
{
	private static final long serialVersionUID = -603129501859431556L;
	/**
	 * These attributes are required in XML, unlike most packaging config fields.
	 */
	@Attribute
	public boolean enabled;
	@Attribute
	public boolean copyOrderNumbers;
	@Attribute
	public String attribute;
	@Attribute
	public String label;
	@Attribute
	public String title;

	/**
	 * Inner (non-static) class, so each instance reads copyOrderNumbers of the logic that created
	 * it.
	 */
	public class AssignmentInfo
	{
		public String assignment;
		public String orderNr;
		public String orderNrExtern;

		public AssignmentInfo(String assignment, String orderNr, String orderNrExtern)
		{
			this.assignment = assignment;
			// If copyOrderNumbers is false, orderNr and orderNrExtern stay null.
			if (copyOrderNumbers)
			{
				this.orderNr = orderNr;
				this.orderNrExtern = orderNrExtern;
			}
		}

		@Override
		public boolean equals(Object o)
		{
			if (this == o)
			{
				return true;
			}

			if (o == null || getClass() != o.getClass())
			{
				return false;
			}

			AssignmentInfo that = (AssignmentInfo) o;
			// Identity rests only on assignment, so two orders with the same key but different
			// numbers count as equal.
			return Objects.equals(assignment, that.assignment);
		}

		@Override
		public int hashCode()
		{
			return Objects.hash(assignment);
		}
	}

	public AssignmentInfo getAssignmentValue(Order order, ContextWrapper context)
	{
		// The key is the text of whatever value the order has for the configured attribute. If the
		// order has no such value, the result is null.
		Object valueByAttribute = order.getValueByXmlAttributeName(attribute, context);
		if (valueByAttribute != null)
		{
			return new AssignmentInfo(valueByAttribute.toString(), order.NR, order.OrderNrExtern);
		}

		return null;
	}

	public ArrayList<AssignmentInfo> getAllAssignmentValues(Place place, ContextWrapper context)
	{
		// Duplicate keys collapse, and HashSet.add keeps the first info added, so its order
		// numbers win.
		HashSet<AssignmentInfo> values = new HashSet<>();

		for (Order order : place.orderList)
		{
			AssignmentInfo assignmentValue = getAssignmentValue(order, context);
			if (assignmentValue != null)
			{
				values.add(assignmentValue);
			}
		}

		ArrayList<AssignmentInfo> assignmentInfos = new ArrayList<>(values);
		// The keys are sorted ascending by string. Example: orders keyed "B", "A", "B" yield the
		// infos for "A" and "B".
		Collections.sort(assignmentInfos, new Comparator<AssignmentInfo>() {
			@Override
			public int compare(AssignmentInfo o1, AssignmentInfo o2) {
				return o1.assignment.compareTo(o2.assignment);
			}
		});

		return assignmentInfos;
	}
}
