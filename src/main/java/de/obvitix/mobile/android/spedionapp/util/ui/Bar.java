/*
 * Draws a horizontal gradient bar with a small rounded stick marking where a value lies relative
 * to two thresholds. setValue maps the value to a fraction through calcPercentage, clamps it and
 * invalidates. onDraw then places the stick at that fraction of the usable width, mirrored from
 * the right when the thresholds fall. Height comes from init or setHeight and is reported by
 * onMeasure.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import de.obvitix.mobile.android.base.util.ui.display.PixelHelper;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;

@SuppressLint("ViewConstructor")
public class Bar extends View implements IBarView {

	
	private final int paddingTop = 3;
	private int height = 40;
	
	private final int paddingBottom = 3;
	private final int paddingLeft = 5;
	private final int paddingReigt = 5;
	private final int stickLap = 3;
	private final int stickWidth = 16;
	
	private double percent = 0.0f;
	private Drawable mBarDrawable;
	private Drawable mStickBarDrawable;
	boolean inverse = false;

	private class PercentageCalcResult {
	}
	/**
	 * 
	 * @param threshold1
	 * @param threshold2
	 * @param valueInGrad
	 * @return double The percentage of the triangle segment which is filled with the colours 
	 * which symbolizes the actual (speding/ignition) value.
	 */
	private double calcPercentage(double threshold1, double threshold2, double valueInGrad)
	{
		
		// The scale starts one threshold gap below threshold1, and 100 / 3 is integer division
		// giving 33, so threshold1 maps to 33 % and threshold2 to 66 %. Example: thresholds 80 and
		// 90 give quantile 70 and inc 3.3; a value of 85 gives 15 * 3.3 = 49.5, returned as 0.495.
		double quantile = threshold1 - (threshold2 - threshold1);
		
		double inc = ((double)(100 / 3) / (threshold1 - quantile));
		
		double t2 = valueInGrad - quantile;
		
		boolean wouldBeTranscendThreshold1 = quantile < 0.0 && valueInGrad < threshold1;
		
		//If the scale would start below 0, scale from 0 instead
		if(wouldBeTranscendThreshold1){
			// Example: thresholds 20 and 50 would start at -10; a value of 10 then gives inc 33 /
			// 20 = 1.65 and 16.5, returned as 0.165.
			quantile = 0.0;
			inc =((double)(100 / 3) / (threshold1 - quantile));
			t2 = valueInGrad;
		}
		
		t2 = Math.max(t2, 0.0);
		
		double percent = inc * t2;
		
		percent = percent / 100.0d;
		
		return percent;
	}
	
	
	
	private void init(Context context)
	{
		height = (int)PixelHelper.dpToPixel(22, context);
		TypedArray attributes = context.getTheme().obtainStyledAttributes(R.style.base_theme, new int[] { R.attr.gradientBar });
		int attributeResourceId = attributes.getResourceId(0, 0);
		mBarDrawable = context.getResources().getDrawable(attributeResourceId);
		
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(DarkModeHelper.getColorFromAttribute(context, R.attr.card_icon));
		shape.setSize(3, 0);
		shape.setCornerRadius(10);
		shape.setStroke(1, DarkModeHelper.getColorFromAttribute(context, R.attr.veryDarkGrey));
		
		mStickBarDrawable = shape;
	}
	
	public int getMyHeight() {
		// The stick reaches stickLap pixels above and below the bar, so the view is 6 pixels
		// taller than the bar itself.
		return height + 2 * stickLap;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The stick can travel over the width minus both paddings and stickWidth. Example: width
		// 226 gives 200, and percent 0.5 puts the stick at 110..121, or at 105..116 when inverse.
		double triangleWidth = getWidth() - paddingLeft - paddingReigt - stickWidth;

		mBarDrawable.setBounds(paddingLeft, paddingTop, getWidth()- paddingReigt, height + paddingTop);
		mBarDrawable.draw(canvas);
		
		if(percent >= 0.0)
		{
			int x = (int) (triangleWidth * percent);
			if(inverse) {
			mStickBarDrawable.setBounds(getWidth() - (x + paddingLeft + stickWidth), 0, getWidth() - (x + paddingLeft + paddingReigt), height + 2 * stickLap);
			} else {
			mStickBarDrawable.setBounds(x + paddingLeft + paddingReigt, 0, x + paddingLeft + stickWidth, height + 2 * stickLap);
			}
			mStickBarDrawable.draw(canvas);
		}
	}

	
	public Bar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Bar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public Bar(Context context) {
		super(context);
		init(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	
    	setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getMyHeight());
	}
	
	
	
	public void setHeight(float dp)
	{
		height =  (int)PixelHelper.dpToPixel(dp, getContext());
		invalidate();
	}


	@Override
	public void setValue(BarViewData data)
	{
		double actualValue = data.value;
		double lowerLimit = data.threshold1;
		double upperLimit = data.threshold2;
		
		// Falling thresholds, and equal ones, are swapped so that calcPercentage gets the smaller
		// one first, and inverse mirrors the stick.
		if(lowerLimit < upperLimit)
		{
			inverse = false;
			percent = calcPercentage(lowerLimit, upperLimit, actualValue);
		}
		else
		{
			inverse = true;
			percent = calcPercentage(upperLimit, lowerLimit, actualValue);
		}
		
		if(percent > 1.00)
		{
			percent = 1.00;
		}
		
		// Fractions under 1 % snap to the start, and negative ones become -1, which onDraw skips
		// while still drawing the bar.
		if(percent < 0.01 && percent >= 0.0)
		{
			percent = 0.0;
		}
		else if(percent < 0.0)
		{
			percent = -1.0;
		}
		
		invalidate();
        refreshDrawableState();
	}

}
