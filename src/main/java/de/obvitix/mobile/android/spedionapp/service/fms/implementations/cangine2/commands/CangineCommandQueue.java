/*
 * Keeps a first-in first-out list of CangineCommand objects persisted through PrefsHelper under
 * the key "CANGINE_COMMAND_QUEUE". The constructor loads it, and add, clear and removeFirst save
 * the whole list after each change. When nothing is stored the field is null, which peekFirst and
 * size treat as empty.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.commands;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.LinkedList;

public class CangineCommandQueue  {
	
	private LinkedList<CangineCommand> queue;
	private final ContextWrapper context;
	
	public CangineCommandQueue(ContextWrapper context) {
		this.context = context;
		load();
	}
	
	private void load() {
		queue = PrefsHelper
				.loadObject(context, "CANGINE_COMMAND_QUEUE", null);
	}
	
	private void save() {
		PrefsHelper.saveObject(context, "CANGINE_COMMAND_QUEUE", queue);
	}
	
	public void add(CangineCommand command) {
		if (queue == null) {
			queue = new LinkedList<>();
		}
		queue.add(command);
		save();
	}
	
	public void clear() {
		if (queue != null) {
			queue.clear();
			save();
		}
	}
	
	public CangineCommand peekFirst() {
		return queue != null ? queue.peek() : null;
	}
	
	/**
	 * On a stored but empty list, LinkedList.remove throws NoSuchElementException, so check size
	 * first.
	 */
	public void removeFirst() {
		if (queue != null) {
			queue.remove();
			save();
		}
	}
	
	public int size() {
		return queue != null ? queue.size() : 0;
	}

}
