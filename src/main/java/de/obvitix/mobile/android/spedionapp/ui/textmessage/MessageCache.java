/*
 * Keeps one process-wide pair of message lists, incoming and outgoing, reached through a lazily
 * created singleton.
 */
package de.obvitix.mobile.android.spedionapp.ui.textmessage;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageCache {

	private static MessageCache instance;
	private List<HashMap<String, Object>> incomingMessageList = new ArrayList<HashMap<String, Object>>();
	private List<HashMap<String, Object>> outgoingMessageList = new ArrayList<HashMap<String, Object>>();
	
	private MessageCache() { }
	
	/**
	 * synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized MessageCache getInstance() {
		if(instance == null) {
			instance = new MessageCache();
		}
		return instance;
	}

	/**
	 * Returns the live list rather than a copy, so changes by one caller are seen by all others;
	 * any data type other than the two text types logs an error and returns null.
	 */
	public List<HashMap<String, Object>> getList(DataType dt) {
		List<HashMap<String, Object>> list = null;
		
		if (dt == DataType.INCOMINGTEXTMSG) {
			list = incomingMessageList;
        } else if (dt == DataType.OUTGOINGTEXTMSG) {
        	list = outgoingMessageList;
        } else 
        	LogEx.e("Datentype nicht vorhanden.");
		
		return list;
	}
}
