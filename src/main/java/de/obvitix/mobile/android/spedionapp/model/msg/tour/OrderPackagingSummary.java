/*
 * Adds up order amounts per package name and prints them as one "amount x translated name" line
 * per package. Orders are fed in one at a time through addOrder, and toString renders the totals
 * gathered so far.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.HashMap;

public class OrderPackagingSummary {

	/**
	 * Key is the package name and value is the running total. As a HashMap, it gives toString no
	 * fixed line order.
	 */
	private HashMap<String, Integer> orders = new HashMap<String, Integer>(2);
	private boolean isTranslationActive = false;
	private Context context;
	
	public OrderPackagingSummary(Context context) {
		this.context = context;
	}

	/**
	 * Skips null orders and orders without a package or amount. A non-integer amount is logged and
	 * ignored. For example, ("PAL", "3") then ("PAL", "2") stores PAL = 5.
	 */
	public void addOrder(Order order)
	{
		if (order != null && order.PACKAGE != null && order.AMOUNT != null)
		{
			try {
				Integer amount = Integer.valueOf(order.AMOUNT);

				Integer alreadyMappedAmount = orders.get(order.PACKAGE);

				if (alreadyMappedAmount != null)
				{
					alreadyMappedAmount = alreadyMappedAmount + amount;
				}
				else
				{
					alreadyMappedAmount = amount;
				}

				orders.put(order.PACKAGE, alreadyMappedAmount);
			 } catch (NumberFormatException e) {
				LogEx.e("NumberFormatException: Order.amount is not an integer: " + order.AMOUNT);
			 }			
		}
	}

	/**
	 * Each line ends in a newline and trim drops the last one. An empty map gives "". A new
	 * translator is created for each key.
	 */
	@Override
	public String toString() {
		StringBuilder summary = new StringBuilder(32);
		for (String key : orders.keySet())
		{
			String translatedKey = new LanguageTranslator(context).translate(key);
			
			summary.append(orders.get(key))
				.append("x ") 
				.append(translatedKey)
				.append("\n");
		}
		
		return summary.toString().trim();
	}

	public boolean isTranslationActive() {
		return isTranslationActive;
	}

	public void setTranslationActive(boolean isTranslationActive) {
		this.isTranslationActive = isTranslationActive;
	}
}
