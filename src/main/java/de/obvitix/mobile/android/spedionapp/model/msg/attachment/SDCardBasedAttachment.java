/*
 * Wraps one file on external storage as a message attachment, keeping its path in url and an MD5
 * of its contents in md5Hash. Callers build instances through the two static factories, which pick
 * a subclass by MIME type or view action; the constructor may first copy the file into a fresh
 * Temp/<timestamp>/<hash> folder. copyOrMoveToOutgoingAndChangeUrl and
 * copyToTempHashFolderAndChangeUrl relocate the file through copyOrMoveToFileAndChangeUrl, which
 * rewrites url on success. The deletable flag decides whether delete removes the file and its
 * emptied folders. Data, stream, size and view all read whatever url currently points to.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.service.communication.attachment.cleanup.AttachmentDBCleanupWorker;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.attachment.AttachmentHelper;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.encoding.HashBuilder;
import de.obvitix.mobile.base.utils.file.FileReader;
import de.obvitix.mobile.base.utils.log.LogHelper;

import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * Attachment that is backed by the SDCard. To keep the attachment of each
 * message separated from other attachments it is stored in a folder with the
 * hash code of the attachment and date.
 */
public abstract class SDCardBasedAttachment extends AbstractAttachment implements IAttachmentWithStreamData {

	
	private static final long serialVersionUID = -3809282118973250407L;
	/**
	 * Placeholder until calcHash runs at the end of the constructor. calcHash reassigns it on
	 * every call, including as a side effect of building temp and outgoing paths.
	 */
	protected String md5Hash = "NOT_SET";

	protected String url;
	protected String extension;
	@SuppressWarnings("unused")
	protected boolean copyToTemp = false;
	/**
	 * Only when true does delete remove the file. It becomes true after a copy into the temp hash
	 * folder and false after a move to the outgoing folder.
	 */
	private boolean deletable = false;

	protected SDCardBasedAttachment(String url, String name, boolean copyToTemp, boolean deletable) {
		this.url = url;
		this.copyToTemp = copyToTemp;
		this.deletable = deletable;
		File f = new File(this.url);
		this.name = name;
		
		this.extension = SDCardBasedAttachment.getFileExtensionFromUrl(url);
		
		// With copyToTemp the file is copied (forceCopy true, so never moved) into a new temp hash
		// folder, and url already points at the copy. f is cleared so the old path and name cannot
		// overwrite it; the given name is then kept.
		if (copyToTemp) {
			copyToTempHashFolderAndChangeUrl(true);
			f = null;
		}
		// Without a copy, url becomes the absolute path and the passed name is replaced by the
		// file's own name, e.g. url "x/photo.jpg" gives name "photo.jpg".
		if (f!=null) {
			LogEx.d("Path: "+url);
			this.url = f.getAbsolutePath();
			this.name = f.getName();
		}
		// Runs last so the hash is taken from the file url finally points to.
		calcHash();

	}

	/**
	 * Hashes the current file. If HashBuilder returns null, a "hash_NULL_" plus milliseconds value
	 * is stored instead, so folder names built from it still differ between calls.
	 */
	private String calcHash() {
		String hash = HashBuilder.getHashMD5(getFile());
		if (hash == null) {
			md5Hash = "hash_NULL_" + System.currentTimeMillis();

		} else {
			md5Hash = hash;
		}
		return md5Hash;
	}

	public static SDCardBasedAttachment createSDCardBasedAttachment(String url, String name, boolean copyToTemp, boolean deletable) {
		
		SDCardBasedAttachment res = null;
		
		String extension = SDCardBasedAttachment.getFileExtensionFromUrl(url);
		String type = getMimeType(extension);
		LogEx.d("Create attachment from URL "+url+" with type "+type+" and work on copy: "+copyToTemp);

		// Order matters: "image/svg+xml" also contains "image/", so the SVG test must come before
		// the generic picture test. Unknown or missing types fall back to the plain file
		// attachment.
		if (type != null) {
			if (type.contains("text/")) {
				res = new SDCardBasedTextAttachment(url, name, copyToTemp, deletable);
			} else if (type.contains("image/svg+xml")) {
				res = new SDCardBasedSVGAttachment(url, name, copyToTemp, deletable);
			} else if (type.contains("image/")) {
				res = new SDCardBasedPictureAttachment(url, name, copyToTemp, deletable);

			} else if (type.contains("pdf")) {
				res = new SDCardBasedPdfAttachment(url, name, copyToTemp, deletable);
			} else {
				res = new SDCardBasedFileAttachment(url, name, copyToTemp, deletable);
			}
		} else {
			res = new SDCardBasedFileAttachment(url, name, copyToTemp, deletable);
		}
		return res;
	}
	
	public static File getAttachmentTempDir() {

		return FileHelper.getDirOnSDinObvitixFolder("Attachments/Temp");
	}


	public static File getAttachmentTempFileWithoutHashFolder(String file) {

		return FileHelper.getFileOnSDinObvitixFolder("Attachments/Temp", file);
	}

	/**
	 * @see android.webkit.MimeTypeMap#getFileExtensionFromUrl(String)
	 */
	public static String getFileExtensionFromUrl(String url) {
		if (url == null) {
			return null;
		}

		// Only the last dot counts, and it must be neither the first nor the final character:
		// "a/b.pdf" gives dotPos 3 and "pdf", while ".pdf" and "file." give null.
		int dotPos = url.lastIndexOf('.');
		String extension = null;
		if (0 < dotPos && dotPos < url.length() - 1) {
			extension = url.substring(dotPos + 1);
		}
		return extension;
	}

	/**
	 * @see android.webkit.MimeTypeMap#getMimeTypeFromExtension(String)
	 */
	public static String getMimeType(String extension) {
		String type = null;
		if (extension != null) {
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			// Lowercased first so "PDF" and "pdf" map to the same MIME type; a null extension
			// skips the lookup and returns null.
			type = mime.getMimeTypeFromExtension(extension.toLowerCase());
		}
		LogEx.d("getMimeTypeFromURL of extension " + extension + " equals " + type);
		return type;
	}

	public boolean IsAvailable() {

		return new File(this.url).exists();
	}

	/**
	 * Moves the file to the target if it lies in the temp or outgoing folder and
	 * no copy is forced, otherwise copies it. Afterwards the url points to the
	 * target.
	 */
	public void copyOrMoveToFileAndChangeUrl(File targetFile, boolean forceCopy) {
		File sourceFile = getFile();
		// Files already inside the temp or outgoing folders are moved rather than duplicated
		// unless forceCopy is set. Any other source, such as a gallery picture, is left in place
		// and copied.
		boolean move = !forceCopy && (isInTempFolder() || isInOutgoingFolder());
		targetFile.getParentFile().mkdirs();

		AttachmentLogger.writeAttachmentMoveLog((move ? "Move " : "Copy " )+this.getClass().getSimpleName()+"@"+Integer.toHexString(hashCode())+" from "+this.url+" to "+ targetFile.getAbsolutePath());
		// When source and target are the same path, nothing is moved and url stays as it is.
		if (!sourceFile.getAbsolutePath().equals( targetFile.getAbsolutePath())) {
			try {
				if (move) {
	
					// The two parent folders are captured before the rename, because afterwards
					// the source path no longer exists. File.delete on a folder only succeeds when
					// the folder is empty, so folders still holding other files survive.
					File fileFolder = sourceFile.getParentFile();
				
					File mainGUIDFolder = fileFolder.getParentFile();
					if (!sourceFile.renameTo(targetFile)) {
						throw new IOException("Rename failed: " + sourceFile.getAbsolutePath());
					}
					fileFolder.delete();
					mainGUIDFolder.delete();
				} else {
					targetFile.createNewFile();
					FileHelper.copy(sourceFile, targetFile);
				}
				// url changes only after a successful move or copy. On IOException it keeps the
				// old path and the error is only logged, so callers see no exception.
				this.url = targetFile.getAbsolutePath();
	
			} catch (IOException e) {
				AttachmentLogger.writeAttachmentMoveLog("Attachment move failed: "+this.url+", "+targetFile.getAbsolutePath());
				AttachmentLogger.writeAttachmentMoveLog(e.getMessage());
				LogEx.e(e);
			}
		}
	}
	
	public void copyOrMoveToOutgoingAndChangeUrl(IMessage message) {
		// Target layout is <outgoing>/<message ID>/<hash>/<name>. calcHash runs again here, so the
		// hash reflects the file contents at this point.
		File targetFile = new File(FileHelper.getOutgoingAttachmentsFolder().getAbsolutePath() + File.separator + message.getID() + File.separator + calcHash() + File.separator + getName());

		copyOrMoveToFileAndChangeUrl(targetFile, false);
		// Files placed in the outgoing folder are kept out of delete, regardless of their earlier
		// state.
		deletable = false;

	}

	/**
	 * Copies/Moves the file where the attachment is stored into a new hash
	 * folder in the temp folder and changes the url to it.
	 */
	public void copyToTempHashFolderAndChangeUrl(boolean forceCopy) {

		File targetFile = getAttachmentTempFileWithHashFolder();

		// A file already exists for the same timestamp and hash. An equal size is taken as the
		// same file and reused; a different size gets a sibling folder, e.g.
		// ".../Temp/<stamp>/<hash>" becomes ".../Temp/<stamp>/<hash>_<millis>/<name>".
		if (targetFile.exists()) {
			if (targetFile.length() == getFile().length()) {
				LogEx.v("Duplicate file with same hash exists in temp " + getName() + " were not added");
			} else {
				LogEx.v("Duplicate file with same initial hash but other size ");

				String uniqueFolderTarget = targetFile.getParent() + "_" + new Date().getTime() + File.separator + getName();
				LogEx.v("new url: " + url);
				targetFile = new File(uniqueFolderTarget);

			}
		}

		copyOrMoveToFileAndChangeUrl(targetFile, forceCopy);

		/* Copied files to temp are always deletable */
		copyToTemp = true;
		deletable = true;
	}

	@Override
	public void delete(Context context) {
		if (isDeletable()) {
			File oldFile = new File(url);
			// Removes the file, then its folder, and inside the attachments tree also the folder
			// above it. Each folder delete only succeeds when that folder is empty.
			File folder = oldFile.getParentFile();
			File guidFolder = folder.getParentFile();

			oldFile.delete();

			folder.delete();
			// Do not delete folders in subfolders, e.g. gallery
			if (isInAttachmentFolder())
				guidFolder.delete();

			AttachmentDBCleanupWorker.writeLog("Deleted without cleaner from context " + url + "\n" + LogHelper.getStackTrace(new Throwable()));

		} else {
			AttachmentDBCleanupWorker.writeLog("Attachment with deletable false: " + url);
		}
	}

	/* Getter & Setter */

	public File getAttachmentTempFileWithHashFolder() {
		
		String out = DateUtilities.toString(DateUtilities.getActDateTime(), "ddMMyyyy_HHmmss");
		String res = "Attachments/Temp" + File.separator + out + File.separator + calcHash();
		return FileHelper.getFileOnSDinObvitixFolder(res, getFile().getName());
	}

	@Override
	public byte[] getData(Context context) {
		try {
			return FileReader.getBytesFromFile(new File(url));
		} catch (IOException e) {
			LogEx.e(e);
		}
		return null;
	}

	@Override
	public InputStream getDataStream(ContextWrapper contextWrapper) {
		File file = new File(url);
		try {
			FileInputStream fis = new FileInputStream(file);
			return SentryFileInputStream.Factory.create(fis, file);
		} catch (FileNotFoundException e) {
			LogEx.e(e);
		}
		return null;
	}

	@Override
	public String getHashMD5(ContextWrapper context) {
		return md5Hash;
	}

	public File getFile() {
		return new File(url);
	}

	@Override
	public int getSize(ContextWrapper contextWrapper) {
		// The long file length is narrowed to int. A missing file gives 0, because File.length
		// returns 0 in that case.
		return (int) new File(url).length();
	}

	public String getUrl() {
		return url;
	}

	public boolean isDeletable() {
		return deletable;
	}
	

	/**
	 * These folder tests are plain substring matches on the absolute path; isInTempFolder uses a
	 * literal "/" separator.
	 */
	public boolean isInAttachmentFolder() {
		File folder= new File(url).getAbsoluteFile();
		return folder.getAbsolutePath().contains("Attachments");
	}
	

	public boolean isInOutgoingFolder() {
		File folder= new File(url).getAbsoluteFile();
		return folder.getAbsolutePath().contains(FileHelper.getOutgoingAttachmentsFolder().getAbsolutePath());
	}
	

	public boolean isInTempFolder() {
		File folder= new File(url).getAbsoluteFile();
		return folder.getAbsolutePath().contains("Attachments/Temp");
	}

	@Override
	public void setData(byte[] data, ContextWrapper context) {

		if (this.url != null) {
			try {
				FileHelper.writeFileOnSD(this.url, data);
			} catch (IOException e) {
				LogEx.e(e);
			}
		}
	}

	/**
	 * Renames the file inside its current folder and updates name and url only when the rename
	 * succeeds. Otherwise both stay unchanged and no error is raised.
	 */
	@Override
	public final void setName(String name) {
		File f = getFile();
		File to = new File(f.getParent(), name);
		if (f.renameTo(to)) {
			super.setName(name);
			this.url = to.getAbsolutePath();
		}
	}

	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}

	public void setUrl(String url2) {
		this.url = url2;
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	public void view(AbstractDataServiceClient client) {
		// A null url does nothing. A missing extension is reported to the crash handler and shown
		// as a toast; "alk" and "bcr" files open in the preplanned-route viewer; everything else
		// goes to the default viewer for the file.
		if (url != null) {
			if(extension==null) {
				CrashHandler.getInstance().addBreadcrumb("Missing extension! URL: "+url);
				CrashHandler.getInstance().logException(new RuntimeException("AttachmentDownload failed. File missing"));
				
				Toast.makeText(client, client.getString(R.string.attachment_view_not_available_unknown_type),Toast.LENGTH_LONG).show();
			}else if(this.extension!=null&&this.extension.equalsIgnoreCase("alk")||this.extension.equalsIgnoreCase("bcr")) {
				
				NavigationPreplannedRouteAttachment.view(client, new File(url));
				
			}else {
				
				AttachmentHelper.showFileInDefaultViewer(client, new File(url), Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			}
		}
	}

	public static SDCardBasedAttachment createSDCardBasedAttachment(UrlBasedAttachment remoteAttachment, boolean copyToTemp, boolean deletable) {
		SDCardBasedAttachment attachment;

		// SVG and PNG/JPG view actions build their subclass directly with copyToTemp false, so the
		// copyToTemp argument only applies to other actions, which go through the MIME-based
		// factory.
		if (remoteAttachment.getAttachmentViewAction() == AttachmentViewAction.svgView) {
			attachment = new SDCardBasedSVGAttachment(remoteAttachment.getLocalUrl(), remoteAttachment.getName(), false, deletable);
		} else if (remoteAttachment.getAttachmentViewAction() == AttachmentViewAction.pngImageView || remoteAttachment.getAttachmentViewAction() == AttachmentViewAction.jpgImageView) {
			attachment = new SDCardBasedPictureAttachment(remoteAttachment.getLocalUrl(), remoteAttachment.getName(), false, deletable);
		} else {
			attachment = createSDCardBasedAttachment(remoteAttachment.getLocalUrl(), remoteAttachment.getName(), copyToTemp, deletable);
		}
		return attachment;
	}
}
