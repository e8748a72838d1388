/*
 * XML model of tour acknowledgement settings: a warning title and description, plus optional
 * positive and negative acknowledgement entry definitions read from child elements. The warning
 * texts have German defaults that the XML attributes override when present. The entry definitions
 * stay null when their elements are absent. Getters expose all four values, but setters exist only
 * for the two entry definitions.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.processing;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TourAcknowledgementDefinition", strict = false)
public class TourAcknowledgementDefinition {

	/**
	 * The annotations sit on private fields, so the XML library reads and writes these directly
	 * rather than through the accessors.
	 */
	@Attribute(required = false, name = "warningIfAckNotDoneTitle")
	private String warningIfAckNotDoneTitle = "Neue Tour oder Tour Aktualisierung bestätigen";

	@Attribute(required = false, name = "warningIfAckNotDoneDesc")
	private String warningIfAckNotDoneDesc = "Bitte bestätigen Sie zunächst den Empfang der Tour in der Tourübersicht.";

	@Element(required = false, name = "PositiveAckDefinition")
	private TourAcknowledgementEntryDefinition positiveAckDefinition;

	@Element(required = false, name = "NegativeAckDefinition")
	private TourAcknowledgementEntryDefinition negativeAckDefinition;

	public TourAcknowledgementEntryDefinition getNegativeAckDefinition() {
		return negativeAckDefinition;
	}

	public TourAcknowledgementEntryDefinition getPositiveAckDefinition() {
		return positiveAckDefinition;
	}

	public String getWarningIfAckNotDoneDesc() {
		return warningIfAckNotDoneDesc;
	}

	public String getWarningIfAckNotDoneTitle() {
		return warningIfAckNotDoneTitle;
	}

	public void setNegativeAckDefinition(TourAcknowledgementEntryDefinition negativeAckDefinition) {
		this.negativeAckDefinition = negativeAckDefinition;
	}

	public void setPositiveAckDefinition(TourAcknowledgementEntryDefinition positiveAckDefinition) {
		this.positiveAckDefinition = positiveAckDefinition;
	}

}
