/*
 * Simple XML maps the response into this object; strict = false ignores unknown elements, and an
 * absent Hash element leaves getHash returning null.
 */
package de.obvitix.mobile.android.spedionapp.service.document;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;

/**
 * Hash of the document tree the server holds for a vehicle and driver. The synchronisation compares
 * it with the hash of the local tree and loads the whole tree only when they differ.
 */
@Root(name = "DocumentTreeHash", strict = false)
public class DocumentTreeHash extends AbstractResult {

	@Element(name = "Hash", required = false)
	private String hash;

	public String getHash() {
		return hash;
	}
}
