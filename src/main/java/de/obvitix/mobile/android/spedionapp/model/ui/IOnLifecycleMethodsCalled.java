package de.obvitix.mobile.android.spedionapp.model.ui;

public interface IOnLifecycleMethodsCalled {
	/**
	 * Wird aufgerufen, wenn die OnResume-Methode einer Fragment-Klasse gerufen wurde
	 */
	void onResumeFragmentsCalled();
	/**
	 * Called when the host's onSaveInstanceState has run.
	 */
	void onSaveInstanceStateCalled();
}
