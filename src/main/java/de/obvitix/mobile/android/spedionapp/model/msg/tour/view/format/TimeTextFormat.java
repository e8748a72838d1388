/*
 * Reformats a timestamp given as dd.MM.yyyy HH:mm:ss text, and returns the input unchanged when it
 * does not parse. A custom pattern from XML takes precedence. Otherwise a value exactly at
 * midnight is reduced to its date, and a value with zero seconds loses its seconds.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format;

import android.content.ContextWrapper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class TimeTextFormat implements ISpannableBuilderTextFormat {
	
	@Attribute(required=false)
	private String format = null;

	@Attribute(required=false)
	private Boolean removeMidnight = true;
	
	@Attribute(required=false)
	private Boolean cutSeconds = true;
	

	public SpannableString format(SpannableString text, ContextWrapper context) {
		
		LogEx.v("Time format: "+format);
		Date date = null;
		try {			
			date = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").parse(text.toString());
		} catch (ParseException e) {
			LogEx.e(e);
		}
		if (date != null) {
			// An invalid pattern is only logged, so control falls through to the midnight and
			// seconds rules.
			if (format != null) {
				try {
					DateFormat f = new SimpleDateFormat(format);
					return new SpannableString(f.format(date));
				} catch (IllegalArgumentException e) {
					LogEx.e("Illegal format in XML", e);
				}
			}
			// Midnight is checked first: 00:00:00 matches both rules but yields only dd.MM.yyyy.
			if (removeMidnight) {
				if (date.getHours() == 0) {
					if (date.getMinutes() == 0) {
						if (date.getSeconds() == 0) {
							DateFormat f = new SimpleDateFormat("dd.MM.yyyy");
							return new SpannableString(f.format(date));
						}
					}				
				}
			}
			if (cutSeconds) {
				if (date.getSeconds() == 0) {
					// The pattern ends in a space, so 14:30:00 comes out as "14:30 ". Values with
					// nonzero seconds keep the original text.
					DateFormat f = new SimpleDateFormat("dd.MM.yyyy HH:mm ");
					return new SpannableString(f.format(date));
				}
			}
		}
		return text;
	}

	@Override
	public void formatAndAppend(String message,
			ContextWrapper context,
			SpannableStringBuilder spannableStringBuilder) {
		
		// The formatted result may be a new object, so it is the return value that gets appended,
		// not the wrapped message.
		spannableStringBuilder.append(format(new SpannableString(message), context));
	}

	public void setCutSeconds(Boolean cutSeconds) {
		this.cutSeconds = cutSeconds;
	}
	
	public void setFormat(String format) {
		this.format = format;
	}
	
	public void setRemoveMidnight(Boolean removeMidnight) {
		this.removeMidnight = removeMidnight;
	}
}
