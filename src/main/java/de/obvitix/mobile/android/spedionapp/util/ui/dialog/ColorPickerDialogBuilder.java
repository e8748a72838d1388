/*
 * Builds an alert dialog whose content is a grid of round colour swatches, at most four per row,
 * one per BrushColor. createView lays out the grid and installs it with setView, so it must be
 * called before create or show. Each swatch is a ring tinted with the theme's contrast colour,
 * with a filled circle in the brush colour drawn on top. Tapping a swatch calls the given listener
 * with that colour. Nothing here dismisses the dialog, so closing it is left to the caller.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.photoeditor.BrushColor;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerDialogBuilder extends AlertDialog.Builder {
    private final Context context;

    public ColorPickerDialogBuilder(Context context) {
        super(context);

        this.context = context;
    }

    /**
     * An empty array yields no rows, so the dialog shows only the padded empty layout.
     */
    public void createView(BrushColor[] brushColors, final BrushColor.OnColorChangedListener onClickListener) {
        // split the colors into rows of at most four
        List<ArrayList<BrushColor>> colorRows = new ArrayList<ArrayList<BrushColor>>();
        for (BrushColor brushColor:brushColors) {
            // Only true on the first colour; it seeds the first row.
            if(colorRows.size() == 0) {
                colorRows.add(new ArrayList<BrushColor>());
            }
            ArrayList<BrushColor> currentRow = colorRows.get(colorRows.size() -1);
            // A new row starts once the last one holds four; for example, 10 colours give rows of
            // 4, 4 and 2.
            if(currentRow.size() >= 4) {
                colorRows.add(new ArrayList<BrushColor>());
                colorRows.get(colorRows.size() -1).add(brushColor);
            } else {
                currentRow.add(brushColor);
            }
        }

        LinearLayout dialogLayout = new LinearLayout(context);
        LinearLayout.LayoutParams dialogLayoutLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialogLayout.setLayoutParams(dialogLayoutLayoutParams);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        // Padding values here and on the swatches are raw pixels, not dp.
        dialogLayout.setPadding(10, 10, 10, 10);

        for (ArrayList<BrushColor> brushcolorRow: colorRows) {
            LinearLayout currentRow = new LinearLayout(context);
            LinearLayout.LayoutParams currentRowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            currentRow.setLayoutParams(currentRowLayoutParams);
            currentRow.setGravity(Gravity.CENTER);
            currentRow.setOrientation(LinearLayout.HORIZONTAL);

            for(final BrushColor brushColor: brushcolorRow) {
                RelativeLayout colorImageViewContainerParent = new RelativeLayout(context);
                LinearLayout.LayoutParams colorImageViewParentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                colorImageViewContainerParent.setLayoutParams(colorImageViewParentLayoutParams);
                colorImageViewContainerParent.setPadding(4, 4, 4, 4);

                // Converts 85 dp to pixels; on a screen with density 2 this gives 170.
                float imageViewDimensionFloat = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, context.getResources().getDisplayMetrics());
                int imageViewDimension = (int)imageViewDimensionFloat;
                LinearLayout.LayoutParams colorContainerParentParams = new LinearLayout.LayoutParams(imageViewDimension, imageViewDimension);
                // Replaces the wrap-content params set just above, so each swatch cell is a fixed
                // square of that size.
                colorImageViewContainerParent.setLayoutParams(colorContainerParentParams);

                RelativeLayout.LayoutParams colorImageViewLayoutParams = new RelativeLayout.LayoutParams(imageViewDimension, imageViewDimension);
                colorImageViewLayoutParams.alignWithParent = true;

                // The ring goes in first and the filled circle second, so the fill is drawn on top
                // and its 4 px padding lets the ring show around it.
                ImageView circle = new ImageView(context);
                circle.setImageResource(R.drawable.circle);
                circle.setLayoutParams(colorImageViewLayoutParams);
                circle.setImageTintList(ColorStateList.valueOf(DarkModeHelper.getColorFromAttribute(context, R.attr.contrastToBackgroundPrimaryColor)));

                ImageView fill = new ImageView(context);
                fill.setLayoutParams(colorImageViewLayoutParams);
                fill.setPadding(4, 4, 4, 4);
                fill.setImageResource(R.drawable.circle_filled);
                // getColor() is used as a colour resource id, which ContextCompat resolves to the
                // actual ARGB value.
                fill.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, brushColor.getColor())));

                colorImageViewContainerParent.addView(circle);
                colorImageViewContainerParent.addView(fill);
                // The whole cell, not just the circles, takes the tap.
                colorImageViewContainerParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickListener.onColorChanged(brushColor);
                    }
                });
                currentRow.addView(colorImageViewContainerParent);
            }

            dialogLayout.addView(currentRow);
        }

        setView(dialogLayout);
    }
}
