/*
 * Shows a simple screen telling the user that an external app is not installed, naming the app
 * passed in the launching intent. It fetches no data from the data service: the visitor and
 * data-type hooks return null and the connect callback does nothing. The OK handler reports
 * RESULT_OK to the caller and closes the screen.
 */
package de.obvitix.mobile.android.spedionapp.ui.externalApps;

import android.os.Bundle;
import android.view.View;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutAppNotInstalledActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;

import java.util.List;

public class AppNotInstalledActivity extends AbstractDataServiceClient {

	private LayoutAppNotInstalledActivityBinding binding;
	
	public static final String EXTRA_APP_NAME = "EXTRA_APP_NAME";
	
	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_not_installed_app_title);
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
		return null;
	}

	@Override
	public void onDataServiceConnected() {
		// nothing; a simple dialog
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated and set before the error text view can be filled in.
		binding = LayoutAppNotInstalledActivityBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		// The name is null if the caller did not put EXTRA_APP_NAME into the intent; it is still
		// passed to the formatter.
		String appName = getIntent().getStringExtra(EXTRA_APP_NAME);
		// Swaps the app name into the branded resource string first, then formats that pattern
		// with the external app's name as its argument.
		String error = MessageFormatWithQuoteEscaping.format(CompanyBrandingHelper.replaceAppName(this, R.string.external_app_action_not_installed), appName);
		binding.errorTextView.setText(error);
		// Runs after setContentView, so the action bar buttons are disabled once the layout is in
		// place.
		disableAllActionbarButtons();
    }

	public void onOkClick(View v) {
		// Sets the result before finish so the caller receives RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}
}
