/*
 * Screen that shows one block of text in a TextView, with title and font size taken from a
 * TextIntent. Subclasses change where the text comes from by overriding getText, and reload it by
 * calling setText. The screen asks for no data types and returns no bundle visitors, so the data
 * service connection sends it nothing.
 */
package de.obvitix.mobile.android.spedionapp.ui.text;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;

import java.util.ArrayList;
import java.util.List;

public class TextViewActivity extends AbstractDataServiceClient {

	private TextView getTextView() {		
		return (TextView) findViewById(R.id.textView);
	}

	private TextIntent getTextViewIntent() {
		return new TextIntent(getIntent());
	}

	@Override
	protected String getActionBarTitle() {
		
		// A title extra wins; without one the default title string is used.
		if (getTextViewIntent().getTitle() != null) {
			return getTextViewIntent().getTitle();
		}
		
		return getString(R.string.lbl_text_view_title);
	}
	
	@Override
	public IGetBundleVisitor getGetBundleVisitor() {
		return null;
	}
	
	@Override
	public IProcessBundleVisitor getGetProcessVisitor() {
		return null;
	}
	
	@Override
	public List<DataType> getDataTypes() {
		return new ArrayList<>();
	}
	
	/**
	 * Hook for subclasses; the base version returns the text extra.
	 */
	protected String getText() {
		return getTextViewIntent().getText();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setText and setTextSize, since both look up R.id.textView in this
		// layout.
		setContentView(R.layout.layout_text_view_activity);
		setText();
		setTextSize();
		disableAllActionbarButtons();
	}
	
	@Override
	public void onDataServiceConnected() {
	}

	protected void setText() {
		getTextView().setText(getText());
	}

	private void setTextSize() {
		// getDimension already returns pixels, so the unit is COMPLEX_UNIT_PX to keep the size
		// from being scaled a second time.
		getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(getTextViewIntent().getFontSize()));
	}

}
