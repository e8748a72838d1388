/*
 * Named collection of order-processing entries read from XML, with the name as an attribute and
 * the entries given inline. run hands the order, current place, tour and context to each entry in
 * list order. It runs only the entries whose trigger points include the given trigger, and does
 * nothing when no entries were read.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class OrderProcessingDefinitionGroup {
	
	public void run(Order order,Place currentPlace,TourMessage message,ContextWrapper context,OrderProcessingTriggerPoints processingTriggerPoint){
		if(orderProcessingDefinitionEntries!=null){
			for(OrderProcessingDefinitionEntry entry : orderProcessingDefinitionEntries){
				if(entry.isActiveOnTrigger(processingTriggerPoint))
					entry.run(order,currentPlace,message,context);
			}
		}
	}
	
	
	/**
	 * Simple XML treats this attribute as required by default, so a group element without a name
	 * fails to deserialize.
	 */
	@Attribute()
	private String name;
	
	public String getName(){
		return name;
	}
	public void setName(String name){
		this.name=name;
	}

	@ElementList(required=false,type=OrderProcessingDefinitionEntry.class,entry="OrderProcessingDefinitionEntry",inline=true)
	private ArrayList<OrderProcessingDefinitionEntry> orderProcessingDefinitionEntries;
}
