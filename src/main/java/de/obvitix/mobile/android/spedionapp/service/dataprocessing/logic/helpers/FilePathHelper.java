package de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.helpers;

import de.obvitix.mobile.android.base.util.file.FileHelper;

import java.io.File;

public class FilePathHelper {
	
	public static File getDirFromCommandPath(String path) {
		if (path.startsWith("sd://"))
			return FileHelper.getDirOnSDCard(path.replace("sd://", ""));
		else if (path.startsWith("extsd://"))
			return FileHelper.getDirOnExternalSDCard(path.replace("extsd://", ""));
		else
			return FileHelper.getDirOnSDinObvitixFolder(path);
	}
	
	public static File getFileFromCommandPath(String path) {
		if (path.startsWith("sd://"))
			return FileHelper.getFileOnSD(path.replace("sd://", ""));
		else if (path.startsWith("extsd://"))
			return FileHelper.getFileOnExternalSD(path.replace("extsd://", ""));
		else if (path.startsWith("int://"))
			return FileHelper.getFileOnInternalStorage(path.replace("int://", ""));
		else
			return getObvitixFileWithOldObvitixFolderFallback(path);
	}
	
	public static File getObvitixFileWithOldObvitixFolderFallback(String path) {
		
		File newfile = FileHelper.getFileOnSDinObvitixFolder(path);
		File deprecatedFile = new File(FileHelper.getDeprecatedObvitixFolder(), path);

		Long newDate = FileHelper.getLastModifiedTimestampOfFileOrCombinedLogFile(newfile);
		Long oldDate = FileHelper.getLastModifiedTimestampOfFileOrCombinedLogFile(deprecatedFile);
	
		// The deprecated file wins only when it has a timestamp and the new file has none or an
		// older one: old 2000 against new 1000 picks the deprecated file, while equal timestamps
		// or both null pick the new file.
		return oldDate != null && (newDate == null || oldDate > newDate) ? deprecatedFile : newfile;
	}

}
