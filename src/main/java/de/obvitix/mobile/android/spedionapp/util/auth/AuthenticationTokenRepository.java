/*
 * Stores the access and refresh tokens in SecurePreferences under fixed keys. Every method catches
 * storage errors and logs them instead of throwing, so callers see null on a failed read and no
 * signal on a failed write or clear.
 */
package de.obvitix.mobile.android.spedionapp.util.auth;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.model.data.AuthenticationTokens;
import de.obvitix.mobile.android.spedionapp.util.crypto.SecurePreferences;
import de.obvitix.mobile.android.spedionapp.util.crypto.SecureStorageException;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class AuthenticationTokenRepository implements IAuthenticationTokenRepository {

	// ############################################################################
	// # Fields
	// ############################################################################

	private final Context context;

	// ############################################################################
	// # Ctor
	// ############################################################################

	public AuthenticationTokenRepository(Context context) {
		this.context = context;
	}

	// ############################################################################
	// # Public
	// ############################################################################

	@Override
	public void clearAccessToken() {
		try {
			LogEx.v("clearAccessToken");
			// Any Exception is caught here, not only SecureStorageException, so a failed clear
			// never reaches the caller.
			SecurePreferences.removeValue(context, "ACCESS_TOKEN");
		} catch (Exception ex) {
			LogEx.e("Failed to clear auth tokens.", ex);
		}
	}

	@Override
	public void clearRefreshToken() {
		try {
			LogEx.v("clearRefreshToken");
			SecurePreferences.removeValue(context, "REFRESH_TOKEN");
		} catch (Exception ex) {
			LogEx.e("Failed to clear auth tokens.", ex);
		}
	}

	@Override
	public String getAccessToken() {
		try {
			// Null is the default, so a missing token and a failed read look the same to callers.
			return SecurePreferences.getStringValue(context, "ACCESS_TOKEN", null);
		} catch (SecureStorageException ex) {
			LogEx.e("Failed to load auth tokens.", ex);
			return null;
		}
	}

	@Override
	public String getRefreshToken() {
		try {
			return SecurePreferences.getStringValue(context, "REFRESH_TOKEN", null);
		} catch (SecureStorageException ex) {
			LogEx.e("Failed to load auth tokens.", ex);
			return null;
		}
	}

	@Override
	public void save(AuthenticationTokens authenticationTokens) {
		if (authenticationTokens != null) {
			try {
				LogEx.v("saveAccessTokens");
				// The access token is written first. If that write throws, the refresh token is
				// not written either.
				SecurePreferences.setValue(context, "ACCESS_TOKEN", authenticationTokens.accessToken);
				SecurePreferences.setValue(context, "REFRESH_TOKEN", authenticationTokens.refreshToken);
			} catch (SecureStorageException ex) {
				LogEx.e("Failed to save auth tokens.", ex);
			}
		} else {
			// Null input leaves both stored tokens unchanged.
			LogEx.e("Can't save empty tokens.");
		}
	}
}
