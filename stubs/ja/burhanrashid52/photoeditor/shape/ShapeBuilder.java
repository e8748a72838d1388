// Stand-in for the photo editor library's shape.ShapeBuilder (ja.burhanrashid52:photoeditor 2.x, not
// served by Maven Central): keeps the brush settings it is given.
package ja.burhanrashid52.photoeditor.shape;

public class ShapeBuilder {
    private ShapeType shapeType = ShapeType.BRUSH;
    private float shapeSize = 25f;
    private int shapeColor = 0xFF000000;

    public ShapeBuilder withShapeType(ShapeType type) {
        this.shapeType = type;
        return this;
    }

    public ShapeBuilder withShapeSize(float size) {
        this.shapeSize = size;
        return this;
    }

    public ShapeBuilder withShapeColor(int color) {
        this.shapeColor = color;
        return this;
    }
}
