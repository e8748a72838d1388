package de.obvitix.mobile.android.spedionapp.ui.signature;

/**
 * Interface to handle signature drawing events.
 */
public interface ISignatureDrawingListener {

	/**
	 * Called when some user first started to paint something on the canvas.
	 */
	void onStartDrawing();

}
