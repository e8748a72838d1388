package de.obvitix.mobile.android.spedionapp.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;

/**
 * Square view that draws ic_arrow, tinted with the theme's card_icon colour and rotated by the
 * angle given to setRotationOfArrow.
 */
public class ArrowView extends View
{

    private float   rotation         = 0.0f;

    /**
     * Lower bound in pixels for each side of the square.
     */
    private int     minWidthAndHeight = 64;

    Drawable arrowDrawable;

    // Constructor that is called when inflating a view from XML. This is called
    // when a view is being constructed from an XML file, supplying attributes
    // that were specified in the XML file. This version uses a default style of
    // 0, so the only attribute values applied are those in the Context's Theme
    // and the given AttributeSet.

    // The method onFinishInflate() will be called after all children have been
    // added.

    public ArrowView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    // Perform inflation from XML and apply a class-specific base style from a
    // theme attribute or style resource. This constructor of View allows
    // subclasses to use their own base style when they are inflating. For
    // example, a Button class's constructor would call this version of the
    // super class constructor and supply R.attr.buttonStyle for defStyleAttr;
    // this allows the theme's button style to modify all of the base view
    // attributes (in particular its background) as well as the Button class's
    // attributes.

    public ArrowView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    // Simple constructor to use when creating a view from code.
    public ArrowView(Context context)
    {
        super(context);
        init(context);
    }

    private void init(Context context)
    {
        arrowDrawable = ContextCompat.getDrawable(context, R.drawable.ic_arrow);
    }

    /**
     * Returns the arrow angle from setRotationOfArrow, not View's own rotation property. Only the
     * canvas is rotated, so the view's bounds stay upright.
     */
    @Override
    public float getRotation()
    {
        return rotation;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The saved count lets restoreToCount undo the rotation after drawing.
        int count = canvas.save();

        // Get the height and width of the canvas
        int width = getWidth();
        int height = getHeight();

        // Calculate the center of the canvas
        int centerX = width / 2;
        int centerY = height / 2;

        // Tint the arrow with the theme's icon color
        DrawableCompat.setTint(arrowDrawable, DarkModeHelper.getColorFromAttribute(getContext(), R.attr.card_icon));

        // Set the dimensions of the Drawable object to the width and height of the canvas
        arrowDrawable.setBounds(0, 0, width, height);

        // Before drawing the Drawable object, rotate the canvas to the angle of the compass needle.

        // Apply the rotation to the canvas in a counterclockwise direction
        canvas.rotate(-getRotation(), centerX, centerY);

        // Draw the Drawable object onto the canvas
        arrowDrawable.draw(canvas);

        // Remove any transformations in the canvas
        canvas.restoreToCount(count);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Do out maths
        int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int originalHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Each side is the smaller spec size, but never below minWidthAndHeight. The spec mode is
        // ignored. Example: 200x120 gives 120x120, and 50x300 gives 64x64.
        final int calculatedDimension = Math.min(originalWidth, originalHeight);

        // Set view size
        if (calculatedDimension >= minWidthAndHeight)
        {
            setMeasuredDimension(calculatedDimension, calculatedDimension);
        }
        else
        {
            setMeasuredDimension(minWidthAndHeight, minWidthAndHeight);
        }
    }

    /**
     * Only stores the angle (in degrees, drawn counterclockwise). The caller must invalidate() for
     * the change to show.
     */
    public void setRotationOfArrow(float rotation)
    {
        this.rotation = rotation;
    }

}
