/*
 * Lets the favourite list read and flip a star and compare entries.
 */
package de.obvitix.mobile.android.spedionapp.ui.telephone;

public interface IFavouritListEntry {
	public boolean isFavourit();
	public void setFavourit(boolean favourit);
	public boolean equals(Object object);
}
