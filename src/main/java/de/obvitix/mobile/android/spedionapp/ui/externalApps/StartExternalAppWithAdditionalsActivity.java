/*
 * Launches an Intent passed by the caller, after rewriting each of its extras through
 * XmlValueBaseFormater against the current FMS data, driver and vehicle. onCreate requests an
 * FmsGetBundle. The visitor's visit(FmsGetBundle) receives the summary, builds the intent via
 * createIntentFor and starts it for a result. onActivityResult passes that result code and data
 * back to whoever started this activity, then finishes. The screen closes only through that relay
 * or through the back button.
 */
package de.obvitix.mobile.android.spedionapp.ui.externalApps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.FmsGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.XmlValueBaseFormater;
import de.obvitix.mobile.android.spedionapp.model.ui.GeneralExtraAttributeSelector;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsSummary;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.List;

public class StartExternalAppWithAdditionalsActivity extends AbstractDataServiceClient {
	/**
	 * Key under which the caller stores the Intent to launch as a parcelable extra.
	 */
	public static final String EXTRA_INTENT = "EXTRA_INTENT";
	/**
	 * onActivityResult does not compare against this code; it relays whatever result comes back.
	 */
	private static final int REQUEST_CODE = 7312;
	
	
	@Override
	protected String getActionBarTitle() {
		return getString(R.string.external_app_start_with_additional_title);
	}

	/**
	 * Nothing starts here; the work is triggered by the FmsGetBundle requested in onCreate.
	 */
	@Override
	public void onDataServiceConnected() {
	}

	@Override
	public List<DataType> getDataTypes() {
		return null;
	}

	@Override
	public IGetBundleVisitor getGetBundleVisitor() {
		return new AbstractGetBundleVistor() {
			
			@Override
			public void visit(FmsGetBundle b) {
				super.visit(b);
				try {
					FmsSummary summary=b.getSummary();
					// Without a summary the app is still launched, with null FMS data passed to
					// the selector.
					if(summary!=null){
						FmsData data=summary.fmsdata;
						startActivityForResult(createIntentFor(StartExternalAppWithAdditionalsActivity.this, data),REQUEST_CODE);
					}
					else{
						startActivityForResult(createIntentFor(StartExternalAppWithAdditionalsActivity.this, null),REQUEST_CODE);
					}
				} catch (Exception e) {
					// Any exception from building or launching the intent is only logged, and the
					// activity stays open.
					LogEx.e(e);
				}
			}

		};
	}

	@Override
	public IProcessBundleVisitor getGetProcessVisitor() {
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//relay to the caller
		setResult(resultCode, data);
		// Finishes only after setResult so the caller receives the relayed code and data.
		finish();
	}
	
	/**
	 * Combines the intent extras og EXTRA_INTENT and all replacement patterns
	 * 
	 * @param fmsData
	 * @return
	 */
	private Intent createIntentWithCurrentAdditionals(FmsData fmsData){
		Driver d=Driver.loadFromPreference(this);
		Vehicle v=Vehicle.loadFromPreference(this);
		// The selector supplies the values for the replacement patterns: FMS data plus the driver
		// and vehicle stored in preferences.
		GeneralExtraAttributeSelector selector=new GeneralExtraAttributeSelector(fmsData, d, v, null, false);
		
		//Unpack the parcel, translate values and recreate the intent
		Intent startIntent=(Intent)getIntent().getParcelableExtra(EXTRA_INTENT);
		if(startIntent!=null){
			if(startIntent.getExtras()!=null){
				// getExtras returns a copy, so calling putExtra inside the loop does not alter the
				// key set being iterated. Each extra is read as a String and written back as the
				// formatted String.
				for (String extraName : startIntent.getExtras().keySet()) {
					startIntent.putExtra(extraName, translateIntentValue(startIntent.getStringExtra(extraName), selector));
				}
			}
		}
		return startIntent;
	}
	
	/**
	 * Static, package-private access to the private builder, called from the anonymous visitor.
	 */
	static Intent createIntentFor(StartExternalAppWithAdditionalsActivity activity,FmsData data){
		return activity.createIntentWithCurrentAdditionals(data);
	}
	
	/**
	 * Translates an intent value based on the replacement patterns given by the selector
	 * 
	 * @param value
	 * @param selector
	 * @return
	 */
	private String translateIntentValue(final String value,final GeneralExtraAttributeSelector selector){
		// The formatter resolves the patterns in value against the selector, using this activity
		// as context.
		return XmlValueBaseFormater.format(selector, value, this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After the layout is set, the FMS request is sent; its answer reaches
		// visit(FmsGetBundle).
		setContentView(R.layout.layout_start_external_app_with_additionals_activity);
		get(new FmsGetBundle().buildBundle());
	}
	
	
	public void onBackButtonClicked(View v){
		// No setResult here, so the caller gets Android's default canceled result.
		finish();
	}
}
