/*
 * Maps a nullable Boolean to a localized on, off or unknown label; null is tested first, so it
 * never reaches the unboxing in the second branch.
 */
package de.obvitix.mobile.android.spedionapp.util.language;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.R;

public class BooleanToStringHelper {

	public static String getOnOffRepresentation(Context context, Boolean value){
		if(value == null){
			return context.getString(R.string.boolean_unkown);
		}
		else if(value){
			return context.getString(R.string.boolean_on);
		}
		else return context.getString(R.string.boolean_off);
	}
}
