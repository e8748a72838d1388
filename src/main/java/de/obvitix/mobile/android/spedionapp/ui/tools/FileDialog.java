/*
 * onCreate reads the extras, binds the list adapter to entries and opens the start folder. showDir
 * is the only place that refills entries and resets the current folder and selection; it runs at
 * start, on a folder tap and on Back. A path is returned either from Select (a tapped file, or the
 * shown folder when allowed) or from a typed new name, always through returnPath, which finishes
 * with RESULT_OK.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutFileDialogBinding;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutFileDialogRowBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * File picker. Extras: START_PATH (folder shown first), CAN_SELECT_DIR (the shown folder may be
 * chosen), SELECTION_MODE ({@link SelectionMode}: MODE_OPEN picks an existing file, MODE_CREATE
 * may also name a new one), FORMAT_FILTER (String[] of allowed file endings). The chosen path is
 * returned in RESULT_PATH with RESULT_OK.
 */
public class FileDialog extends AbstractDataServiceClient {

	public static final String START_PATH = "START_PATH";
	public static final String CAN_SELECT_DIR = "CAN_SELECT_DIR";
	public static final String SELECTION_MODE = "SELECTION_MODE";
	public static final String FORMAT_FILTER = "FORMAT_FILTER";
	public static final String RESULT_PATH = "RESULT_PATH";

	/**
	 * Fallback start when START_PATH is missing, not a folder or not readable.
	 */
	private static final String ROOT = "/";
	private static final String PARENT = "..";

	private LayoutFileDialogBinding binding;
	/**
	 * Backing list of the adapter; any change to it needs notifyDataSetChanged.
	 */
	private final List<File> entries = new ArrayList<File>();
	private ArrayAdapter<File> adapter;
	private File currentDir;
	private File startDir;
	/**
	 * Set only by a tap on a file and cleared by every showDir.
	 */
	private File selectedFile;
	private boolean canSelectDir;
	private int selectionMode;
	private String[] formatFilter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = LayoutFileDialogBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		canSelectDir = getIntent().getBooleanExtra(CAN_SELECT_DIR, false);
		// Without the extra, MODE_OPEN applies and the New button stays hidden.
		selectionMode = getIntent().getIntExtra(SELECTION_MODE, SelectionMode.MODE_OPEN);
		formatFilter = getIntent().getStringArrayExtra(FORMAT_FILTER);

		adapter = new ArrayAdapter<File>(this, R.layout.layout_file_dialog_row, entries) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LayoutFileDialogRowBinding row = convertView != null ? LayoutFileDialogRowBinding.bind(convertView)
						: LayoutFileDialogRowBinding.inflate(LayoutInflater.from(getContext()), parent, false);
				File file = getItem(position);
				// Row 0 is the parent when one exists: in /sdcard/Download, /sdcard is shown as
				// "..".
				boolean isParent = currentDir.getParentFile() != null && file.equals(currentDir.getParentFile()) && position == 0;
				row.fdrowtext.setText(isParent ? PARENT : file.getName());
				row.fdrowimage.setImageResource(file.isDirectory() ? android.R.drawable.ic_menu_more : R.drawable.ic_document);
				// Highlights the tapped file; equals compares paths.
				row.getRoot().setSelected(file.equals(selectedFile));
				return row.getRoot();
			}
		};
		binding.list.setAdapter(adapter);
		binding.list.setEmptyView(binding.empty);
		binding.list.setOnItemClickListener((parent, view, position, id) -> onEntryClicked(entries.get(position)));

		binding.fdButtonSelect.setOnClickListener(v -> onSelectClicked());
		binding.fdButtonNew.setOnClickListener(v -> showCreateLayout(true));
		binding.fdButtonCancel.setOnClickListener(v -> showCreateLayout(false));
		binding.fdButtonCreate.setOnClickListener(v -> onCreateClicked());
		binding.fdButtonNew.setVisibility(selectionMode == SelectionMode.MODE_CREATE ? View.VISIBLE : View.GONE);
		showCreateLayout(false);

		String startPath = getIntent().getStringExtra(START_PATH);
		startDir = new File(startPath != null ? startPath : ROOT);
		// Falls back to the root for anything that is not a readable folder.
		if (!startDir.isDirectory() || !startDir.canRead()) {
			LogEx.w("FileDialog - can't read " + startDir + ", starting at " + ROOT);
			startDir = new File(ROOT);
		}
		showDir(startDir);
	}

	private void showDir(File dir) {
		File[] files = dir.listFiles();
		// listFiles gives null for an unreadable folder; the current listing and selection are
		// kept.
		if (files == null) {
			LogEx.w("FileDialog - can't read folder " + dir);
			return;
		}
		currentDir = dir;
		selectedFile = null;
		List<File> dirs = new ArrayList<File>();
		List<File> plainFiles = new ArrayList<File>();
		for (File file : files) {
			// Folders are always listed; the ending filter applies only to files.
			if (file.isDirectory()) {
				dirs.add(file);
			} else if (matchesFilter(file)) {
				plainFiles.add(file);
			}
		}
		// Case-insensitive order, so "b" comes before "C"; folders come before files.
		Collections.sort(dirs, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
		Collections.sort(plainFiles, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
		entries.clear();
		// The root has no parent, so it shows no ".." row.
		if (dir.getParentFile() != null) {
			entries.add(dir.getParentFile());
		}
		entries.addAll(dirs);
		entries.addAll(plainFiles);
		adapter.notifyDataSetChanged();
		binding.path.setText(dir.getAbsolutePath());
		binding.textViewFilename.setText("");
		// Until a file is tapped, Select works only when choosing the folder is allowed.
		binding.fdButtonSelect.setEnabled(canSelectDir);
	}

	private boolean matchesFilter(File file) {
		if (formatFilter == null || formatFilter.length == 0) {
			return true;
		}
		String name = file.getName().toLowerCase();
		// Endings are matched as plain suffixes ignoring case: ".PDF" matches report.pdf, and
		// "pdf" without a dot would also match xpdf.
		return Arrays.stream(formatFilter).anyMatch(ending -> name.endsWith(ending.toLowerCase()));
	}

	private void onEntryClicked(File file) {
		if (file.isDirectory()) {
			showDir(file);
		} else {
			selectedFile = file;
			binding.textViewFilename.setText(file.getName());
			binding.fdButtonSelect.setEnabled(true);
			adapter.notifyDataSetChanged();
		}
	}

	private void onSelectClicked() {
		// A tapped file wins over the shown folder.
		if (selectedFile != null) {
			returnPath(selectedFile);
		} else if (canSelectDir) {
			returnPath(currentDir);
		}
	}

	private void showCreateLayout(boolean create) {
		binding.fdLinearLayoutCreate.setVisibility(create ? View.VISIBLE : View.GONE);
		binding.fdLinearLayoutSelect.setVisibility(create ? View.GONE : View.VISIBLE);
		if (create) {
			binding.fdEditTextFile.setText("");
			binding.fdEditTextFile.requestFocus();
		}
	}

	private void onCreateClicked() {
		String name = binding.fdEditTextFile.getText().toString().trim();
		// A blank name is ignored; the typed name is not checked for existence.
		if (!name.isEmpty()) {
			returnPath(new File(currentDir, name));
		}
	}

	private void returnPath(File file) {
		Intent result = new Intent();
		result.putExtra(RESULT_PATH, file.getAbsolutePath());
		setResult(RESULT_OK, result);
		finish();
	}

	/**
	 * Back closes the name input first, then goes up to the start folder, then cancels.
	 */
	@Override
	public void onBackPressed() {
		if (binding.fdLinearLayoutCreate.getVisibility() == View.VISIBLE) {
			showCreateLayout(false);
		} else if (currentDir != null && !currentDir.equals(startDir) && currentDir.getParentFile() != null
				&& currentDir.getParentFile().listFiles() != null) {
			showDir(currentDir.getParentFile());
		} else {
			setResult(RESULT_CANCELED);
			super.onBackPressed();
		}
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_attachment_choose_title);
	}

	@Override
	public List<DataType> getDataTypes() {
		// No data types: this screen uses no data from the service.
		return new ArrayList<>();
	}

	@Override
	public void onDataServiceConnected() {
	}

	@Override
	public IGetBundleVisitor getGetBundleVisitor() {
		return null;
	}

	@Override
	public IProcessBundleVisitor getGetProcessVisitor() {
		return null;
	}
}
