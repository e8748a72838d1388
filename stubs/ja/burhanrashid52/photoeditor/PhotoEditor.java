// Stand-in for the photo editor library's PhotoEditor (ja.burhanrashid52:photoeditor 2.x, not served by
// Maven Central). Not a renderer: it keeps the settings it is given, adds text as TextViews on the
// PhotoEditorView (with undo and redo), reports them to the listener, and saves what the view shows
// as a bitmap. Free-hand brush strokes are not drawn.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import ja.burhanrashid52.photoeditor.shape.ShapeBuilder;

public class PhotoEditor {
    private final Context context;
    private final PhotoEditorView parentView;
    /**
     * Kept from the builder but never read: the added TextViews get no touch handling, so they
     * cannot be dragged or pinch-scaled, unlike the library, where added text can be moved and,
     * with this flag set, scaled.
     */
    private final boolean pinchTextScalable;
    private final List<View> addedViews = new ArrayList<>();
    private final Deque<View> redoViews = new ArrayDeque<>();
    private OnPhotoEditorListener listener;
    private ShapeBuilder shape;
    private boolean brushDrawingMode;
    private boolean eraser;

    private PhotoEditor(Builder builder) {
        this.context = builder.context;
        this.parentView = builder.parentView;
        this.pinchTextScalable = builder.pinchTextScalable;
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener listener) {
        this.listener = listener;
    }

    public void setShape(ShapeBuilder shapeBuilder) {
        this.shape = shapeBuilder;
        this.eraser = false;
    }

    public void setBrushDrawingMode(boolean brushDrawingMode) {
        this.brushDrawingMode = brushDrawingMode;
        if (brushDrawingMode) {
            eraser = false;
        }
    }

    public void brushEraser() {
        brushDrawingMode = true;
        eraser = true;
    }

    public void addText(String text, int colorCode) {
        final TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(colorCode);
        textView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEditTextChangeListener(textView, textView.getText().toString(), textView.getCurrentTextColor());
            }
        });
        redoViews.clear();
        addView(textView);
    }

    public void editText(View view, String text, int colorCode) {
        if (view instanceof TextView && addedViews.contains(view)) {
            ((TextView) view).setText(text);
            ((TextView) view).setTextColor(colorCode);
        }
    }

    /** Removes the last added view; false when there is none. */
    public boolean undo() {
        if (addedViews.isEmpty()) {
            return false;
        }
        View view = addedViews.remove(addedViews.size() - 1);
        parentView.removeView(view);
        redoViews.push(view);
        if (listener != null) {
            listener.onRemoveViewListener(ViewType.TEXT, addedViews.size());
        }
        return true;
    }

    /** Adds back the view removed last by undo; false when there is none. */
    public boolean redo() {
        if (redoViews.isEmpty()) {
            return false;
        }
        addView(redoViews.pop());
        return true;
    }

    /** Draws what the editor view shows into a new bitmap and hands it on. */
    public void saveAsBitmap(OnSaveBitmap onSaveBitmap) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, parentView.getWidth()), Math.max(1, parentView.getHeight()),
                    Bitmap.Config.ARGB_8888);
            parentView.draw(new Canvas(bitmap));
            onSaveBitmap.onBitmapReady(bitmap);
        } catch (Exception e) {
            onSaveBitmap.onFailure(e);
        }
    }

    private void addView(View view) {
        parentView.addView(view);
        addedViews.add(view);
        if (listener != null) {
            listener.onAddViewListener(ViewType.TEXT, addedViews.size());
        }
    }

    public static class Builder {
        private final Context context;
        private final PhotoEditorView parentView;
        private boolean pinchTextScalable = true;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.context = context;
            this.parentView = photoEditorView;
        }

        public Builder setPinchTextScalable(boolean pinchTextScalable) {
            this.pinchTextScalable = pinchTextScalable;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
