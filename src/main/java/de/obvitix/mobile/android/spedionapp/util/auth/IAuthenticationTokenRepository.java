/*
 * Contract for reading, clearing and saving access and refresh tokens, used by
 * AuthenticationTokenManager.
 */
package de.obvitix.mobile.android.spedionapp.util.auth;

import de.obvitix.mobile.android.spedionapp.model.data.AuthenticationTokens;

public interface IAuthenticationTokenRepository {

	void clearAccessToken();

	void clearRefreshToken();

	String getAccessToken();

	String getRefreshToken();

	void save(AuthenticationTokens authenticationTokens);
}
