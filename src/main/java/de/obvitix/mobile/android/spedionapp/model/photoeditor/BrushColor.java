/*
 * Lists the brush colours a drawing tool offers and maps each one to an Android colour resource
 * id, with a listener interface for reporting a newly chosen colour.
 */
package de.obvitix.mobile.android.spedionapp.model.photoeditor;

import de.obvitix.mobile.android.spedionapp.R;

public enum BrushColor {
    BLACK,
    WHITE,
    RED,
    GREEN,
    BLUE,
    YELLOW,
    PURPLE,
    ORANGE;

    /**
     * Returns an R.color resource id, not a resolved colour value, so callers must resolve it
     * through resources; the default branch is reached only by a constant added without its own
     * case, which then falls back to black.
     */
    public int getColor() {
        switch (this) {
            case BLACK:
                return R.color.black;
            case WHITE:
                return R.color.white;
            case RED:
                return R.color.red;
            case GREEN:
                return R.color.green;
            case BLUE:
                return R.color.blue;
            case YELLOW:
                return R.color.yellow;
            case PURPLE:
                return R.color.purple;
            case ORANGE:
                return R.color.orange;
            default:
                return R.color.black;
        }
    }

    public interface OnColorChangedListener {
        void onColorChanged(BrushColor newColor);
    }

}
