/*
 * Reads the stored text-message receiver list from preferences, optionally puts a central-office
 * receiver first, and offers a variant that expands convertible receivers into their concrete
 * ones. The result can also be turned into choice elements for a multiple-choice dialog, with
 * receivers pre-ticked by name. loadFromPrefsAndConvertReceivers builds on loadFromPrefs, so both
 * see the same stored XML and flag.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.text.recievers.definition;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.text.recievers.AbstractMessageReceiver;
import de.obvitix.mobile.android.spedionapp.model.msg.text.recievers.CentralOfficeMessageReceiver;
import de.obvitix.mobile.android.spedionapp.model.msg.text.recievers.IConvertableMessageReceiver;
import de.obvitix.mobile.android.spedionapp.model.msg.text.recievers.MessageReceiverList;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ChoiceElement;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.simpleframework.xml.Root;

@Root(name="ExtendedTextMessageRecieversDefintion", strict = false)
public class ExtendedTextMessageRecieversDefintion extends MessageReceiverList {

	private static final long serialVersionUID = -7296559097059258840L;
	
	/**
	 * Returns null when nothing is stored or the string is empty, even if the central-office flag
	 * is set. Any exception while deserializing or inserting is logged at info level and also
	 * yields null.
	 */
	public static ExtendedTextMessageRecieversDefintion loadFromPrefs(ContextWrapper ctx) {
		try{	
			String data = PrefsHelper.loadPref(ctx, "EXTENDED_TEXTMESSAGE_RECIEVERS_DEFINITION");
			boolean isCentralOfficeDefaultReceiver = PrefsHelper.loadBooleanPref(ctx, "TEXTMESSAGE_IS_CENTRAL_OFFICE_DEFAULT_RECEIVER");
			if(data != null && !data.equals("")) {
				ExtendedTextMessageRecieversDefintion def = (ExtendedTextMessageRecieversDefintion) SimpleXMLSerializer.deserializeFromString(ExtendedTextMessageRecieversDefintion.class, data);
				if(isCentralOfficeDefaultReceiver == true) {
					// Index 0 makes the central office the first entry, so it comes before every
					// stored receiver in later lists and dialogs.
					def.getReceivers().add(0, new CentralOfficeMessageReceiver(ctx));
				}
				return def;
			}
		}catch(Exception e) {
			LogEx.i("No EXTENDED_TEXTMESSAGE_RECIEVERS_DEFINITION found", e);
		}
		return null;
	}
	
	/**
	 * Keeps receiver order while expanding. For example, [A, B, C], where B converts to B1 and B2,
	 * becomes [A, B1, B2, C]. Returns null exactly when loadFromPrefs does.
	 */
	public static ExtendedTextMessageRecieversDefintion loadFromPrefsAndConvertReceivers(ContextWrapper ctx) {
		
		ArrayList<AbstractMessageReceiver> convertedReceivers = new ArrayList<AbstractMessageReceiver>();
		
		ExtendedTextMessageRecieversDefintion def = loadFromPrefs(ctx);
		if(def!=null && def.getReceivers() != null) {
			for(AbstractMessageReceiver receiver : def.getReceivers()) {
				// Every receiver is given the context before it is used, including the
				// central-office one inserted by loadFromPrefs, and before any conversion.
				receiver.initWithContext(ctx);
				if(receiver instanceof IConvertableMessageReceiver) {
					convertedReceivers.addAll(((IConvertableMessageReceiver)receiver).convert(ctx));
				}else {
					convertedReceivers.add(receiver);
				}
			}
			// Swaps in the new list, so the stored, unconverted receivers are no longer reachable
			// from this object.
			def.setReceivers(convertedReceivers);
		}
		return def;

	}
	
	/**
	 * Builds one element per receiver, in list order. Returns null if the receiver list is null.
	 */
	public LinkedList<ChoiceElement> getMultibleChoiseElements(List<AbstractMessageReceiver> selectedReceivers) {
		
		if(this.getReceivers() != null) {
			
			LinkedList<ChoiceElement> choiseElements = new LinkedList<ChoiceElement>();
			
			for(AbstractMessageReceiver rec : this.getReceivers()) {
				
				ChoiceElement choiseEl = new ChoiceElement();
				choiseEl.key = rec.getName();
				choiseEl.object = rec;
				
				if(selectedReceivers != null) {
					for(AbstractMessageReceiver alreadySelectedRec : selectedReceivers) {
						// Matching is by name, not by identity. Every receiver whose name equals a
						// selected one is marked, so duplicate names are all ticked.
						if(rec.getName().equals(alreadySelectedRec.getName())) {
							choiseEl.value=true;
						}
					}
				}
				
				choiseElements.add(choiseEl);
			}
			return choiseElements;
		}
		return null;
	}

}
