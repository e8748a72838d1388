/*
 * Root of an order-processing configuration read by the Simple XML framework, holding named groups
 * given inline as repeated OrderProcessingDefinitionGroup elements. getGroupForName returns the
 * first group whose name equals the argument, or null when none matches or no group was read.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict=false,name="OrderProcessingDefinition")
public class OrderProcessingDefinition {

	@ElementList(required=false,type=OrderProcessingDefinitionGroup.class,entry="OrderProcessingDefinitionGroup",inline=true)
	private ArrayList<OrderProcessingDefinitionGroup> orderProcessingDefinitionGroups;

	public OrderProcessingDefinitionGroup getGroupForName(String name){
		if(orderProcessingDefinitionGroups == null){
			return null;
		}
		for(OrderProcessingDefinitionGroup group : orderProcessingDefinitionGroups){
			if(group.getName().equals(name)){
				return group;
			}
		}
		return null;
	}
}
