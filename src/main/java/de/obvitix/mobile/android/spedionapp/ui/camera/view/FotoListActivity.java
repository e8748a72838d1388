/*
 * Collects picture attachments from the camera or a gallery chooser into a list bounded by a
 * minimum and maximum count, and hands them back to the caller as a FotoListBundle. Settings
 * arrive in onCreate from the launch extras or from saved state; restoreFromBundle fills fotoList,
 * and initFotoListAdapter binds that list of maps to the ListView. onActivityResult appends new
 * pictures, skipping names already listed, and applies delete or thumbnail updates coming back
 * from FotoSavePreviewActivity. Every change to fotoList is followed by renumbering, an adapter
 * refresh and refreshLabels, so the count label, OK button and take-photo button follow the list
 * size. OK and Cancel/back both return the current list and differ only in result code.
 */
package de.obvitix.mobile.android.spedionapp.ui.camera.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Display;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.bundle.FotoListBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AbstractAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IPictureAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.PictureAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedAttachmentConverter;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedPictureAttachment;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.attachment.AttachmentChooser;
import de.obvitix.mobile.android.spedionapp.ui.camera.ImageViewIntent;
import de.obvitix.mobile.android.spedionapp.ui.camera.IntentWithRequestCode;
import de.obvitix.mobile.android.spedionapp.ui.gallery.GalleryHelper;
import de.obvitix.mobile.android.spedionapp.ui.gallery.GalleryListResult;
import de.obvitix.mobile.android.spedionapp.ui.gallery.imageloader.ImageFetcher;
import de.obvitix.mobile.android.spedionapp.ui.gallery.imageloader.PictureAttachmentImageFetcher;
import de.obvitix.mobile.android.spedionapp.ui.gallery.imageloader.SDCardImageFetcher;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Takes Fotos and displays them in a list. Also shows a preview of the foto when
 * a listitem is clicked. <br>
 * 
 */
public class FotoListActivity extends AbstractDataServiceClient {

	/**
	 * One row per picture: the attachment under FOTO_STRING plus its display number, date text and
	 * thumbnail key. The adapter reads this same list, so every mutation must be followed by
	 * notifyDataSetChanged.
	 */
	private List<Map<String, ?>> fotoList;

	/**
	 * Limits, header text and launch options; these defaults stay in effect when the incoming
	 * bundle lacks the matching key.
	 */
	private int minFotos = 0;
	private int maxFotos = 5;
	private String text = "";
	private boolean galleryAllowed = true;
	private boolean openCameraDirectly = false;

	public static final String FOTO_LIST_MIN = "FOTO_LIST_MIN";
	public static final String FOTO_LIST_MAX = "FOTO_LIST_MAX";
	public static final String FOTO_LIST_TEXT = "FOTO_LIST_TEXT";
	public static final String FOTO_LIST_GALLERY_ALLOWED = "GALLERY_ALLOWED";
	public static final String FOTO_LIST_OPEN_CAMERA_DIRECTLY = "OPEN_CAMERA_DIRECTLY";
	public static final String FOTO_LIST_RESULT = "FOTO_LIST_RESULT";
	public static final String FOTO_LIST_SAVED = "FOTO_LIST_SAVED";

	private static final String FOTO_DATE = "FOTO_DATE";
	private static final String FOTO_STRING = "FOTO_STRING";
	private static final String FOTO_NUMBER = "FOTO_NUMBER";
	private static final String FOTO_THUMB = "FOTO_THUMB";

	private static final int ID_FOTO_ALREADY_EXISTS_DIALOG = 3110;
	private static final int ID_FOTO_ALREADY_EXISTS_DIALOG_BUT_SOME_ADDED = 3111;

	private static final int SHOW_PREVIEW_RESULT = 2102;
	private static final String SHOW_PREVIEW_POSITION = "SHOW_PREVIEW_POSITION";

	private SimpleAdapter fotoListAdapter = null;
	
	private LanguageTranslator translator = null;

	/**
	 * Rewrites each row's number after a removal so labels stay 1..n in list order; removing row 2
	 * of 3 turns the former third row into number 2. The cast is needed because rows are typed
	 * Map<String, ?>.
	 */
	private void updateListItemNumbers() {
		for (int i = 0; i < fotoList.size(); i++) {
			Map<String, ?> item = fotoList.get(i);
			((Map<String, Object>) item).put(FOTO_NUMBER, MessageFormatWithQuoteEscaping.format(
					getString(R.string.lbl_foto_list_nr_foto), i + 1));
		}
	}

	/**
	 * Drops to zero or below once the list is full; with max 5 and 5 rows it yields 0.
	 */
	private int getRemainingAllowedFotoCount() {
		return maxFotos - fotoList.size();
	}

	private Intent createBundleIntent() {
		LogEx.v("FotoListResult: attachment count:" + getPictureAttachments().size());

		Intent intent = new Intent();
		FotoListBundle result = new FotoListBundle();
		result.getContentList().clear();
		result.setContentList(getPictureAttachments());
		intent.putExtra(FOTO_LIST_RESULT, result);
		return intent;
	}

	/**
	 * Attachments in list order; this order is what the result intent and the saved state carry.
	 */
	private ArrayList<IAttachment> getPictureAttachments() {
		ArrayList<IAttachment> fotoUris = new ArrayList<IAttachment>();
		for (Map<String, ?> map : fotoList) {
			fotoUris.add((IAttachment) map.get(FOTO_STRING));
		}
		return fotoUris;
	}

	private void initFotoListAdapter() {
		fotoListAdapter = new SimpleAdapter(this, fotoList, R.layout.layout_foto_list_item, new String[] {
				FOTO_NUMBER, FOTO_STRING, FOTO_DATE, FOTO_THUMB }, new int[] { R.id.list_foto_entry_number,
				R.id.list_foto_entry_title, R.id.list_foto_entry_timestamp, R.id.picture });

		ListView fotoListView = (ListView) findViewById(R.id.foto_list);
		Display d = getWindowManager().getDefaultDisplay();
		// Thumbnails are requested at a fifth of the display width and a third of its height; a
		// 1080x1920 display gives 216x640.
		int width = (d.getWidth()) / 5;
		int height = (d.getHeight()) / 3;

		final ImageFetcher sdCardImageFetcher = new SDCardImageFetcher(this, width, height);
		final ImageFetcher pictureImageFetcher = new PictureAttachmentImageFetcher(this, width, height);

		// Chooses the loader by the FOTO_THUMB value's type: a String (an SD-card URL from
		// getIdentifierForPicture) goes to the SD-card fetcher, a PictureAttachment to the
		// attachment fetcher.
		fotoListAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String textRepresentation) {

				if ((view instanceof ImageView) && (data instanceof String)) {
					ImageView iv = (ImageView) view;
					String url = (String) data;
					sdCardImageFetcher.loadImage(url, iv);
					return true;
				}
				else if ((view instanceof ImageView) && (data instanceof PictureAttachment)) {

					final PictureAttachment pictureAttachment = (PictureAttachment) data;
					LogEx.v("ExifRotation: " + pictureAttachment.getExifRotationInDegrees(FotoListActivity.this));

					ImageView iv = (ImageView) view;
					pictureImageFetcher.loadImage(data, iv);
					return true;
				}
				else {
					if (view.getId() == R.id.list_foto_entry_title) {
						LogEx.v("setTitle");
					}
				}
				// Returning false lets SimpleAdapter do its default binding, so text views show
				// the string form of their value, the title showing the attachment stored under
				// FOTO_STRING.
				return false;
			}
		});

		fotoListView.setAdapter(fotoListAdapter);
		registerForContextMenu(fotoListView);

		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The clicked position travels to the preview and returns in
				// SHOW_PREVIEW_POSITION, which is how a delete or save is matched back to this
				// row.
				HashMap<String, Object> item = (HashMap<String, Object>) fotoListAdapter.getItem(position);
				if (item != null) {
					showFotoPreview((IAttachment) item.get(FOTO_STRING), position);
				}
			}
		};

		fotoListView.setOnItemClickListener(onItemClickListener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		LogEx.v("onCreate");

		setContentView(R.layout.layout_foto_list_activity);
		
		translator = new LanguageTranslator(this);
		
		// Must exist before restoreFromBundle, which appends saved rows to it.
		fotoList = new LinkedList<Map<String, ?>>();
		
		// Saved state wins over the launch extras; onSaveInstanceState always stores
		// FOTO_LIST_SAVED, so a recreated activity rebuilds its list instead of opening the camera
		// again.
		Bundle fotoBundle = savedInstanceState != null ? savedInstanceState
				: getIntent().getExtras();

		restoreFromBundle(fotoBundle);

		// Runs after restoreFromBundle, so restored rows are already in fotoList when the adapter
		// is created.
		initFotoListAdapter();

		disableAllActionbarButtons();
		super.onCreate(savedInstanceState);
	}

	private void restoreFromBundle(Bundle bundle) {
		// Missing keys give a minimum of 0 and keep the field's maximum of 5.
		minFotos = bundle.getInt(FOTO_LIST_MIN, 0);
		maxFotos = bundle.getInt(FOTO_LIST_MAX, maxFotos);
		text = translator.translate(bundle.getString(FOTO_LIST_TEXT));
		galleryAllowed = bundle.getBoolean(FOTO_LIST_GALLERY_ALLOWED, true);
		openCameraDirectly = bundle.getBoolean(FOTO_LIST_OPEN_CAMERA_DIRECTLY, false);
		
		// When the translated text is null the header is hidden rather than left empty.
		if (text != null) {
			TextView header = (TextView) findViewById(R.id.foto_list_header);
			header.setText(text);
		} else {
			TextView header = (TextView) findViewById(R.id.foto_list_header);
			header.setVisibility(View.GONE);
		}

		FotoListBundle savedList = (FotoListBundle) bundle.getSerializable(FOTO_LIST_SAVED);

		if (savedList != null){
			for (IAttachment uri : savedList.getContentList()) {
				fotoList.add(createItem(uri));
				// Called once per restored row, so labels and buttons end up matching the full
				// list.
				refreshLabels();
			}
			// Null while called from onCreate, because the adapter is created only afterwards.
			if (fotoListAdapter != null) {
				fotoListAdapter.notifyDataSetChanged();
			}
		} else if (openCameraDirectly) {
			LogEx.v("FotoList: start Camera");
			IntentWithRequestCode cameraIntent = AttachmentChooser.getTakePhotoIntent();
			startActivityForResult(cameraIntent, cameraIntent.getRequestCode());
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.context_menu_barcode_scan_list_activity, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Row under the long-press; the same map object is later removed from fotoList.
		HashMap<String, Object> barcode = (HashMap<String, Object>) fotoListAdapter.getItem(info.position);

		switch (item.getItemId()) {
		case R.id.context_menu_barcode_scan_list_delete_all:
			// delete the files while the adapter still holds the items
			deleteAllFotos();
			fotoList.clear();
			fotoListAdapter.notifyDataSetChanged();
			refreshLabels();
			return true;
		case R.id.context_menu_barcode_scan_list_delete:
			AbstractAttachment attachment = (AbstractAttachment) barcode.get(FOTO_STRING);
			LogEx.v("ActionChooser delete: " + attachment.getName());
			attachment.delete(this);

			fotoList.remove(barcode);

			// Renumbering is needed because rows after the deleted one keep their old numbers
			// otherwise.
			updateListItemNumbers();
			fotoListAdapter.notifyDataSetChanged();
			refreshLabels();
			return true;
		default:
			return true;
		}
	}

	/**
	 * Reads rows through the adapter, which is backed by fotoList, so this must run before
	 * fotoList is cleared or nothing gets deleted.
	 */
	private void deleteAllFotos() {
		for (int i = 0; i < fotoListAdapter.getCount(); i++) {
			HashMap<String, Object> item = (HashMap<String, Object>) fotoListAdapter.getItem(i);
			AbstractAttachment attachment = (AbstractAttachment) item.get(FOTO_STRING);
			LogEx.v("ActionChooser delete: " + attachment.getName());
			attachment.delete(this);
		}
	}

	/**
	 * Gallery results carry a GalleryListResult with possibly several pictures under
	 * EXTRA_SELECTED_ITEMS; otherwise the intent holds one picture, which is copied to a temporary
	 * file and returned as a one-element list.
	 */
	private List<IPictureAttachment> getPicture(Intent data) {
		List<IPictureAttachment> pictures = new ArrayList<IPictureAttachment>();

		if (data.hasExtra("EXTRA_SELECTED_ITEMS")) {
			pictures = ((GalleryListResult) data.getSerializableExtra("EXTRA_SELECTED_ITEMS"))
					.getPictureAttachments(this);
		} else {
			ImageViewIntent imageViewWrapper = new ImageViewIntent(data);
			LogEx.v("FotoList: getPicture: " + imageViewWrapper.getPicture());
			pictures.add((IPictureAttachment) SDCardBasedAttachmentConverter
					.copyToTemp(imageViewWrapper.getPicture()));
		}
		return pictures;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		LogEx.v("onActivityResult1");
		// Replaces the activity intent with the result, so the picture_changed check in the save
		// branch reads the extras just returned.
		setIntent(data);
		if ((requestCode == AttachmentChooser.SELECT_PICTURE_ACTIVITY_RESULT || requestCode == AttachmentChooser.CAMERA_ACTIVITY_RESULT)
				&& resultCode == Activity.RESULT_OK) {
			LogEx.v("onActivityResult3");
			List<IPictureAttachment> pictures = getPicture(data);

			List<IPictureAttachment> pls = new ArrayList<IPictureAttachment>();

			// Duplicates are detected by name only; skipped pictures are collected in pls for the
			// hint dialog.
			for (IPictureAttachment p : pictures) {
				// check if list already contains picture
				if (!isPictureInList(p)) {
					// add to list of fotos
					fotoList.add(createItem(p));
				}
				else {
					pls.add(p);
				}
			}

			// if at least one foto was already in the list. display this as a
			// hint :-)
			if (!isFinishing() && pls.size() > 0) {
				// If every returned picture was already listed the plain dialog is shown; if some
				// were new, e.g. 1 duplicate out of 3, the "some added" variant is shown.
				if (pls.size() == pictures.size()) {
					showDialog(ID_FOTO_ALREADY_EXISTS_DIALOG);
				}
				else {
					showDialog(ID_FOTO_ALREADY_EXISTS_DIALOG_BUT_SOME_ADDED);
				}
			}
			// repaint
			fotoListAdapter.notifyDataSetChanged();
			refreshLabels();
		} else if (requestCode == SHOW_PREVIEW_RESULT && resultCode == FotoSavePreviewActivity.RESULT_DELETE) {
			LogEx.v("FotoList: delete");
			int handledImageViewId = data.getIntExtra(SHOW_PREVIEW_POSITION, -1);
			// A missing position (-1) means the row cannot be identified, so nothing is removed.
			if (handledImageViewId > -1) {
				// The attachment is fetched before removal because afterwards the index points at
				// the next row.
				AbstractAttachment attachment = (AbstractAttachment) fotoList.get(handledImageViewId).get(
						FOTO_STRING);
				fotoList.remove(handledImageViewId);
				LogEx.v("ActionChooser delete: " + attachment.getName());
				attachment.delete(this);

				updateListItemNumbers();
				fotoListAdapter.notifyDataSetChanged();
				refreshLabels();
			}
		} else if (requestCode == SHOW_PREVIEW_RESULT && resultCode == FotoSavePreviewActivity.RESULT_SAVE) {
			LogEx.v("FotoList: changed");
			// Only when the preview reports a change is the row's thumbnail key recomputed and the
			// list redrawn.
			if (getIntent().getStringExtra("picture_changed") != null) {
				int handledImageViewId = data.getIntExtra(SHOW_PREVIEW_POSITION, -1);
				if (handledImageViewId > -1) {
					IAttachment attachment = (IAttachment) fotoList.get(handledImageViewId).get(FOTO_STRING);
					((Map<String, Object>) fotoList.get(handledImageViewId)).put(FOTO_THUMB,
							getIdentifierForPicture((IPictureAttachment) attachment));
					fotoListAdapter.notifyDataSetChanged();
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * SD-card pictures are keyed by their URL string and others by the attachment itself; the
	 * ViewBinder picks its fetcher from this type.
	 */
	private Object getIdentifierForPicture(IPictureAttachment attachment) {
		Object result;
		if (attachment instanceof SDCardBasedPictureAttachment) {
			result = ((SDCardBasedPictureAttachment) attachment).getUrl();
		}
		else {
			result = attachment;
		}
		return result;
	}

	/**
	 * Linear scan comparing getName values; getName must not return null for listed attachments.
	 */
	private boolean isPictureInList(IPictureAttachment p) {
		for (IAttachment a : getPictureAttachments()) {
			if (a.getName().equals(p.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Non-picture attachments yield an empty row. The number uses fotoList.size()+1, so the row
	 * must be appended right after creation: with 2 rows listed the new one reads as number 3. The
	 * date is parsed from the file name.
	 */
	public Map<String, Object> createItem(IAttachment uri) {
		Map<String, Object> item = new HashMap<String, Object>();

		if (uri instanceof IPictureAttachment) {
			IPictureAttachment foto = (IPictureAttachment) uri;
			item.put(FOTO_STRING, foto);

			item.put(FOTO_NUMBER, MessageFormatWithQuoteEscaping.format(getString(R.string.lbl_foto_list_nr_foto),
					(fotoList.size() + 1)));
			item.put(FOTO_DATE, DateUtilities.toString(GalleryHelper.getDateFromFileName(foto.getName())));
			item.put(FOTO_THUMB, getIdentifierForPicture(foto));
		}
		return item;
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_foto_list_activity_title);
	}

	public void onOkClick(View v) {
		// Reachable only when refreshLabels has enabled the OK button, i.e. the minimum count is
		// met.
		setResult(RESULT_OK, createBundleIntent());
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// Back is treated as cancel, yet the current list is still returned with RESULT_CANCELED.
		onCancelClick(null);
	}

	public void onCancelClick(View v) {
		setResult(RESULT_CANCELED, createBundleIntent());
		finish();
	}

	/**
	 * Below the minimum the label shows how many are still required on orange; otherwise it shows
	 * the remaining capacity on gray; at or over the maximum a final override shows the limit
	 * message. Example with min 2, max 5: 1 row gives "one to minimum" and a disabled OK; 5 rows
	 * give the maximum message and a disabled take-photo button.
	 */
	private void refreshLabels() {
		Button okButton = (Button) findViewById(R.id.btn_foto_list_activity_ok);
		TextView fotosLbl = (TextView) findViewById(R.id.foto_list_fotos_to_take);

		int remainingToSelect = minFotos - fotoList.size();
		int remainingToSelectMax = getRemainingAllowedFotoCount();

		if (remainingToSelect > 1) {
			fotosLbl
					.setText(MessageFormatWithQuoteEscaping.format(getString(R.string.lbl_foto_list_activity_fotos_to_minimum),
							remainingToSelect));
			fotosLbl
					.setBackgroundColor(ContextCompat.getColor(this, DarkModeHelper.getColorRessourceIdFromAttribute(
							getContext(), R.attr.darkOrange)));
		} else if (remainingToSelect == 1) {
			fotosLbl.setText(getString(R.string.lbl_foto_list_activity_one_foto_to_minimum));
			fotosLbl
					.setBackgroundColor(ContextCompat.getColor(this,  DarkModeHelper.getColorRessourceIdFromAttribute(
							getContext(), R.attr.darkOrange)));
		} else if (remainingToSelectMax == 1) {
			fotosLbl.setText(getString(R.string.lbl_foto_list_activity_one_foto_to_maximum));
			fotosLbl
					.setBackgroundColor(ContextCompat.getColor(this, DarkModeHelper.getColorRessourceIdFromAttribute(
							getContext(), R.attr.mediumGray)));
		} else if (remainingToSelectMax > 1) {
			fotosLbl.setText(MessageFormatWithQuoteEscaping.format(getString(R.string.lbl_foto_list_activity_fotos_to_maximum),
					remainingToSelectMax));
			fotosLbl
					.setBackgroundColor(ContextCompat.getColor(this, DarkModeHelper.getColorRessourceIdFromAttribute(
							getContext(), R.attr.mediumGray)));
		}

		// OK becomes available once the row count reaches minFotos; with minFotos 0 it is enabled
		// from the start.
		if (remainingToSelect <= 0) {
			okButton.setEnabled(true);
		}
		else {
			okButton.setEnabled(false);
		}

		Button fotoButton = (Button) findViewById(R.id.btn_foto_list_activity_take_foto);

		if (maxFotos <= fotoList.size()) {
			fotosLbl.setText(getString(R.string.lbl_foto_list_activity_take_foto_maximum_reached));
			fotosLbl
					.setBackgroundColor(ContextCompat.getColor(this, DarkModeHelper.getColorRessourceIdFromAttribute(
							getContext(), R.attr.darkOrange)));
			fotoButton.setEnabled(false);
		} else {
			fotoButton.setEnabled(true);
		}
	}

	public void onTakeFotoClick(View v) {
		if (galleryAllowed) {
			LogEx.v("FotoList: start AttachmentChooser");
			AttachmentChooser chooser = new AttachmentChooser(this);
			// The chooser receives the remaining capacity so it knows how many more pictures the
			// list can take.
			chooser.getFotoChooserDialog(galleryAllowed, getRemainingAllowedFotoCount()).show();
		}
		else {
			LogEx.v("FotoList: start Camera");
			IntentWithRequestCode cameraIntent = AttachmentChooser.getTakePhotoIntent();
			startActivityForResult(cameraIntent, cameraIntent.getRequestCode());
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == ID_FOTO_ALREADY_EXISTS_DIALOG) {
			return TextDialog.get(this, getString(R.string.lbl_foto_list_already_in_list_title),
					getString(R.string.lbl_foto_list_already_in_list), getString(R.string.lbl_ok));
		}
		else if (id == ID_FOTO_ALREADY_EXISTS_DIALOG_BUT_SOME_ADDED) {
			return TextDialog.get(this, getString(R.string.lbl_foto_list_already_in_list_title),
					getString(R.string.lbl_foto_list_already_in_list_but_some_added), getString(R.string.lbl_ok));
		}
		return super.onCreateDialog(id);
	}

	protected void showFotoPreview(IAttachment uri, int position) {
		// Settings and position are forwarded; FotoSavePreviewActivity returns its own launch
		// intent as result data, so SHOW_PREVIEW_POSITION comes back in onActivityResult.
		Intent intent = new ImageViewIntent(uri, true, false);
		intent.putExtra(SHOW_PREVIEW_POSITION, position);
		intent.putExtra(FOTO_LIST_MIN, minFotos);
		intent.putExtra(FOTO_LIST_MAX, maxFotos);
		intent.putExtra(FOTO_LIST_TEXT, text);
		intent.putExtra(FOTO_LIST_GALLERY_ALLOWED, galleryAllowed);
		intent.putExtra("DISABLE_ACTION_BAR_BUTTONS", true);
		intent.setClass(this, FotoSavePreviewActivity.class);
		startActivityForResult(intent, SHOW_PREVIEW_RESULT);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The open-camera flag is not saved; on restore the saved list suppresses that path
		// anyway.
		FotoListBundle savedList = new FotoListBundle();
		savedList.setContentList(getPictureAttachments());
		outState.putSerializable(FOTO_LIST_SAVED, savedList);
		
		outState.putInt(FOTO_LIST_MIN, minFotos);
		outState.putInt(FOTO_LIST_MAX, maxFotos);
		outState.putString(FOTO_LIST_TEXT, text);
		outState.putBoolean(FOTO_LIST_GALLERY_ALLOWED, galleryAllowed);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		// Refreshed on every resume so labels and buttons match the list after recreation or a
		// returning child activity.
		refreshLabels();
		super.onResume();
	}

	@Override
	public void onDataServiceConnected() {
		// do nothing here
	}

	@Override
	public IProcessBundleVisitor getGetProcessVisitor() {
		return null;
	}

	@Override
	public IGetBundleVisitor getGetBundleVisitor() {
		return null;
	}

	@Override
	public List<DataType> getDataTypes() {
		return null;
	}
}
