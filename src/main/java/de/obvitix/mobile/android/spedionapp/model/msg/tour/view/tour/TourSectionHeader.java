/*
 * Describes one tour section header: a list of view definition entries that is rendered into
 * styled text for a tour message, optionally tied to a workflow name.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.tour;

import android.content.ContextWrapper;
import android.text.SpannableStringBuilder;

import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourXmlAttributeSelector;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.ViewDefinitionEntry;
import de.obvitix.mobile.android.spedionapp.ui.tour.place.UniversalTourDescriptionHelper;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "TourSectionHeader", strict = false)
public class TourSectionHeader {

	@ElementList(required = false, inline = true)
	public List<ViewDefinitionEntry> items;

	// workflow name filter; null marks the default header
	@Attribute(required = false)
	public String onWorkflow;

	public TourSectionHeader() {

	}

	/**
	 * Wraps the message in a TourXmlAttributeSelector and passes it, together with items and the
	 * translator, to the shared description helper, which builds the returned text. The final flag
	 * is passed as false.
	 */
	public SpannableStringBuilder getHeader(TourMessage order, LanguageTranslator languageTranslator,ContextWrapper ctx) {
	    return UniversalTourDescriptionHelper.getDescription(new TourXmlAttributeSelector(order), items,languageTranslator,ctx, false);
	}

}
