/*
 * Composite Action that forwards each item to its registered actions in insertion order, so a
 * processor can itself be added to another processor.
 */
package de.obvitix.mobile.fms.apapter.cangine.action;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActionProcessor<T> implements Action<T>{
	/**
	 * Copy-on-write lets actions be added or removed while process is iterating. The running loop
	 * still sees the old snapshot.
	 */
	private List<Action<T>> actionList = new CopyOnWriteArrayList<Action<T>>();
	public ActionProcessor()
	{
	
	}
	public void add(Action<T>  action)
	{
		actionList.add(action);
	}
	@Override
	public void doAction(T item) {
		process(item);
	}
	public Action<T> getFirstAction() {
		// Returns null when no action is registered.
		if( actionList.size() > 0 )
		 return actionList.get(0);
		
		return null;
	}
	@Override
	public String getName() {
		// A processor has no name of its own and always returns null here.
		return null;
	}
	public boolean hasActions() { return actionList.size()> 0; }
	public void process(T txLogFile) {
		for (Action<T> action : actionList) {
			action.doAction(txLogFile);
		}
	}
	public void remove(Action<T> action) {
		
		actionList.remove(action);
	}
	

}
