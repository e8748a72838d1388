/*
 * Decodes the last card download block into one date read from the shared cursor.
 */
package de.obvitix.mobile.dtco.file.driver.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.IIdentifiableDtcoData;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class CardDownloadDriverCardData extends AbstractDtcoData implements
		IIdentifiableDtcoData {

	/**
	 * With required = false, Simple XML can write this part even if the date is null, for example
	 * when no such block was decoded.
	 */
	@Element(required = false)
	public Date lastCardDownload;

	@Override
	public void decode(final DecodeData d) {
		lastCardDownload = getDate(d);
	}

	@Override
	public int getId() {
		return 0x050E;
	}

}
