/*
 * Order add definition, which additionally requires a Selection element of type
 * OrderTypeSelection.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.selection.OrderTypeSelection;

import org.simpleframework.xml.Element;

public class OrderAddDefinitionEntry extends AbstractOrderEditDefinitionEntry
{
	@Element(name = "Selection")
    public OrderTypeSelection selection;
}
