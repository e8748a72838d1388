/*
 * Serializable holder for a search-and-filter header's last search text and its search, filter and
 * group filter flags.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import java.io.Serializable;

public class HeaderViewState implements Serializable {
	public String lastSearchExpression = "";
	public boolean isSearchActive = false;
	public boolean isFilterActive = false;
	public boolean isGroupFilterActive = false;
	private static final long serialVersionUID = 8338136174618760422L;
}
