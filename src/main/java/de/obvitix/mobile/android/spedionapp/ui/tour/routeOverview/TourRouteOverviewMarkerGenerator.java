package de.obvitix.mobile.android.spedionapp.ui.tour.routeOverview;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;

public class TourRouteOverviewMarkerGenerator {
    //region Methods

    /**
     * Adds a marker with attributes to the given place
     *
     * @param map     the Google Map
     * @param place   the place
     * @param context the context
     */
    public static Marker addPlaceMarker(GoogleMap map, Place place, Context context) {
        // Each place gets its own pin, tinted with the place's state colour and labelled with its
        // index.
        BitmapDescriptor icon = getPlaceMarkerBitmapDescriptor(place.getStateColor((ContextWrapper) context), place.getIndex(), context);
        return map.addMarker(new MarkerOptions().
                icon(icon).
                position(place.getLatLng()));
    }

    /**
     * Generates a bitmap with image shadow, with given image
     *
     * @param bitmap  the image, which should be shadowed
     * @param height  the height from the shadowing image
     * @param width   the width from the shadowing image
     * @param color   the shadowing image color
     * @param size    the shadow size
     * @param dx      the horizontal offset of the shadow
     * @param dy      the vertical offset of the shadow
     * @return bitmapWith shadow
     */
    private static Bitmap addShadow(Bitmap bitmap, int height, int width, int color, int size, float dx, float dy) {
        // An ALPHA_8 mask stores only coverage, which is all the blur below needs to shape the
        // shadow.
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);

        Matrix scaleToFit = new Matrix();
        RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The target area shrinks by the offset so the shifted copy still fits the output. For
        // example, width 40 and dx 0.7 leave 39.3 px for the image.
        RectF dst = new RectF(0, 0, width - dx, height - dy);
        // CENTER keeps the aspect ratio, so the image may not fill the whole target area.
        scaleToFit.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);

        Matrix dropShadow = new Matrix(scaleToFit);
        dropShadow.postTranslate(dx, dy);

        Canvas maskCanvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskCanvas.drawBitmap(bitmap, scaleToFit, paint);
        // SRC_OUT keeps the shifted copy only where the first draw left no coverage. The mask ends
        // up as a sliver beside the image, not under it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        maskCanvas.drawBitmap(bitmap, dropShadow, paint);

        BlurMaskFilter filter = new BlurMaskFilter(size, BlurMaskFilter.Blur.NORMAL);
        // The reset drops the SRC_OUT mode so it cannot carry over into the final draws.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setMaskFilter(filter);
        paint.setFilterBitmap(true);

        Bitmap ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas retCanvas = new Canvas(ret);
        // The blurred shadow is drawn first. The image then goes on top with the unshifted matrix,
        // so it covers everything but the offset edge.
        retCanvas.drawBitmap(mask, 0, 0, paint);
        retCanvas.drawBitmap(bitmap, scaleToFit, null);
        // Only the returned bitmap is kept, so the mask is recycled here.
        mask.recycle();

        return ret;
    }

    /**
     * Generate the default bitmap for the place marker
     *
     * @param color   the color
     * @param index   the index of the place
     * @param context the context
     * @return the generated bitmap
     */
    public static Bitmap getPlaceMarkerBitmap(int color, int index, Context context) {
        String name = String.valueOf(index);

        Drawable icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_place_marker, null);
        if (icon != null) {
            DrawableCompat.setTint(icon, color);
        }

        Bitmap bitmap;
        if (icon != null) {
            // A drawable with empty bounds draws nothing, so the bounds are set to the intrinsic
            // size before drawing.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        } else
            bitmap = null;

        Paint textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.text_size_medium));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        Canvas canvas = null;
        if (bitmap != null) {
            canvas = new Canvas(bitmap);
            icon.draw(canvas);
        }

        Rect textBounds = new Rect();
        textPaint.getTextBounds(name, 0, name.length(), textBounds);

        // Align.CENTER centres the text horizontally. textBounds.top is negative, so the baseline
        // sits below the centre. For example, a top of -30 puts it 10 px lower.
        if (canvas != null)
            canvas.drawText(name, canvas.getWidth() / 2.0f, canvas.getHeight() / 2.0f - textBounds.top / 3.0f, textPaint);

        // The output keeps the icon's size, with a black shadow of blur radius 1 offset 0.7 px to
        // the right only.
        return addShadow(bitmap, bitmap.getHeight(), bitmap.getWidth(), Color.BLACK, 1, 0.7f, 0);
    }

    /**
     * Generates a google bitmap description for the place marker
     *
     * @param color   the color
     * @param index   the index of the place
     * @param context the context
     * @return the bitmap descriptor
     */
    private static BitmapDescriptor getPlaceMarkerBitmapDescriptor(int color, int index, Context context) {
        Bitmap bitmap = TourRouteOverviewMarkerGenerator.getPlaceMarkerBitmap(color, index, context);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
    //endregion
}
