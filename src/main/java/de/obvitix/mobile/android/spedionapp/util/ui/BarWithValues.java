/*
 * Stacks a Bar above a row of two labels, forwards each BarViewData to the bar and writes the
 * thresholds into the labels. The labels start as 33 % and 66 %. onLayout nudges them so they sit
 * near those points on the bar's scale.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;

import java.text.DecimalFormat;

public class BarWithValues extends LinearLayout implements IBarView {
	
	private IBarView innerBarView;
	
	private TextView lowerLabel;
	private TextView upperLabel;
	

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// Both labels share weight 1 and split the row in half. A left padding of a third of the
		// width, and of a sixth inside the second half, puts the texts near 33 % and 66 %. For a
		// 300 pixel view the paddings are 89 and 38.
		lowerLabel.setPadding((int)(getWidth() * 0.33) - 10, 0, 0, 0);
		upperLabel.setPadding((int)(getWidth() * 0.16) - 10, 0, 0, 0);
	}

	private void init(Context context){
		
		this.setOrientation(VERTICAL);
				
		innerBarView = new Bar(context);
		
		

		addView((View)innerBarView);
		
		LinearLayout labels = new LinearLayout(context);
		labels.setOrientation(HORIZONTAL);
		
		labels.setPadding(5, 0, 5, 2);

		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
				
		lowerLabel = new TextView(context);
		lowerLabel.setText("33 %");
		lowerLabel.setTextColor(context.getResources().getColor(DarkModeHelper.getColorRessourceIdFromAttribute(context, R.attr.textDarkGrey)));
		lowerLabel.setLayoutParams(params);
		lowerLabel.setTextSize(13);
		lowerLabel.setIncludeFontPadding(false);
		
		upperLabel = new TextView(context);
		upperLabel.setText("66 %");
		
		upperLabel.setTextColor(context.getResources().getColor(DarkModeHelper.getColorRessourceIdFromAttribute(context, R.attr.textDarkGrey)));
	    
		upperLabel.setLayoutParams(params);
		upperLabel.setTextSize(13);
		upperLabel.setIncludeFontPadding(false);
		
		labels.addView(lowerLabel);
		labels.addView(upperLabel);
		
		addView(labels);
	}
	
	public BarWithValues(Context context) {
		super(context);
		init(context);
		
	}
	
	public BarWithValues(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	@Override
	public void setValue(BarViewData data) {
		
		// Pattern 0 rounds the thresholds to whole numbers, e.g. 80.4 becomes "80 %".
		DecimalFormat df = new DecimalFormat("0");
		
		if(data.showPercentage) {
			lowerLabel.setText(df.format(data.threshold1) + " %");
			upperLabel.setText(df.format(data.threshold2) + " %");
			lowerLabel.setVisibility(VISIBLE);
			upperLabel.setVisibility(VISIBLE);
		}
		else {
			// INVISIBLE, unlike GONE, keeps the label row's height, so the bar does not shift when
			// labels are toggled.
			lowerLabel.setVisibility(INVISIBLE);
			upperLabel.setVisibility(INVISIBLE);
		}
		
		
		innerBarView.setValue(data);
		
		invalidate();
        refreshDrawableState();
		
	}
	
	

}
