/*
 * Fills one overview row with a bar, an icon, a name and a value, looking up each child view by id
 * on every call, so the row's children must exist before a setter runs. The name setter compares
 * the text with a localized ranking title, read once in each constructor, and sets that row bold.
 * The value setter switches between bold and plain text and picks a theme color from a flag.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.eco;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.BarViewData;
import de.obvitix.mobile.android.spedionapp.util.ui.BarWithValues;

public class EcoOverviewItem extends LinearLayout {
	
	/**
	 * Localized total ranking title; setName compares against it by exact, case-sensitive
	 * equality.
	 */
	private String TOTAL_RANKING_TITLE = "";
	
	public EcoOverviewItem(Context context) {
		super(context);
		TOTAL_RANKING_TITLE = getContext().getString(R.string.lbl_Eco_Driving_Total_Ranking_Title);
	}
	
	public EcoOverviewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		TOTAL_RANKING_TITLE = getContext().getString(R.string.lbl_Eco_Driving_Total_Ranking_Title);
	}
	
	public void setBar(BarViewData data) {
		BarWithValues bar = (BarWithValues) this.findViewById(R.id.eco_bar);
		bar.setValue(data);
	}
	
	public void setIcon (int ressource) {
		ImageView icon = (ImageView) this.findViewById(R.id.eco_icon);
		icon.setImageResource(ressource);
	}
	
	public void setName(String name) {
		TextView txt = (TextView) this.findViewById(R.id.eco_key);		
		txt.setText(name);
		// name must not be null, since equals is called on it; only a name equal to the ranking
		// title is bold, and every other name is reset to the default typeface.
		if(name.equals(TOTAL_RANKING_TITLE)) {
			txt.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			txt.setTypeface(Typeface.DEFAULT);
		}
	}
	
	public void setValue(String value, boolean highlight) {
		TextView txt = (TextView) this.findViewById(R.id.eco_value);		
		txt.setText(value);
		if(highlight) {
			txt.setTypeface(Typeface.DEFAULT_BOLD);
			// Both colors come from theme attributes resolved to a color resource id through
			// DarkModeHelper, so the shade follows the active theme: highlighted values use
			// lightText, others tertiary_text_light_android.
			txt.setTextColor (this.getContext().getResources().getColor(DarkModeHelper.getColorRessourceIdFromAttribute(getContext(),R.attr.lightText)) );
		} else {
			txt.setTypeface(Typeface.DEFAULT);
			txt.setTextColor (this.getContext().getResources().getColor(DarkModeHelper.getColorRessourceIdFromAttribute(getContext(),R.attr.tertiary_text_light_android)) );
		}
	}
	
}
