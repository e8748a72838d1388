package de.obvitix.mobile.android.spedionapp.util.ui;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

/**
 * This class sets a filter to allow only floating point numbers in a text field
 */
public class DecimalDigitsInputFilter implements InputFilter {

	private final int decimalDigits;
	private final int maxLength;
	private final double minValue;
	private final double maxValue;
	
	/**
	 * Creates a new Filter for InputFilter
	 * 
	 * @param maxLength
	 *            Max Count of total places
	 * @param decimalDigits
	 *            Count of places after the comma
	 */
	public DecimalDigitsInputFilter(int maxLength, int decimalDigits) {
		this.decimalDigits = decimalDigits;
		this.maxLength = maxLength;
		// Double.MIN_VALUE is the smallest positive double, so this constructor rejects negative
		// values. "0" still passes through checkMinMax_0.
		this.minValue = Double.MIN_VALUE;
		this.maxValue = Double.MAX_VALUE;
		LogEx.d("maxLength: " + maxLength + "   decimalDigits: " + decimalDigits);
	}

	/**
	 * Creates a new Filter for InputFilter
	 * 
	 * @param maxLength
	 *            Max Count of total places
	 * @param decimalDigits
	 *            Count of places after the comma
	 * @param minValue
	 *            minimum value (inclusive)
	 * @param maxValue
	 *            maximum value (inclusive)
	 */
	public DecimalDigitsInputFilter(int maxLength, int decimalDigits, double minValue, double maxValue) {
		this.decimalDigits = decimalDigits;
		this.maxLength = maxLength;
		this.minValue = minValue;
		this.maxValue = maxValue;
		LogEx.d("maxLength: " + maxLength + "   decimalDigits: " + decimalDigits);
	}
	
	
	
	private boolean checkMinusAtBegin(CharSequence source, Spanned dest) {
		
		// A lone "-" fails parseDouble, so it is let through only as the first character and only
		// when negatives are allowed.
		return (minValue < 0) && (dest.length() == 0) && source.toString().equals("-");
		
	}
	
	/**
	 * The value is checked while it is typed, so it may lie below a positive minimum or above a
	 * negative maximum: further digits move it away from 0.
	 */
	private boolean checkMinMax(double d) {
		return (d <= maxValue || d < 0) && (d >= minValue || d >= 0);	
	}
	
	/**
	 * Wenn 0 < min < 1 ist, dann soll eine 0 eingegeben werden können.
	 */
	private boolean checkMinMax_0(double d) {
		return d == 0.0 && minValue < 1.0 && minValue > 0.0;	
	}
	
	private int getDotPosition(Spanned dest, int dotPos, int len) 
	{
		for (int i = 0; i < len; i++) {
			char c = dest.charAt(i);
			if (c == '.' || c == ',') {
				dotPos = i;
				break;
			}
		}
		return dotPos;
	}
	
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

		try {
			
			if (checkMinusAtBegin(source, dest)) {
				return null;
			}
			
			// Empty dest with empty source falls through to the final return null and is accepted.
			if (dest.length() > 0 || source.length() > 0) {
				// The candidate is dest with the range dstart..dend replaced by source. Unparsable
				// text throws and is rejected in the catch.
				double actValue = Double.parseDouble(dest.subSequence(0, dstart).toString()
						+ source.subSequence(start, end).toString()
						+ dest.subSequence(dend, dest.length()).toString());
							
				
				// Length and separator are taken from dest without the replaced range dstart..dend,
				// where source goes in.
				int len = dest.length() - (dend - dstart);
				int dotPos = -1;
				
				// Only dest is scanned, so a separator arriving in source is not counted yet.
				dotPos = getDotPosition(dest, dotPos, dest.length());
				if (dotPos >= dstart && dotPos < dend) {
					dotPos = -1;
				} else if (dotPos >= dend) {
					dotPos -= dend - dstart;
				}
				
				if(checkMinMax(actValue) || checkMinMax_0(actValue)) {
					// Value is ok
				}
				else {
					// Returning "" drops the input. Returning null keeps it unchanged.
					return "";
				}
				
				// There is a dot
				if (dotPos >= 0) {
					
					// Not more than allowed decimals -> abort; input before the dot adds none
					if(dstart > dotPos && len - dotPos > decimalDigits) {
						return "";
					}
					
					// With a separator present, the total length may reach maxLength +
					// decimalDigits.
					if(len > maxLength + decimalDigits) {
						return "";
					}
					// Example: dest "1.5" gives len - dotPos = 2. With decimalDigits 2, "1.57" is
					// accepted, but any further character after "1.57" is rejected.
					return null;
				} else {
					// No dot yet
					if (len >= maxLength) {
						
						// Once dest reaches maxLength digits, only input containing "." is let
						// through. Example: with maxLength 3 and dest "123", "4" is rejected and
						// "." is accepted.
						SpannableString ss = new SpannableString(source);
						String test = ss.toString();

						// A dot is coming
						if (test.contains(".")) {
							return null;
						}
						return "";
					} else {
						return null;
					}
				}
			}
		}
		catch (Exception e) {
			return "";
		}
		return null;
	}

}
