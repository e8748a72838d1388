package de.obvitix.mobile.android.spedionapp.model.ui;

import android.content.Intent;

/**
 * Implemented by components that want activity results forwarded through
 * IOnActivityResultForwarder.
 */
public interface IOnActivityResultListener {
	/**
	 * Methode die beim ActivityResult der MainActivity aufgerufen wird
	 * @param requestCode
	 * 		requestCode des ActivityResults
	 * @param resultCode
	 *      resultCode des Activity Results
	 * @param data
	 * 		data des ActivityResults
	 * @return
	 * 		true, wenn das ActivityResult erfolgreich verarbeitet wurde.
	 */
	boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
