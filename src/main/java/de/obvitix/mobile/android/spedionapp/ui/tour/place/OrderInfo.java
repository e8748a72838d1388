/*
 * Holds the display data for one row of a place's order list, either an order or a group header.
 * It also offers helpers that parse color strings, convert dp padding to pixels and build the left
 * icon from a named drawable or a rounded text badge.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.place;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.HighlightingInfo;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.res.RessourcesHelper;

public class OrderInfo {
    public String title;
    public boolean isGroup;
    public int ID;
    public OrderInfo parentGroup;
    public OrderCountInfo parentGroupCountInfo;
    public boolean showTitle = true;
    public HighlightingInfo highlightingInfo;
    public SpannableStringBuilder infos;
    public Drawable iconLeft;
    public String iconLeftTextOverlay;
    public int iconLeftTextOverlayColor;
    public Integer iconRightId;
    public boolean isLastEditedOrder = false;
    public Integer paddingLeftDp = null;
    public String backgroundColor= null;

    public OrderInfo() {
    }

    public OrderInfo(String title, boolean isGroup) {
        this.title = title;
        this.isGroup = isGroup;
        if (isGroup) {
            // Non-group entries keep ID 0 until a caller sets it.
            this.ID = -100;// fixed ID for group entries
        }
    }

    /**
     * Radius in pixels, passed unchanged to GradientDrawable for each corner.
     */
    private static final int CORNER_RADIUS = 10;

    /**
     * Returns the fallback when the string is null or Color.parseColor rejects it; a rejected
     * string is logged and not rethrown.
     */
    public static int getColor(String color, int fallbackColor) {
        int result = fallbackColor;
        try {
            if (color != null) {
                result = Color.parseColor(color);
            }
        }
        catch ( Exception e) {
            LogEx.e(e);
        }

        return result;
    }

    /**
     * Converts the dp value with the display metrics and truncates the result to an int; with no
     * padding set, it returns 0.
     */
    public int getPaddingLeftInPixels(Context context) {
        if (paddingLeftDp != null) {
            Resources resources = context.getResources();
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingLeftDp, resources.getDisplayMetrics());
        }
        else {
            return 0;
        }
    }

    /**
     * The named icon wins; otherwise a text overlay produces a bordered rounded badge; with
     * neither, the icon is cleared. The named icon branch leaves the overlay text and color fields
     * as they were.
     */
    public void setIconLeftDrawable(String iconName, String textOverlay, String fillColor, String textOverlayColor, ContextWrapper context) {
        if (iconName != null) {
            this.iconLeft = RessourcesHelper.getDrawableByName(iconName, context);
        }
        else if (textOverlay != null) {
            final GradientDrawable d = new GradientDrawable();

            d.setShape(GradientDrawable.RECTANGLE);
            // Eight values, an x and y radius for each of the four corners.
            d.setCornerRadii(new float[]{CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS});

            // Missing or unparseable colors fall back to a white fill and black overlay text; the
            // border is always 3 pixels wide in the dark grey resource color.
            d.setColor(getColor(fillColor, Color.WHITE));
            d.setStroke(3, ContextCompat.getColor(context, R.color.obvitix_grey_dark));

            this.iconLeft =d ;
            this.iconLeftTextOverlay = textOverlay;

            this.iconLeftTextOverlayColor = getColor(textOverlayColor, Color.BLACK);
        }
        else {
            this.iconLeft = null;
        }
    }
}
