/*
 * Static helpers for app storage: they resolve files and folders, copy, zip, write, clean up and
 * measure them. Lookup methods pick a base folder from the external storage mount state
 * (isSDCardAvailable) and the API level (getObvitixFolder), and often create missing folders as a
 * side effect. The write methods resolve a File, empty any existing file and then go through
 * writeDataToFile. The cleanup methods remove entries by age, count, prefix or emptiness and
 * ignore the boolean results of delete. The class holds no mutable state, but every Context-based
 * call needs ObvitixApplication to have an application context available.
 */
package de.obvitix.mobile.android.base.util.file;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import de.obvitix.mobile.android.base.ObvitixApplication;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.file.FileReader;
import de.obvitix.mobile.base.utils.log.LogHelper;

import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class FileHelper {
    /**
     * 1000 * 60 * 60 = 3,600,000 ms, used only by deleteTempFilesOlderThanOneHour.
     */
    private static final long HOUR_IN_MILLIS = 1000 * 60 * 60;
    private static final String TEMP_FOLDER_NAME = "temp";
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms. It is evaluated in int arithmetic, which still fits,
     * and it is public so callers can express day-based ages.
     */
    public static final long DAYINLONGMS = 1000 * 60 * 60 * 24;

    /**
     * Writes every regular file below dirObj into the open zip stream, depth first. Directories
     * get no entry of their own; their files are added through recursion.
     */
    private static void addDir(File dirObj, ZipOutputStream zip) throws IOException {
        File[] files = dirObj.listFiles();
        byte[] tmpBuf = new byte[1024];

        for (File file : files) {
            if (file.isDirectory()) {
                addDir(file, zip);
                continue;
            }
            // Each file is opened through the Sentry factory so the read is instrumented, and it
            // is closed after its entry is written.
            FileInputStream in = SentryFileInputStream.Factory.create(new FileInputStream(file.getAbsolutePath()), file.getAbsolutePath());
            System.out.println(" Adding: " + file.getAbsolutePath());
            // Entries are named by the file's absolute path, so the archive reproduces the full
            // device path rather than paths relative to dirObj.
            zip.putNextEntry(new ZipEntry(file.getAbsolutePath()));
            int len;
            while ((len = in.read(tmpBuf)) > 0) {
                zip.write(tmpBuf, 0, len);
            }
            zip.closeEntry();
            in.close();
        }
    }

    /**
     * Checks, in order, that the directory exists, is not a plain file and is writable, and stops
     * at the first failure. Each message reports the first argument, which callers pass as the
     * parent path.
     */
    private static void assertDirectoryIsWriteable(final String destinationFileName, final File parentFile) throws IOException {
        if (!parentFile.exists()) {
            throw new IOException("FileCopy: " + "destination directory doesn't exist: " + destinationFileName);
        }
        if (parentFile.isFile()) {
            throw new IOException("FileCopy: " + "destination is not a directory: " + destinationFileName);
        }
        if (!parentFile.canWrite()) {
            throw new IOException("FileCopy: " + "destination directory is unwriteable: " + destinationFileName);
        }
    }

    /**
     * Deletes direct children of directory whose last modification is more than maxAgeInDays old.
     * It does not recurse, and a non-empty subdirectory will not delete.
     */
    public static void cleanDirByTime(File directory, int maxAgeInDays) {
        if (directory == null || directory.listFiles() == null)
            return;

        for (File file : directory.listFiles()) {
            // maxAgeInDays * DAYINLONGMS is promoted to long, so 2 days gives 172,800,000 ms with
            // no int overflow.
            if ((System.currentTimeMillis() - file.lastModified()) > (maxAgeInDays * DAYINLONGMS))
                file.delete();
        }
    }

    /**
     * Deletes everything in the app's data directory (the parent of the cache dir) except the
     * "lib" entry.
     */
    public static boolean clearApplicationData() {
        File cache = getContext().getCacheDir();
        File appDir = new File(cache.getParent());
        // r holds only the result of the last deleteDir call, so an earlier failure is hidden if
        // the last deletion succeeds.
        boolean r = false;
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    r = deleteDir(new File(appDir, s));
                    Log.i("FileHelper", "**************** File /data/data/APP_PACKAGE/" + s + " DELETED *******************");
                }
            }
        }

        return r;
    }

    /**
     * Deletes only the direct children. Non-empty subdirectories remain because File.delete cannot
     * remove them.
     */
    public static void clearDir(File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * Copies a file, or a directory tree through copyDirectory, after validating source
     * readability and destination writability.
     */
    public static void copy(File source, File destination) throws IOException {
        Log.v("Migration", "Migration: Copy " + source.getAbsolutePath() + " to "
                + destination.getAbsolutePath());
        if (!source.exists()) {
            throw new IOException("FileCopy: " + "no such source file: " + source.getName());
        }

        if (!source.canRead()) {
            throw new IOException("FileCopy: " + "source file is unreadable: " + source.getName());
        }

        // Copying a file onto an existing directory places it inside that directory under the
        // source's name. For example, a.txt onto /x becomes /x/a.txt.
        if (destination.isDirectory() && !source.isDirectory()) {
            destination = new File(destination, source.getName());
        }

        if (destination.exists()) {
            if (!destination.canWrite()) {
                throw new IOException("FileCopy: " + "destination file is unwriteable: " + destination.getName());
            }
        } else {
            // A relative destination with no parent falls back to the process working directory
            // when checking writability.
            String parent = destination.getParent();
            if (parent == null) {
                parent = System.getProperty("user.dir");
            }
            assertDirectoryIsWriteable(parent, new File(parent));
        }

        if (source.isDirectory()) {
            copyDirectory(source, destination);
        } else {
            // try-with-resources closes both streams even when a read or write throws. The copy
            // uses 4096-byte chunks until read returns -1.
            try (FileInputStream from = SentryFileInputStream.Factory.create(
                    new FileInputStream(source), source);
                    FileOutputStream to = SentryFileOutputStream.Factory.create(
                            new FileOutputStream(destination), destination)) {
                byte[] buffer = new byte[4096];
                int bytesRead;

                while ((bytesRead = from.read(buffer)) != -1) {
                    to.write(buffer, 0, bytesRead);
                }
            }
        }
    }

    /**
     * Creates only the last path level with mkdir, then copies each child through copy. That call
     * recurses back here for subdirectories, and the destination directory then already exists.
     */
    private static void copyDirectory(final File srcPath, final File dstPath) throws IOException {
        if (!dstPath.exists()) {
            dstPath.mkdir();
        }

        String files[] = srcPath.list();
        for (String file : files) {
            copy(new File(srcPath, file), new File(dstPath, file));
        }
    }

    /**
     * Resolves the path through getFileOnSD and recreates the file empty. If deleting the existing
     * file fails, it is left untouched.
     */
    public static void createEmptyFileOnSD(String pathToFile) throws IOException {
        File file = getFileOnSD(pathToFile);

        if (file.exists()) {
            if (file.delete())
                file.createNewFile();
        } else {
            file.createNewFile();
        }
    }

    /**
     * Post-order walk: children are processed first, so a directory whose subfolders were just
     * removed can itself qualify. Only empty directories older than the timespan are deleted;
     * files are never deleted.
     */
    public static void deleteAllEmptyDirectoriesInDirectoryRecursive(File dir, long modifiedTimespanInMillis) {
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteAllEmptyDirectoriesInDirectoryRecursive(child, modifiedTimespanInMillis);
                }
            }

            // The directory is listed again because the recursive pass above may have removed
            // subfolders since the first listing.
            File[] subFiles = dir.listFiles();
            if (subFiles == null || subFiles.length == 0) {
                Date lastModDate = new Date();
                // For example, with a timespan of 3,600,000 ms, only a directory last modified
                // more than an hour ago is removed.
                if (dir.lastModified() < lastModDate.getTime() - modifiedTimespanInMillis) {
                    boolean success = dir.delete();
                    Log.v("FileHelper", "delete empty folder: " + dir.getAbsolutePath() + " " + success);
                }
            }
        }
    }

    /**
     * Empties dir recursively and deletes each subdirectory once it is empty. dir itself is kept.
     */
    public static void deleteAllFilesInDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }

        if (!dir.isDirectory()) {
            return;
        }

        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }

        for (File child : files) {
            if (child.isDirectory()) {
                deleteAllFilesInDirectory(child);
            }
            child.delete();
        }
    }

    /**
     * Deletes a file, or a directory tree depth first. It returns false at the first child that
     * cannot be deleted, leaving the remaining children and the directory in place.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String s : children) {
                boolean success = deleteDir(new File(dir, s));
                if (!success) {
                    return false;
                }
            }
        }

        return dir.delete();
    }

    public static void deleteFileOnSD(File f) {
        if (f != null)
            f.delete();
    }

    /*
     * Delete all files which exists longer than duration in ms.
     */
    public static void deleteFilesOlderThan(File dir, long durationInMs) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }

        // Only direct children are checked. A subdirectory older than the cutoff is deleted only
        // if it is already empty.
        for (File file : files) {
            Date currentDate = new Date();
            if (file.lastModified() < (currentDate.getTime() - durationInMs)) {
                file.delete();
            }
        }
    }

    /**
     * Deletes every direct child whose name does not start with prefix. An empty prefix matches
     * every name, so nothing is deleted.
     */
    public static void deleteFilesThatDoNotStartWithPrefix(File dir, String prefix) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }

        for (File file : files) {
            if (!file.getName().startsWith(prefix)) {
                file.delete();
            }
        }
    }

    /**
     * Sorts the entries with comparator and deletes from the front of the list until at most
     * maximumCount remain. The listener hears about each entry before it is removed, and
     * directories are emptied first so that delete can succeed.
     */
    public static void deleteFilesToMaximumCount(File dir, final int maximumCount, IOnFileDeleteListener listener,
                                                 Comparator<File> comparator) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            // Arrays.asList wraps the array as a fixed-size list, which is enough because sorting
            // only reorders it in place.
            List<File> sortedFiles = Arrays.asList(files);
            Collections.sort(sortedFiles, comparator);

            // For example, 10 entries with maximumCount 3 gives 7 deletions. A negative
            // maximumCount such as -2 with 5 entries gives min(7, 5) = 5, so the count never
            // exceeds the list size.
            int toDeleteSize = Math.min(sortedFiles.size() - maximumCount, sortedFiles.size());
            if (toDeleteSize > 0) {
                for (int i = 0; i < toDeleteSize; i++) {
                    File file = sortedFiles.get(i);
                    if (listener != null)
                        listener.onDelete(file);
                    if (file.isDirectory()) {
                        deleteAllFilesInDirectory(file);
                    }
                    file.delete();
                }
            }
        }
    }

    /**
     * Orders files by ascending lastModified, so the oldest files come first and are the first
     * ones deleted.
     */
    private static class FileModifiedComparator implements Comparator<File> {

        @Override
        public int compare(File file1, File file2) {
            return Long.compare(file1.lastModified(), file2.lastModified());
        }
    }

    public static void deleteOldestFiles(File dir, final int maximumCount, IOnFileDeleteListener listener) {
        deleteFilesToMaximumCount(dir, maximumCount, listener, new FileModifiedComparator());
    }

    /**
     * Deletes only ".tmp" entries in the temp folder that are older than one hour, leaving other
     * files alone.
     */
    public static void deleteTempFilesOlderThanOneHour() {
        File dir = getTempFolder();
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }

        for (File file : files) {
            if (file.getName().endsWith(".tmp")) {
                Date currentDate = new Date();
                if (file.lastModified() < (currentDate.getTime() - HOUR_IN_MILLIS)) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Counts regular files recursively; directories add their contents but not themselves.
     */
    public static long dirCountFiles(File dir) {
        long result = 0;
        if (dir != null) {
            File[] fileList = dir.listFiles();
            if (fileList != null) {
                for (File file : fileList) {
                    if (file.isDirectory()) {
                        result += dirCountFiles(file);
                    } else
                        result++;
                }
            }
        }
        return result;
    }

    /**
     * Sums the byte lengths of all regular files below dir; directory entries contribute nothing
     * themselves.
     */
    public static long dirSize(File dir) {
        long result = 0;
        if (dir != null) {
            File[] fileList = dir.listFiles();
            if (fileList != null) {
                for (File file : fileList) {
                    if (file.isDirectory()) {
                        result += dirSize(file);
                    } else
                        result += file.length();
                }
            }
        }
        return result;
    }

    /**
     * Creates dir if it is missing, then requires read and write permission. Because mkdir creates
     * only the last level, a missing parent leaves dir absent and the canRead check then throws.
     */
    public static void doDirectoryCheck(File dir, String className) throws IOException {
        if (dir == null) {
            throw new NullPointerException("Der " + className
                    + " kann nicht korrekt arbeiten, wenn keine korrektes File uebergeben wird.");
        }

        if (!dir.exists()) {
            dir.mkdir();
        }

        if (!dir.canRead()) {
            throw new IOException("Der  " + className + " konnte nicht das File " + dir.getAbsolutePath()
                    + " aufgrund von Berechtigungen nicht lesen.");
        }
        if (!dir.canWrite()) {
            throw new IOException("Der  " + className + " konnte nicht das File " + dir.getAbsolutePath()
                    + " aufgrund von Berechtigungen nicht schreiben.");
        }
    }

    /**
     * Creates the file and its parent folders if missing, then checks read and write permission.
     * The IOExceptions thrown inside are rethrown through sneakyThrow, so callers get checked
     * exceptions without a throws clause.
     */
    public static void doFileCheck(File file, String className) {
        try {
            if (file == null) {
                throw new NullPointerException("Der " + className
                        + " kann nicht korrekt arbeiten, wenn keine korrektes File uebergeben wird.");
            }

            if (!file.exists()) {
                try {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                } catch (IOException e) {
                    throw new IOException("Der  " + className + " konnte nicht korrekt das File " + file.getAbsolutePath()
                            + " erzeugen." + e.getMessage());
                }

            }

            if (!file.canRead()) {
                throw new IOException("Der  " + className + " konnte nicht das File " + file.getAbsolutePath()
                        + " aufgrund von Berechtigungen nicht lesen.");
            }
            if (!file.canWrite()) {
                throw new IOException("Der  " + className + " konnte nicht das File " + file.getAbsolutePath()
                        + " aufgrund von Berechtigungen nicht schreiben.");
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Appends every regular file under file, depth first, to fileList. A non-directory argument is
     * added itself.
     */
    public static void getAllFilesInDirectoryRecursive(File file, List<File> fileList) {
        if (file == null || !file.exists()) {
            return;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File child : files) {
                getAllFilesInDirectoryRecursive(child, fileList);
            }
        } else {
            fileList.add(file);
        }
    }

    public static File getAppFilesRootDir() {
        return getContext().getFilesDir();
    }

    /**
     * NewApi is suppressed for the Long variants of StatFs, which are used without a version
     * check.
     */
    @SuppressLint("NewApi")
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());

        long availableBlocks = stat.getAvailableBlocksLong();
        long blockSize = stat.getBlockSizeLong();

        // Free bytes equal available blocks times block size. For example, 1000 blocks of 4096
        // bytes gives 4,096,000.
        return availableBlocks * blockSize;
    }

    /**
     * Reads up to readByteCount bytes starting at startIndex, shortened at the end of the file.
     */
    public static byte[] getBytesFromFile(File file, long startIndex, long readByteCount) throws IOException {
        long fileLength = file.length();
        // For example, with length 100, start 90 and count 20, the end 110 lies beyond the file,
        // so 100 - 90 = 10 bytes are read.
        long maxReadbytes = fileLength < (startIndex + readByteCount) ? fileLength - startIndex : readByteCount;
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            raf.seek(startIndex);
            byte[] readArray = new byte[(int) maxReadbytes];
            raf.read(readArray, 0, (int) maxReadbytes);
            return readArray;
        }
    }

    private static Context getContext() {
        return ObvitixApplication.getAppContext();
    }

    /**
     * Builds the path under the external storage root without creating it.
     */
    public static File getDeprecatedObvitixFolder() {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Obvitix");
    }

    /**
     * Uses the Obvitix folder when external storage is mounted. Otherwise falls back to a private
     * app directory, which Context.getDir creates if needed.
     */
    public static File getDirInObvitixFolder(String dir) {
        if (isSDCardAvailable()) {
            return getDirOnSDinObvitixFolder(dir);
        } else {
            return getContext().getDir(dir, Context.MODE_PRIVATE);
        }
    }

    /**
     * The root comes from the SECONDARY_STORAGE environment variable. The subfolder is created if
     * missing.
     */
    public static File getDirOnExternalSDCard(String dir) {
        String externalSDCard = System.getenv("SECONDARY_STORAGE");
        File sdCardRoot = new File(externalSDCard);
        File filesDir = new File(sdCardRoot, "/" + dir + "/");
        if (!filesDir.exists())
            filesDir.mkdirs();
        return filesDir;
    }

    /**
     * When external storage is mounted, this returns a subfolder of the app's internal files dir,
     * creating it if needed. Otherwise it returns null.
     */
    public static File getDirOnSDCard(String dir) {
        if (isSDCardAvailable()) {
            File fileRoot = getAppFilesRootDir();

            File filesDir = new File(fileRoot, "/" + dir + "/");
            if (!filesDir.exists())
                filesDir.mkdirs();
            return filesDir;
        } else {
            return null;
        }
    }

    /**
     * Returns the subfolder of getObvitixFolder, creating it if needed, or null when external
     * storage is not mounted.
     */
    public static File getDirOnSDinObvitixFolder(String dir) {
        if (isSDCardAvailable()) {
            File filesDir = getObvitixFolder(dir);
            if (!filesDir.exists())
                filesDir.mkdirs();
            return filesDir;
        } else {
            return null;
        }
    }

    /**
     * Falls back to a private app directory from Context.getDir when storage is not mounted. That
     * call creates the directory if needed.
     */
    public static File getFileInObvitixFolder(String dir, String filename) {
        if (isSDCardAvailable()) {
            return FileHelper.getFileOnSDinObvitixFolder(dir, filename);
        } else {
            File filesDir = getContext().getDir(dir, Context.MODE_PRIVATE);
            return new File(filesDir, filename);
        }
    }

    /**
     * In the unmounted case, the path is resolved under getObvitixFolder without creating any
     * folders.
     */
    public static File getFileInObvitixFolder(String filePath) {
        if (isSDCardAvailable()) {
            return FileHelper.getFileOnSDinObvitixFolder(filePath);
        } else {
            return new File(getObvitixFolder(), filePath);
        }
    }

    public static File getFileInTempFolder(String filename) {
        return getFileInObvitixFolder(TEMP_FOLDER_NAME, filename);
    }

    /**
     * Gives each calling class its own subfolder, for example temp/SomeClass/filename.
     */
    public static File getFileInTempFolder(String callingClassname, String filename) {
        return getFileInObvitixFolder(TEMP_FOLDER_NAME + File.separator + callingClassname, filename);
    }

    /**
     * Splits after the last '/'. For example, "a/b/c.txt" gives folder "a/b/" and file "c.txt"; a
     * path with no '/' gives an empty folder and the whole string as the name.
     */
    public static File getFileOnExternalSD(String filePath) {
        int splitIndex = filePath.lastIndexOf('/') + 1;
        String dirName = filePath.substring(0, splitIndex);
        String filename = filePath.substring(splitIndex);
        return getFileOnExternalSDCard(dirName, filename);
    }

    public static File getFileOnExternalSDCard(String dir, String filename) {
        try {
            String externalSDCard = System.getenv("SECONDARY_STORAGE");
            File sdCardRoot = new File(externalSDCard);
            File filesDir = new File(sdCardRoot, "/" + dir + "/");
            if (!filesDir.exists())
                filesDir.mkdirs();
            return new File(filesDir, filename);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Ensures the internal files dir exists and returns a File for filename there. The file itself
     * is not created.
     */
    public static File getFileOnInternalStorage(String filename) {
        File dir = getContext().getFilesDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, filename);
    }

    /**
     * Uses the same split as getFileOnExternalSD, then resolves the parts through getFileOnSDCard,
     * so the result is null when storage is not mounted.
     */
    public static File getFileOnSD(String pathToFile) {
        int splitIndex = pathToFile.lastIndexOf('/') + 1;
        String pathToFolder = pathToFile.substring(0, splitIndex);
        String fileName = pathToFile.substring(splitIndex);

        return getFileOnSDCard(pathToFolder, fileName);
    }

    /**
     * Despite the mount check, the folder lives under the app's internal files dir and is created
     * if missing.
     */
    public static File getFileOnSDCard(String dir, String filename) {
        if (isSDCardAvailable()) {
            File fileRoot = getAppFilesRootDir();
            File filesDir = new File(fileRoot, "/" + dir + "/");
            if (!filesDir.exists())
                filesDir.mkdirs();
            return new File(filesDir, filename);
        } else {
            return null;
        }
    }

    public static File getFileOnSDinObvitixFolder(String dir, String filename) {
        if (isSDCardAvailable()) {
            File filesDir = getObvitixFolder(dir);
            if (!filesDir.exists())
                filesDir.mkdirs();
            return new File(filesDir, filename);
        }
        return null;
    }

    /**
     * Splits at the last '/' the same way as getFileOnSD, so "Logs/app.txt" becomes folder "Logs/"
     * and file "app.txt".
     */
    public static File getFileOnSDinObvitixFolder(String pathToFile) {
        int splitIndex = pathToFile.lastIndexOf('/') + 1;
        String pathToFolder = pathToFile.substring(0, splitIndex);
        String fileName = pathToFile.substring(splitIndex);

        return getFileOnSDinObvitixFolder(pathToFolder, fileName);
    }

    /*
     * Falls back to the first rolled file (name + ".0") if the file itself does not exist.
     */
    public static Long getLastModifiedTimestampOfFileOrCombinedLogFile(File file) {
        if (file.exists()) {
            return file.lastModified();
        }
        // The return type is a boxed Long so that null can signal that neither the file nor its
        // ".0" roll exists.
        File firstFileRoll = new File(file.getAbsolutePath() + ".0");
        if (firstFileRoll.exists()) {
            return firstFileRoll.lastModified();
        }
        return null;
    }

    public static File getOutgoingAttachmentsFolder() {
        // Resolves the nested path under getObvitixFolder without creating it.
        File file = new File(getObvitixFolder("/Attachments/Outgoing").getPath());
        return file;
    }

    public static File getOutgoingFolder() {
        File file = new File(getObvitixFolder("/Communication/Outgoing").getPath());
        return file;
    }

    @Deprecated
    public static File getSDCardRootDir() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * API 24 (N) and newer use an "Obvitix" folder inside the app's files dir. Older versions use
     * the folder at the external storage root.
     */
    public static File getObvitixFolder() {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) { // android 7+
            return new File(getContext().getFilesDir(), "Obvitix");
        } else {
            return getDeprecatedObvitixFolder();
        }
    }

    /**
     * Adds a leading slash so that "Attachments" and "/Attachments" both append as a path segment
     * to the base folder.
     */
    public static File getObvitixFolder(String subDirectory) {
        if (!subDirectory.startsWith("/"))
            subDirectory = "/" + subDirectory;
        return new File(getObvitixFolder().getPath() + subDirectory);
    }

    public static File getTempFolder() {
        return getDirInObvitixFolder(TEMP_FOLDER_NAME);
    }

    /**
     * Uses the same API-level threshold as getObvitixFolder.
     */
    public static boolean isFileProviderAvailable() { // android 7+
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isSDCardAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Appends one line per directory and per file (canonical path, size, formatted last-modified
     * date) to sb. Any exception is appended to sb with its stack trace instead of being thrown.
     */
    public static void printDirectoryContentsRecursive(File dir, StringBuilder sb) {
        try {
            sb.append(" dir:").append(dir.getCanonicalPath()).append("\n");
            File[] children = dir.listFiles();
            for (File f : children) {
                if (f.isDirectory()) {
                    printDirectoryContentsRecursive(f, sb);
                } else {
                    sb.append("file:").append(f.getCanonicalPath()).append(" - ").append(f.length())
                            .append(" - ").append(DateUtilities.toString(new Date(f.lastModified())))
                            .append("\n");
                }
            }
        } catch (Exception e) {
            sb.append("Exception:").append(e.getMessage()).append(LogHelper.getStackTrace(e));
            e.printStackTrace();
        }
    }

    /**
     * Returns null rather than throwing when the file does not exist in internal storage.
     */
    public static byte[] readFileInInternalStorage(String filename) throws IOException {
        File file = FileHelper.getFileOnInternalStorage(filename);
        if (file.exists()) {
            return FileReader.getBytesFromFile(file);
        } else {
            return null;
        }
    }

    /**
     * The stream is closed in finally. A failure on close is only printed, so the caller sees only
     * a FileNotFoundException from opening.
     */
    public static void saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality, File destFile)
            throws FileNotFoundException {
        FileOutputStream out = SentryFileOutputStream.Factory.create(
                new FileOutputStream(destFile), destFile);
        try {
            bitmap.compress(format, quality, out);
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes into a private app directory from Context.getDir and always encodes as JPEG at the
     * given quality.
     */
    public static void saveBitmapInInternalStorage(Bitmap image, String dirName, String filename,
                                                   ContextWrapper cw, int quality) throws FileNotFoundException {
        File dir = getContext().getDir(dirName, Context.MODE_PRIVATE);

        File destFile = new File(dir, filename);
        FileOutputStream fos = SentryFileOutputStream.Factory.create(
                new FileOutputStream(destFile), destFile);
        try {
            image.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null array leaves the file as it is and opens no stream. Otherwise the bytes are written,
     * flushed and closed.
     */
    private static void writeDataToFile(byte[] writeArrayToFile, File file) throws IOException {
        if (writeArrayToFile != null) {
            FileOutputStream fos = SentryFileOutputStream.Factory.create(
                    new FileOutputStream(file), file);
            fos.write(writeArrayToFile);
            fos.flush();
            fos.close();
        }
    }

    /**
     * An existing file is first recreated empty, so null data leaves an empty file. If delete
     * fails, FileOutputStream still overwrites the old contents because it opens without append.
     */
    public static void writeFileInInternalStorage(String filename, byte[] writeArrayToFile) throws IOException {
        File file = FileHelper.getFileOnInternalStorage(filename);
        if (file.exists()) {
            if (file.delete())
                file.createNewFile();
        }
        writeDataToFile(writeArrayToFile, file);
    }

    /**
     * Resolves the target through getFileOnSDinObvitixFolder, which creates the folder, then
     * replaces the file's contents the same way as writeFileInInternalStorage.
     */
    public static void writeFileInObvitixDir(String dir, String filename, byte[] writeArrayToFile) throws IOException {
        File file = getFileOnSDinObvitixFolder(dir, filename);
        if (file.exists()) {
            if (file.delete())
                file.createNewFile();
        }
        writeDataToFile(writeArrayToFile, file);
    }

    public static void writeFileInObvitixDir(String dir, String filename, String writeStringToFile) throws IOException {
        // The string is encoded with the platform default charset by String.getBytes().
        writeFileInObvitixDir(dir, filename, writeStringToFile.getBytes());
    }

    /**
     * Replaces the contents of the given file; an existing file is recreated empty first.
     */
    public static void writeFileOnSD(File file, byte[] writeArrayToFile) throws IOException {
        if (file.exists()) {
            if (file.delete())
                file.createNewFile();
        }
        writeDataToFile(writeArrayToFile, file);
    }

    public static void writeFileOnSD(File file, String writeStringToFile) throws IOException {
        writeFileOnSD(file, writeStringToFile.getBytes());
    }

    /**
     * The path is split at the last '/' and resolved under the app files dir through getFileOnSD.
     */
    public static void writeFileOnSD(String pathToFile, byte[] writeArrayToFile) throws IOException {
        File file = getFileOnSD(pathToFile);

        if (file.exists()) {
            if (file.delete())
                file.createNewFile();
        }
        writeDataToFile(writeArrayToFile, file);
    }

    public static void writeFileOnSD(String pathToFile, String writeStringToFile) throws IOException {
        writeFileOnSD(pathToFile, writeStringToFile.getBytes());
    }

    /**
     * Creates the archive at outZip and fills it through addDir. Closing the ZipOutputStream
     * finishes the archive and also closes the underlying file stream.
     */
    public static void zipDir(File outZip, File dirToZip) throws IOException {
        FileOutputStream dest = SentryFileOutputStream.Factory.create(
                new FileOutputStream(outZip), outZip);
        ZipOutputStream out = new ZipOutputStream(dest);
        System.out.println("Creating : " + outZip.getName());
        addDir(dirToZip, out);
        out.close();
    }

    /**
     * getFileOnSD returns null when storage is not mounted, which the null check covers.
     */
    public static void deleteFileOnSD(String pathToFile) {
        File f = getFileOnSD(pathToFile);
        if (f != null)
            f.delete();
    }

    /**
     * Streams input into destination after the same destination checks as the File-based copy. The
     * input stream is always closed here, so the caller must not reuse it, and errors while
     * closing it are ignored.
     */
    public static void copy(InputStream input, File destination) throws IOException {
        if (destination.exists()) {
            if (!destination.canWrite()) {
                throw new IOException("FileCopy: " + "destination file is unwriteable: " + destination.getName());
            }
        } else {
            String parent = destination.getParent();
            if (parent == null) {
                parent = System.getProperty("user.dir");
            }
            assertDirectoryIsWriteable(parent, new File(parent));
        }

        try (FileOutputStream to = SentryFileOutputStream.Factory.create(
                new FileOutputStream(destination), destination)) {
            byte[] buffer = new byte[4096];
            int bytesRead;

            while ((bytesRead = input.read(buffer)) != -1) {
                to.write(buffer, 0, bytesRead);
            }
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
    }

    // Rethrows any throwable, including checked exceptions, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
