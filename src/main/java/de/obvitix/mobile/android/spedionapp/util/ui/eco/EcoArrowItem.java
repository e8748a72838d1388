/*
 * Shows a title, a value text and an arrow whose angle reflects a tendency score. Each setter
 * looks up its child view by id on every call, so these children must already exist under this
 * layout before any setter runs.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.eco;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.ArrowView;

public class EcoArrowItem extends LinearLayout {
	
	public EcoArrowItem(Context context) {
		super(context);
	}
	
	public EcoArrowItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setTendence(double mWert) {
		ArrowView pfeil = (ArrowView) this.findViewById(R.id.eco_arrow);
		pfeil.setRotationOfArrow(calcArrowRotation(mWert));
	}
	
	public void setTitle(String title) {
		TextView txt = (TextView) this.findViewById(R.id.eco_title);		
		txt.setText(title);
	}
	
	public void setValue(String value) {
		TextView txt = (TextView) this.findViewById(R.id.eco_value);		
		txt.setText(value);
	}
	
	
	/**
	 * Maps a score to degrees: 10 or more gives 90, -10 or less gives -90, zero and NaN give 0,
	 * and anything in between is multiplied by 9, so 4.5 becomes 40.5 and -3 becomes -27.
	 */
	private float calcArrowRotation(double x) {
		if (x >= 10) {
			// fast ziemlich eco (sauber, aber trucker like)
			return 90;
		} else {
			if ((x == 0) || Double.isNaN(x)) {
				// neutral
				return 0;
			} else {
				if ((x < 10) && (x > -10)) {
					// 10 = 90°, 0 = neutral (+-0), -10 = -90°
					return Float.valueOf((float) (x * 9));
				} else {
					// grottigst spritschluker
					return -90;
				}
			}
		}
	}
	
}
