/*
 * Shows the text of a file on external storage, using the TextViewActivity screen, and adds a menu
 * item that deletes that file. The folder and file name are read again from the launching intent
 * on each call through LogViewIntent, so showing, refreshing and clearing all point at the same
 * file. Refresh reads the file again through setText.
 */
package de.obvitix.mobile.android.spedionapp.ui.text;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.file.FileReader;

import java.io.File;
import java.io.IOException;

public class LogTextViewActivity extends TextViewActivity {

	private void clearLog() {
		try {
			// File.delete reports a missing file by returning false, not by throwing, so the toast
			// shows in that case too; only a thrown exception skips it.
			getLogFile().delete();
			Toast.makeText(this, "Log wurde gelöscht", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			LogEx.v("Can't clear Log");
		}
	}

	private File getLogFile() {
		return FileHelper.getFileOnSDinObvitixFolder(getLogViewIntent().getFileDir(), getLogViewIntent().getFileName());
	}

	private LogViewIntent getLogViewIntent() {
		return new LogViewIntent(getIntent());
	}
	
	@Override
	protected String getText() {
		try {
			return FileReader.getTextFromFile(getLogFile());
		} catch (IOException e) {
			// When the file can't be read, the error message becomes the shown text instead of
			// closing the screen.
			return "Log konnte nicht geöffnet werden: " + e.getMessage();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		// Adds the log menu after whatever items the superclass put in.
		inflater.inflate(R.menu.menu_log_activity, menu);
		return true;
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.log_activtity_reset:
			clearLog();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRefreshClick() {
		// Reads the file again so the view shows lines written since the screen opened.
		setText();
	}
}
