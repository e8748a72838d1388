/*
 * Intent that carries a directory and a file name as string extras for LogTextViewActivity. One
 * constructor builds it; the other wraps a received intent by copying only its extras, which is
 * all the getters read.
 */
package de.obvitix.mobile.android.spedionapp.ui.text;

import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class LogViewIntent extends Intent {

	private static final String FILE_DIR = "fileDir";
	private static final String FILE_NAME = "fileName";

	public LogViewIntent(Intent intent) {
		this.putExtras(intent);
	}

	public LogViewIntent(String fileDir, String fileName) {
		this.putExtra(FILE_DIR, fileDir);
		this.putExtra(FILE_NAME, fileName);
	}

	public String getFileDir() {
		try {
			// Gives null when the extra was never set; the empty string comes only from an
			// exception.
			return getStringExtra(FILE_DIR);
		} catch (Exception e) {
			LogEx.e("Text konnte nicht erzeugt werden", e);
			return "";
		}
	}

	public String getFileName() {
		try {
			return getStringExtra(FILE_NAME);
		} catch (Exception e) {
			LogEx.e("Text konnte nicht erzeugt werden", e);
			return "";
		}
	}

}
