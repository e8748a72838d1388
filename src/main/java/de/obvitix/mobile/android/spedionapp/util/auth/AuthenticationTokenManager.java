/*
 * Gives callers one access point for authentication tokens. Reads, clears and saves are delegated
 * to the repository passed in the constructor. Whether token authentication is enabled is read
 * from shared preferences instead. The expiry callbacks each clear only the token they name.
 */
package de.obvitix.mobile.android.spedionapp.util.auth;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.model.data.AuthenticationTokens;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class AuthenticationTokenManager {

	// ############################################################################
	// # Fields
	// ############################################################################

	private final IAuthenticationTokenRepository authenticationTokenRepository;

	// ############################################################################
	// # Ctor
	// ############################################################################

	public AuthenticationTokenManager(IAuthenticationTokenRepository authenticationTokenRepository) {
		this.authenticationTokenRepository = authenticationTokenRepository;
	}

	// ############################################################################
	// # Public
	// ############################################################################

	public String getAccessToken() {
		return authenticationTokenRepository.getAccessToken();
	}

	public String getRefreshToken() {
		return authenticationTokenRepository.getRefreshToken();
	}

	public boolean hasAccessToken() {
		// Only checks that a token is stored. A repository that swallows read errors also reports
		// false then.
		return authenticationTokenRepository.getAccessToken() != null;
	}

	public boolean isTokenAuthEnabled(Context context) {
		// Needs a Context because it reads the preference flag directly rather than going through
		// the repository.
		return PrefsHelper.loadBooleanPref(context, "WEBSERVICE_TOKEN_AUTH_ENABLED");
	}

	public void onAccessTokenExpired() {
		authenticationTokenRepository.clearAccessToken();
	}

	public void onRefreshTokenExpired() {
		authenticationTokenRepository.clearRefreshToken();
	}

	public void updateTokens(AuthenticationTokens authenticationTokens) {
		// Both tokens are written together. What happens on null depends on the repository.
		authenticationTokenRepository.save(authenticationTokens);
	}
}
