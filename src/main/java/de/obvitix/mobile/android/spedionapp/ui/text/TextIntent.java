/*
 * Intent that passes a text, an optional title and an optional font size as extras to
 * TextViewActivity. That activity wraps its own launching intent with the copy constructor to read
 * them back.
 */
package de.obvitix.mobile.android.spedionapp.ui.text;

import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class TextIntent extends Intent {

	public static final String TITLE = "title";
	/**
	 * The value under this key is a dimension resource id, not a size; TextViewActivity turns it
	 * into pixels with Resources.getDimension.
	 */
	public static final String FONT_SIZE = "size";
	public static final String TEXT = "text";

	public TextIntent(Intent intent) {
		this.putExtras(intent);
	}

	public TextIntent(String text) {
		this.putExtra(TEXT, text);
	}

	public TextIntent(String text, String title) {
		this.putExtra(TEXT, text);
		this.putExtra(TITLE, title);
	}

	public TextIntent(String text, String title, int fontSize) {
		this.putExtra(TEXT, text);
		this.putExtra(TITLE, title);
		this.putExtra(FONT_SIZE, fontSize);
	}

	public int getFontSize() {
		try {
			// Without the extra, the medium text size resource id is returned.
			return getIntExtra(FONT_SIZE, R.dimen.text_size_medium);	
		} catch (Exception e) {
			LogEx.e(e);
			return R.dimen.text_size_medium;
		}
		
	}

	public String getText() {
		try {
			// The text and title getters give null when the extra is absent; for the title,
			// TextViewActivity then falls back to a default string.
			return getStringExtra(TEXT);
		} catch (Exception e) {
			LogEx.e("Text konnte nicht erzeugt werden", e);
			return null;
		}
	}

	public String getTitle() {
		try {
			return getStringExtra(TITLE);
		} catch (Exception e) {
			LogEx.e("Text konnte nicht erzeugt werden", e);
			return null;
		}
	}

}
