/*
 * Test screen that shows a layout and offers setText for writing to its text view from any thread.
 * A public button handler launches barcode generation with fixed sample data. Its data-service
 * hooks return null or do nothing. Its lifecycle overrides only log or call through to the base
 * class.
 */
package de.obvitix.mobile.android.spedionapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import de.obvitix.mobile.android.spedionapp.databinding.LayoutTestAppBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.barcode.BarcodeGenerationActivity;
import de.obvitix.mobile.android.spedionapp.ui.barcode.BarcodeGenerationBundle;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.List;

public class TestActivity extends AbstractDataServiceClient {
	
	private LayoutTestAppBinding binding;

	@Override
	public List<DataType> getDataTypes() {
		return null;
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
	public void onDataServiceConnected() { }

	protected LinearLayout barcodeContainer;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// The binding is inflated and set as content before super.onCreate runs.
		binding = LayoutTestAppBinding.inflate(getLayoutInflater());
		View v = binding.getRoot();
		setContentView(v);
		
		super.onCreate(savedInstanceState);
	}

	/**
	 * The public void method taking a View has the shape an android:onClick handler needs. It
	 * passes an ITF barcode for "456789" with a caption to BarcodeGenerationActivity under that
	 * activity's bundle key.
	 */
	public void onButtonClicked(View view){
		Intent intent = new Intent();
		intent.putExtra(
				BarcodeGenerationActivity.Companion.getBUNDLE(),
				new BarcodeGenerationBundle("456789", com.google.zxing.BarcodeFormat.ITF, "Die Nummer ist:")
		);

		startActivity(BarcodeGenerationActivity.class, intent);
	}

	@Override
	public void onDestroy() {          
		super.onDestroy();
	}
	
	@Override
	protected void onPause() { 
		
		LogEx.v("stop scanning");
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {

		LogEx.v("start scanning");
		
		super.onResume();
	}

	@Override
	protected void onStart() {
		
		super.onStart();
	}
	
	public void setText(final String text) {
		// runOnUiThread lets callers on background threads use setText, while the view itself is
		// changed only on the UI thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				LogEx.v(text);
				binding.textView.setText(text);
			}
		});
	}

	@Override
	protected String getActionBarTitle() {
		return "Test";
	}

}
