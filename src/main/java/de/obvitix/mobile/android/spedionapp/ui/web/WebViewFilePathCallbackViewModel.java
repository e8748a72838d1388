/*
 * Holds one file chooser callback; the setter replaces any earlier one and the getter gives null
 * until one is set, so callers must check before handing back a result.
 */
package de.obvitix.mobile.android.spedionapp.ui.web;

import android.net.Uri;
import android.webkit.ValueCallback;

import androidx.lifecycle.ViewModel;

/**
 * Keeps the WebView's file chooser callback while the gallery is open, so that the result can be
 * handed back after the activity was recreated.
 */
public class WebViewFilePathCallbackViewModel extends ViewModel {

	private ValueCallback<Uri[]> filePathCallback;

	public ValueCallback<Uri[]> getFilePathCallback() {
		return filePathCallback;
	}

	public void setFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
		this.filePathCallback = filePathCallback;
	}
}
