package de.obvitix.mobile.android.spedionapp.ui.camera;

import android.app.ProgressDialog;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IPictureAttachment;
import de.obvitix.mobile.android.spedionapp.util.bitmap.IProgressListener;
import de.obvitix.mobile.android.spedionapp.util.handler.ThreadPoolAsyncTask;

import java.io.Serializable;

/**
 * AsyncTask, der ein Bild im Hintergrund dreht und es danach aus den Bild-Caches entfernt.
 */
public class PictureSaver extends ThreadPoolAsyncTask<PictureSaverData, Double, IAttachment> implements Serializable {
    private static final long serialVersionUID = 7865231338781361727L;
	private final OnPictureSavedListener pictureSavedListener;
	private final ProgressDialog dialog;
	private final ContextWrapper context;

	/**
	 * Called on the UI thread after the rotation has finished.
	 */
	public interface OnPictureSavedListener {
		public void onPictureSaved(boolean newBitmap);
	}

	/**
	 * Konstruktor
	 * 
	 * @param dialog
	 *            Dialog, der zum Darstellen des Fortschritts verwendet wird
	 * @param pictureSavedListener
	 *            Der Datennehmer
	 */
	public PictureSaver(ProgressDialog dialog, OnPictureSavedListener pictureSavedListener, ContextWrapper context) {
        super();
		this.dialog = dialog;
		this.pictureSavedListener = pictureSavedListener;
		this.context = context;
	}

	/**
	 * Anzeigen des Dialogs
	 */
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground, so the dialog shows before work starts.
		if (dialog != null)
			dialog.show();
	}

	/**
	 * Hintergrundprozess, der das Bild um die angegebene Anzahl Vierteldrehungen dreht
	 * 
	 * @param datas
	 *            Daten mit dem zu drehenden Bild
	 * @return Verändertes Bild
	 */
	@Override
	protected IAttachment doInBackground(PictureSaverData... datas) {

		// Only the first data item is processed.
		PictureSaverData data = datas[0];

		IPictureAttachment picture = data.getPicAttachment();

		// Quarter turns are reduced to degrees, e.g. 5 gives 90. Java's remainder keeps the sign,
		// so -1 gives -90.
		picture.rotate(data.nrOfRotations%4*90, context, new IProgressListener() {
			@Override
			public void onProgressUpdate(int current, int target) {
				// Progress as a percentage, e.g. 3 of 4 gives 75.0. A target of 0 gives Infinity
				// or NaN, because double division does not throw.
				publishProgress(((double)current/(double) target*100) );
			}
		});

		// Cached copies under this name are removed after rotating, so viewers reload the rotated
		// image.
		new CacheOnDiskRemoveWorker(picture.getName(), context).remove();

		return picture;
	}

	/**
	 * Versteckt den Dialog und benachrichtigt den Listener
	 */
	@Override
	protected void onPostExecute(IAttachment pic) {
		// Guards against dismissing a dialog that has already been closed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();

		}
		if (pictureSavedListener != null)
			pictureSavedListener.onPictureSaved(false);
	}

	@Override
	protected void onProgressUpdate(Double... values) {
        if (dialog == null)
            return;
        // The dialog switches to a determinate bar on the first update.
        dialog.setIndeterminate(false);
        // The percentage is truncated, so 75.9 shows as 75.
        dialog.setProgress(values[0].intValue());
    }


}
