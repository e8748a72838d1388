/*
 * Maps a ProtectedDocumentUrl response to its required Url element, the download address; strict =
 * false makes Simple XML skip any other elements.
 */
package de.obvitix.mobile.android.spedionapp.service.document.protect;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ProtectedDocumentUrl", strict = false)
public class ProtectedDocumentUrlResponse extends AbstractResult {
    @Element(name = "Url")
    public String downloadUrl;
}
