/*
 * Holds the access and refresh tokens parsed from an AuthenticationTokens XML element. Both child
 * elements are required by the mapping, and other content is ignored because strict is false.
 */
package de.obvitix.mobile.android.spedionapp.model.data;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * object with tokens information
 */
@Root(name = "AuthenticationTokens", strict = false)
public class AuthenticationTokens extends AbstractResult {

	@Element(name = "AccessToken")
	public String accessToken;

	@Element(name = "RefreshToken")
	public String refreshToken;

	public AuthenticationTokens() {}
}
