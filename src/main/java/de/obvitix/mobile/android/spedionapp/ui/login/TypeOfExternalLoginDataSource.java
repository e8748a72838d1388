/*
 * Package-private enum with two external login data sources.
 */
package de.obvitix.mobile.android.spedionapp.ui.login;

enum TypeOfExternalLoginDataSource {
	NFC, SINGLE_TOUR_LOGIN;
}
