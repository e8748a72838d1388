/*
 * Requests a reset of the DTCO analysis for one card slot. The slot is stored as Java-serialized
 * bytes in `content`, under identifier 1033 and data type DTCO.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;
import de.obvitix.mobile.dtco.analysis.data.activity.CardSlot;

import java.io.IOException;

/**
 * Resets the complete dtco analysis for the given driver slot.
 *
 */
public class DtcoAnalysisResetForDriverProcessBundle extends AbstractProcessBundle {

	/**
	 * Constructor.
	 */
	public DtcoAnalysisResetForDriverProcessBundle() {
		super();
		bundleIdentifyer = 1033;
		dataType = DataType.DTCO;
	}

	/**
	 * Deserializes the slot written by `putDriver`; throws if `content` cannot be read back as a
	 * CardSlot.
	 */
	public CardSlot getDriver() throws IOException, ClassNotFoundException {
		return (CardSlot) GenericJavaObjectSerializer.deserializeFromByte(content);
	}

	/**
	 * Replaces `content` entirely; an IOException leaves the previous bytes unchanged.
	 */
	public void putDriver(final CardSlot driver) throws IOException {
		content = GenericJavaObjectSerializer.serializeToByte(driver);
	}

	@Override
	public void visit(final IProcessBundleVisitor visitor) {
		visitor.visit(this);
	}
}
