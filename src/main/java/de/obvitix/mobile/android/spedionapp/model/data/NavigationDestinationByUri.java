/*
 * Pulls a latitude and longitude out of a text that contains a "Navigation:" coordinate pair and
 * offers them as an INavigationDestination with an empty description.
 */
package de.obvitix.mobile.android.spedionapp.model.data;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.navigation.base.destination.INavigationDestination;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NavigationDestinationByUri implements INavigationDestination, Serializable {

	private static final long serialVersionUID = 1070631486482697941L;
	private double latitude;
	private double longitude;	
	/**
	 * Matches text such as "(Navigation:48.137,11.575)": parentheses are optional, the separator
	 * is a comma, semicolon or whitespace, and each number has an optional minus sign, one to
	 * three digits, a dot and up to ten decimals.
	 */
	public static final String NAVIGATION_PATTERN = "\\(?Navigation:(-?\\d{1,3}\\.\\d{0,10})[,;\\s](-?\\d{1,3}\\.\\d{0,10})\\)?";
	
	public static final Pattern PATTERN = Pattern.compile(NAVIGATION_PATTERN);
	
	private String uri;
	
	/**
	 * Leaves the uri null and both coordinates at 0.0.
	 */
	public NavigationDestinationByUri() 
	{
		
	}
	
	private void parseUri()
	{
		Matcher m = PATTERN.matcher(this.uri);
		// find takes the first match anywhere in the text; with no match both coordinates stay
		// 0.0.
		if (m.find())
		{
			
			LogEx.v("Parse G0=" + m.group(1));
			LogEx.v("Parse G1=" + m.group(2));
			latitude = Double.parseDouble(m.group(1));
			longitude = Double.parseDouble(m.group(2));
		}
	}

	@Override
	public Double getLatitude() {
		return latitude;
	}

	@Override
	public Double getLongitude() {
		return longitude;
	}

	public NavigationDestinationByUri(String uri)
	{
		this.uri = uri;
		parseUri();
	}

	@Override
	public String getDestinationDescription() {
		return "";
	}

}
