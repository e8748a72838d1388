/*
 * Maps an XML element named TruckboxWifiAccessToken onto a result object, reading its Token child
 * and ignoring other elements because strict is false.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.wifi;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "TruckboxWifiAccessToken")
public class TruckboxWifiAccessToken extends AbstractResult {
    @Element
    public String Token;
}
