/*
 * Marks a stored file as SVG and opens it in the SVG viewer activity. The second constructor also
 * writes the given string to localUrl and then relocates that file into a temp hash folder, which
 * changes url.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.Intent;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.camera.ImageViewIntent;
import de.obvitix.mobile.android.spedionapp.ui.camera.view.SVGViewActivity;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.File;
import java.io.IOException;

import org.simpleframework.xml.Root;

@Root(name = "SDCardBasedSVGAttachment", strict = false)
public class SDCardBasedSVGAttachment extends SDCardBasedAttachment {


	private static final long serialVersionUID = -4107332780254853144L;

	public SDCardBasedSVGAttachment(String url, String name, boolean copyToTemp, boolean deletable) {
		super(url, name, copyToTemp, deletable);
	}
	
	@Override
	public AttachmentViewAction getAttachmentViewAction() {
		return AttachmentViewAction.svgView;
	}

	public SDCardBasedSVGAttachment(String localUrl, String base64Data, String name, boolean copyToTemp, boolean deletable) {
		super(localUrl, name, copyToTemp, deletable);
		writeFile(localUrl, base64Data);

	}

	/**
	 * The string's characters are written unchanged as bytes in the platform default charset, then
	 * the file is moved or copied into a temp hash folder. A write failure is only logged, and url
	 * stays at localUrl.
	 */
	private void writeFile(String localUrl, String base64Data) {
			try {
				File targetFile = new File(localUrl);
				FileHelper.writeFileOnSD(targetFile, base64Data.getBytes());
				copyToTempHashFolderAndChangeUrl(false);
			} catch (IOException e) {
				LogEx.e(e);
			}
	}

	@Override
	public void view(AbstractDataServiceClient activity) {

		// The SVG viewer opens without editing.
		Intent intent = new ImageViewIntent(this, false, false);
		intent.setClass(activity, SVGViewActivity.class);

		if (activity != null) {
			activity.startActivity(intent);
		}

	}

	@Override
	public String getUrl() {
		return url;
	}

}
