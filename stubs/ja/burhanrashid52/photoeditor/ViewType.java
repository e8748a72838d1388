// Stand-in for the photo editor library's ViewType (ja.burhanrashid52:photoeditor 2.x, not served by
// Maven Central): the kind of view the editor added or removed.
package ja.burhanrashid52.photoeditor;

public enum ViewType {
    /**
     * Only TEXT exists here; the library's enum also has kinds for brush drawing, images and
     * emoji.
     */
    TEXT
}
