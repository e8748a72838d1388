/*
 * Carries the access token and connected provider name read from an XML response; both elements
 * are required, and unknown elements are ignored.
 */
package de.obvitix.mobile.android.spedionapp.model.fueling;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class FuelingAccessTokenResult extends AbstractResult
{
    @Element
    public String AccessToken;

    @Element
    public String ConnectedFuelingApiProvider;
}
