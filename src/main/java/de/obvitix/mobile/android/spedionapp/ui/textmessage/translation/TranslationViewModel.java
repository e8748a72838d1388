/*
 * Holds two LiveData holders, one for translation errors and one for translation results, so every
 * observer of this view model shares them.
 */
package de.obvitix.mobile.android.spedionapp.ui.textmessage.translation;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class TranslationViewModel extends ViewModel
{
	
	private MutableLiveData translationErrorLiveData;
	private MutableLiveData translationResultLiveData;
	
	/**
	 * Created on the first call; later calls return the same instance, and the result getter below
	 * works the same way.
	 */
	public MutableLiveData getErrorLiveData()
	{
		if (null == translationErrorLiveData) {
			translationErrorLiveData = new MutableLiveData();
		}
		return translationErrorLiveData;
	}
	
	public MutableLiveData getTranslationResultLiveData()
	{
		if (null == translationResultLiveData) {
			translationResultLiveData = new MutableLiveData();
		}
		return translationResultLiveData;
	}
}
