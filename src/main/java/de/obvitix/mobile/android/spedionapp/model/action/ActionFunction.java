package de.obvitix.mobile.android.spedionapp.model.action;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * An action function can be a collection
 * of user-visible commands.
 */
public class ActionFunction implements Serializable {

	private static final long serialVersionUID = -7967870739857865721L;
	
	@Attribute(name="label")
	private String label;
	
	/**
	 * inline=true means the definitions are direct child elements, with no wrapping list element.
	 */
	@ElementList(inline=true)
	public List<ActionDefinition> actiondefintions;
		
	/**
	 * Checks for predecessor criteria which can make certain actions invisible
	 * 
	 * @param ca  current action
	 * @return actiondefinition list
	 */
	public List<ActionDefinition> getActionDefinitionsForCurrentAction(Action ca, boolean isStaticEvent, boolean alwaysVisibleRelevant) {
		// Stays null when there is no current action, and is then passed on as the predecessor
		// code.
		Integer forecode = null;
		if (ca!=null){
			forecode = ca.eventcode;
		}
		
		List<ActionDefinition> ret = new ArrayList<ActionDefinition>();
		
		for (ActionDefinition ad : actiondefintions) {
			// When alwaysVisibleRelevant is true, every definition is returned and the predecessor
			// check is skipped.
			if (alwaysVisibleRelevant || ad.isAvailableForCurrentAction(forecode, isStaticEvent)) {
				ret.add(ad);
			}
		}
		return ret;
	}
	
	/**
	 * @return translated label text
	 */
	public String getTranslatedLabel(ContextWrapper cw)
	{
		// Goes through the builder singleton and uses the device default locale, for example
		// "de_DE".
		return ActionDefinitionBuilder.getInstance(cw).translate(label, Locale.getDefault().toString());
	}
	
	/**
	 * Determines whether any action which is only available for the particular
	 * predecessor action is present
	 * 
	 * @param ecode  action ecode or recode
	 * @return true if present
	 */
	public boolean hasAnyActionDefinitionOnlyAvailableForCurrentAction(Integer ecode) {
		// A function without definitions has none that depend on a predecessor.
		if (actiondefintions!=null) {
			for (ActionDefinition ad : actiondefintions) {
				if (ad.hasActionAsPredecessor(ecode)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Used to determines if a given action function is available for given action
	 * 
	 * @param 	ecode
	 * @param   isStaticEventCode
	 * @return	is available
	 */
	public boolean isAvailableForCurrentAction(Integer ecode, boolean isStaticEventCode) {
		// True as soon as one definition matches. A null list yields false.
		if (actiondefintions!=null) {
			for (ActionDefinition ad : actiondefintions) {
				if (ad.isAvailableForCurrentAction(ecode, isStaticEventCode)) {
					return true;
				}
			}
		}
		return false;
	}

	public String getDefaultLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
