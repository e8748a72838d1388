/*
 * Lists installed apps with package name, icon and app name, lets the user switch the sort order,
 * and sends the list as a text attachment. A background PackageLoader fills infoList from
 * ExternalAppsPackageNameHelper while a progress dialog is shown. Its onPostExecute then builds
 * the SimpleAdapter, sorts by app name and updates the sort button. The sort methods and the send
 * handler all work on the shared infoList. The sort methods need the adapter, which exists only
 * after loading has finished.
 */
package de.obvitix.mobile.android.spedionapp.ui.externalApps;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.TextAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.ui.AbstractActionDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.externalApps.ExternalAppsPackageNameHelper;
import de.obvitix.mobile.android.spedionapp.util.handler.ThreadPoolAsyncTask;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PackageNameViewerActivity extends AbstractActionDataServiceClient{
	/**
	 * Null until initAdapter runs from onPostExecute, so sortByAppName and sortByPackageName may
	 * only run after loading has finished.
	 */
	private SimpleAdapter adapter;
	/**
	 * False means app-name order, which is the order applied after the first load;
	 * onSearchButtonClick flips it after each re-sort.
	 */
	private boolean isSortedByPackageName = false;
	/**
	 * Each row map uses the keys "PackageName", "Icon" and "AppName", which are bound in
	 * initAdapter. onPostExecute replaces the whole list, so a new adapter is built for it rather
	 * than notifying the old one.
	 */
	private List<Map<String, Object>> infoList = new LinkedList<Map<String,Object>>();
	
	/**
	 * Created in onPreExecute and dismissed in onPostExecute, so it is shared across the task's
	 * callbacks.
	 */
	ProgressDialog dialog;

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.package_name);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_package_names);
		// Labels the button before any data arrives; with the flag false it offers sorting by
		// package.
		setSortButtonText();
		// Loading runs off the UI thread, and the list view is wired up only when the result
		// arrives.
		new PackageLoader().executeOnThreadPool();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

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

	/**
	 * Task to create the application list in a background thread 
	 */
	private class PackageLoader extends ThreadPoolAsyncTask<Integer,Integer,List<Map<String, Object>>>{

		@Override
		protected void onPreExecute() {
			// Indeterminate and not cancelable, so it stays up until onPostExecute dismisses it.
			dialog = new ProgressDialog(PackageNameViewerActivity.this);
			dialog.setMessage(getString(R.string.package_name_progress_text));
			dialog.setIcon(CompanyBrandingHelper.getBrandingIcon(PackageNameViewerActivity.this));
			dialog.setTitle(R.string.package_name_progress_title);
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
			super.onPreExecute();
		}
		
		@Override
		protected List<Map<String, Object>> doInBackground(Integer... params) {
			return ExternalAppsPackageNameHelper.loadAllPackageNames(PackageNameViewerActivity.this, false);
		}
		
		@Override
		protected void onPostExecute(List<Map<String, Object>> result) {
			// Runs on the UI thread in a fixed order: store the list, build the adapter that the
			// sort needs, sort by app name, then relabel the button.
			infoList = result;
			initAdapter();
			sortByAppName();
			setSortButtonText();
			dialog.dismiss();
			super.onPostExecute(result);
		}
		
	};
	
	private void initAdapter(){
		// Keys map to views by position: PackageName to package_name, Icon to icon, AppName to
		// app_name.
		adapter = new SimpleAdapter(this, infoList, R.layout.layout_package_name_element, new String[] { "PackageName" , "Icon","AppName" }, new int[] { R.id.package_name,R.id.icon, R.id.app_name });
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				// Drawables are set on ImageViews here. Returning false hands the other values,
				// such as the two name strings, to SimpleAdapter's default binding.
				if(data instanceof Drawable && view instanceof ImageView) {
					((ImageView)view).setImageDrawable((Drawable) data);
					return true;
				}
				
				return false;
			}
		});
		ListView l=(ListView)findViewById(R.id.list);
		l.setAdapter(adapter);
	}
	
	/**
	 * Sorts into the order the flag does not hold, then flips it. For example, with the flag false
	 * the list is sorted by package, the flag becomes true, and the button then offers app-name
	 * sorting.
	 */
	public void onSearchButtonClick(View view){
		if(isSortedByPackageName){
			sortByAppName();
		}
		else{
			sortByPackageName();
		}
		isSortedByPackageName = !isSortedByPackageName;
		setSortButtonText();
	}
	
	/**
	 * Sets the text for the button that toggle the sort behaviour
	 */
	private void setSortButtonText(){
		// The label names the order that the next tap switches to, not the current order.
		Button b=(Button)findViewById(R.id.sortButton);
		if(isSortedByPackageName){
			b.setText(getString(R.string.package_name_sort_by_app));
		}
		else{
			b.setText(getString(R.string.package_name_sort_by_package));
		}
	}
	
	/**
	 * Sorts the elements by app name
	 */
	private void sortByAppName(){
		ExternalAppsPackageNameHelper.sortByAppName(infoList);
		// The adapter was built on infoList, so once it is sorted this redraws the rows in the new
		// order.
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Sorts the elements by package name 
	 */
	private void sortByPackageName(){
		ExternalAppsPackageNameHelper.sortByPackage(infoList);
		adapter.notifyDataSetChanged();

	}
	
	public void onSendButtonClick(View view){
		// Builds the static support-info-with-attachment action as a message through the data
		// processing service's context wrapper.
		AbstractMessage m=ActionDefinitionBuilder.getInstance(DataProcessingService.getDataprocessingContextWrapper()).getStaticActionDefinition(StaticActionDefinitionTypes.SupportInfoWithAttachment).getAction(DataProcessingService.getDataprocessingContextWrapper());
		// The text is built from infoList, so it follows whichever sort order is currently shown.
		m.setAttachment(new TextAttachment("PackageNames.txt", ExternalAppsPackageNameHelper.buildMessageText(infoList), this));
		try{
			// Finishes only if the bundle was built and handed to process. If an IOException
			// occurs it is logged and the activity stays open.
			process(new SendProcessBundle(m).buildBundle());
			finish();
		}catch(IOException e){
			LogEx.e(e);
		}
	}
	
}
