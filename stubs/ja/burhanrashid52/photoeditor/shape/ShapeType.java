// Stand-in for the photo editor library's shape.ShapeType (ja.burhanrashid52:photoeditor 2.x, an enum
// there; not served by Maven Central).
package ja.burhanrashid52.photoeditor.shape;

public enum ShapeType {
    BRUSH
}
