/*
 * Converts a message-carrying object to and from an Android Bundle, keeping the message payload
 * either inline or in a file. putMsg serializes a message and, based on a configured size limit,
 * keeps the bytes in content or writes them to a randomly named file whose name goes into
 * contentURI. getMsg reverses this: when only a file name is present, it loads the file bytes into
 * content and then deserializes them. buildBundle and buildObject copy the four fields under fixed
 * keys and then call hooks that subclasses can override to add their own entries.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle;

import android.os.Bundle;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.BundleDataCleanUpServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.BundleDataPrefLoader;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.file.FileReader;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public abstract class AbstractBundle implements IBuildableBundle {

	public static final String BUNDLEIDENTIFYER = "BundleIdentifyer";
	private static final String CONTENT = "content";
	private static final String DATATYPE = "DataType";
	private static final String CONTENTURI = "CONTENTURI";

	public byte[] content;
	protected int bundleIdentifyer;
	public DataType dataType;
	public String contentURI;

	@Override
	public Bundle buildBundle() {
		Bundle b = new Bundle();
		b.putInt(BUNDLEIDENTIFYER, bundleIdentifyer);
		// dataType must be set before building, because its constant name is what gets stored.
		b.putString(DATATYPE, dataType.name());
		b.putByteArray(CONTENT, content);
		b.putString(CONTENTURI, contentURI);

		addAdditionalDataToBundle(b);

		return b;
	}

	@Override
	public IBuildableBundle buildObject(Bundle b) {
		bundleIdentifyer = b.getInt(BUNDLEIDENTIFYER);
		// Expects a bundle made by buildBundle, since valueOf needs a stored DataType constant
		// name.
		dataType = DataType.valueOf(b.getString(DATATYPE));
		content = b.getByteArray(CONTENT);
		contentURI = b.getString(CONTENTURI);

		readAdditionalDataFromBundle(b);

		return this;

	}

	public Integer getBundleIdentifyer() {
		return bundleIdentifyer;
	}

	/**
	 * Empty hook called last in buildBundle, where subclasses put their extra keys.
	 */
	public void addAdditionalDataToBundle(Bundle b) {

	}

	/**
	 * Counterpart hook called last in buildObject, which should read back what
	 * addAdditionalDataToBundle wrote.
	 */
	public void readAdditionalDataFromBundle(Bundle b) {

	}

	public IMessage getMsg() throws IOException, ClassNotFoundException {
		// content stored on disk is loaded from the bundle data folder first
		if (content == null && contentURI != null) {

			File dataFile = FileHelper.getFileInObvitixFolder(
					BundleDataCleanUpServiceWorker.BUNDLE_DATA_DIR, contentURI);

			if (dataFile.exists()) {
				// Caches the file bytes in content, so later calls skip the disk read.
				this.content = FileReader.getBytesFromFile(dataFile);
			} else {
				LogEx.e("contentURI " + dataFile + " not found !!!");
			}
		}

		byte[] data = content;

		return AbstractMessage.deserializeFromBinary(data);

	}

	public <T extends AbstractMessage> void putMsg(T msg) throws IOException {
		Integer bundleDataSizeToSaveOnDisk = BundleDataPrefLoader
				.getBundleDataSizeToSaveOnDisk();

		byte[] data = msg.serializeToBinary();

		// messages above the configured size are written to a file, only its name is kept
		boolean saveOnDisk = false;
		// The comparison is strict: with a limit of 1000, a 1500-byte message goes to disk and a
		// 1000-byte one stays inline, and a null limit keeps every message inline.
		if (bundleDataSizeToSaveOnDisk != null
				&& data.length > bundleDataSizeToSaveOnDisk) {
			saveOnDisk = true;
		}

		if (saveOnDisk) {
			// A random UUID name keeps each saved payload in its own file.
			this.contentURI = UUID.randomUUID() + ".dat";
			FileHelper.writeFileInObvitixDir(
					BundleDataCleanUpServiceWorker.BUNDLE_DATA_DIR,
					this.contentURI, data);

			LogEx.v("Save Bundle Data on Disk ");

		} else {
			this.content = data;
		}

	}

}
