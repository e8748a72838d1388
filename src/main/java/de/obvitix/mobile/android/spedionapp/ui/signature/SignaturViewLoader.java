package de.obvitix.mobile.android.spedionapp.ui.signature;

/**
 * Singleton holding the last {@link SignatureView} of the {@link GetSignatureActivity}.
 */
public class SignaturViewLoader {

	// The only loader instance.
	private static SignaturViewLoader instance;

	/**
	 * Provide access to the singleton.
	 *
	 * @return The loader instance itself
	 */
	public synchronized static SignaturViewLoader getInstance() {
		// Created lazily under the class lock, so concurrent callers share one instance.
		if ( instance == null ) {
			instance = new SignaturViewLoader();
		}

		return instance;
	}

	// Instance variables.
	private SignatureView view;

	/**
	 * Private constructor; use {@link #getInstance()}.
	 */
	private SignaturViewLoader() {
		super();
	}

	/**
	 * Returns null after resetView.
	 */
	public SignatureView getLastView() {return view;}

	/**
	 * Clears the last view.
	 */
	public void resetView() {
		// onCreate calls this only on first creation, not on recreation.
		view = null;
	}
}
