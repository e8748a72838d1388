/*
 * Decides from a name alone whether a file is a picture, a text or a pre-planned route, comparing
 * the lower-cased name against fixed suffix lists.
 */
package de.obvitix.mobile.base.utils.file;

/**
 * Checks a file suffix ("jpg") or a whole file name ("photo.jpg"), ignoring case.
 */
public class FileExtension {

    private static boolean endsWithAny(String name, String... extensions) {
        if (name == null) {
            return false;
        }
        String lower = name.toLowerCase();
        for (String extension : extensions) {
            // A suffix matches either as the whole name or after a dot, so "jpg" and "a.JPG" match
            // but "xjpg" does not.
            if (lower.equals(extension) || lower.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isJPGPicture(String name) {
        return endsWithAny(name, "jpg", "jpeg");
    }

    public static boolean isPicture(String name) {
        return isJPGPicture(name) || endsWithAny(name, "png", "gif", "bmp");
    }

    public static boolean isText(String name) {
        return endsWithAny(name, "txt", "log");
    }

    /**
     * Pre-planned routes of the navigation: "alk" and "bcr" files.
     */
    public static boolean isNavigationPreplannedRoute(String name) {
        return endsWithAny(name, "alk", "bcr");
    }
}
