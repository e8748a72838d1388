package de.obvitix.mobile.android.spedionapp.model.photoeditor;

import android.widget.ImageButton;

/**
 * Describes one tool in the photo editor menu and the button that shows it.
 */
public class PhotoEditorTool {

    /**
     * The type of the tool
     */
    public ToolType type;

    /**
     * The {@link ImageButton} which is the representation view of the tool inside the menu
     */
    public ImageButton toolView;

    /**
     * Specifies if a tool can only be selected during drawing mode
     */
    public boolean isToolForDrawingMode;

    /**
     * Specifies if the tool is capable of creating transparent pixels
     */
    public boolean isTransparentTool;

    /**
     * Specifies the brushsize corresponding to each tool
     */
    public int brushSize;

    /**
     * Constructor
     */
    public PhotoEditorTool(ToolType type, ImageButton toolView) {
        this.type = type;
        this.toolView = toolView;
        // isTransparentTool keeps its default of false here.
        isToolForDrawingMode = false;
        brushSize = 0;
    }

    /**
     * Constructor
     */
    public PhotoEditorTool(ToolType type, ImageButton toolView, boolean isToolForDrawingMode, boolean isTransparentTool, int brushSize) {
        this.type = type;
        this.toolView = toolView;
        this.isToolForDrawingMode = isToolForDrawingMode;
        this.isTransparentTool = isTransparentTool;
        this.brushSize = brushSize;
    }

    /**
     * Turns the stored size into a size scaled by the screen density. For example, brushSize 30 at
     * density 2.0 gives 15. The int cast drops any fraction, so 5 at density 3.0 gives 1.
     */
    public int getBrushSize(double density) {

        return (int)(brushSize / density);
    }

    public ImageButton getToolView() {
        return toolView;
    }

    public ToolType getType() {
        return type;
    }

    public boolean isToolForDrawingMode() {
        return isToolForDrawingMode;
    }

    public boolean isTransparentTool() {
        return isTransparentTool;
    }
}
