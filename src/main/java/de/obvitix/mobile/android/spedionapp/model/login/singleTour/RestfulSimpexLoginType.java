/*
 * The two login kinds an admin login result can report.
 */
package de.obvitix.mobile.android.spedionapp.model.login.singleTour;

public enum RestfulSimpexLoginType {
	AdminUser, SingleTour
}
