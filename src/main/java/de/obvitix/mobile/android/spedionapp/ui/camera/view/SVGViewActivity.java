/*
 * Displays an SVG attachment read-only. showPicture loads the SVG text, parses it with AndroidSVG,
 * renders it at its document size into a bitmap and hands that to the base view. Saving, picture
 * results and the right button do nothing. Both the left button and the back press end the
 * activity with RESULT_CANCELED.
 */
package de.obvitix.mobile.android.spedionapp.ui.camera.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.widget.Toast;

import com.caverock.androidsvg.SVG;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IPictureAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedSVGAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SVGAttachment;
import de.obvitix.mobile.android.spedionapp.ui.camera.ImageViewIntent;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.file.FileReader;

import java.io.File;
import java.io.IOException;

public class SVGViewActivity extends AbstractImageViewActivity {
    /**
     * Only an in-memory SVGAttachment yields a name; an SD-card based SVG or any other type gives
     * null.
     */
    @Override
    public String getPictureName() {
        ImageViewIntent intent = new ImageViewIntent(getIntent());
        if (intent.getPicture() instanceof SVGAttachment) {
            return ((SVGAttachment) intent.getPicture()).getName();
        } else {
            return null;
        }

    }

    /**
     * Overridden with an empty body so nothing is written back.
     */
    @Override
    @Deprecated
    protected void saveChanges(boolean closeAfterSave) {
        //deacticveted functionality
    }

    @Override
    protected boolean isTurnButtonEnabled() {
        return false;
    }

    @Override
    protected String getLeftButtonText() {
        return getString(R.string.lbl_back);
    }

    @Override
    protected String getRightButtonText() {
        return null;
    }

    @Override
    protected void onRightButtonClick() {
        //deactivated
    }

    @Override
    @Deprecated
    public void onPictureSaved(boolean closeAfterSave) {
        //deactivated
    }

    /**
     * Always returns null, so no picture is handed out from this viewer.
     */
    @Override
    @Deprecated
    public IPictureAttachment getPicture() {
        // deactivated
        return null;
    }

    @Override
    protected void onBackClick() {
        setResult(Activity.RESULT_CANCELED, getIntent());
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onLeftButtonClick() {
        setResult(Activity.RESULT_CANCELED, getIntent());
        finish();
    }

    @Override
    public void showPicture() {
        // The attachment type decides the source: the bytes of an SVGAttachment, or the file at
        // getUrl for an SD-card SVG; any other type leaves the view empty.
        IAttachment pic = new ImageViewIntent(getIntent()).getPicture();

        String svgString = null;
        SVGAttachment svgAttachment = null;
        if (pic instanceof SVGAttachment) {
            svgAttachment = (SVGAttachment) pic;
            // The bytes are decoded with the platform default charset.
            svgString = new String(svgAttachment.getData(this));
        } else if (pic instanceof SDCardBasedSVGAttachment) {
            SDCardBasedSVGAttachment sdCardSvgAttachment = (SDCardBasedSVGAttachment) pic;
            try {
                svgString = FileReader.getTextFromFile(new File(sdCardSvgAttachment.getUrl()));
            } catch (IOException e) {
                // A read failure is only logged; svgString stays null and nothing is drawn.
                LogEx.e(e);
            }
        } else {
            return;
        }


        // Null or empty text shows nothing and no toast.
        if (svgString != null && svgString.length() != 0) {
            SVG svg = null;

            try {
                svg = SVG.getFromString(svgString);
            } catch (Exception e) {
                LogEx.e("SVG failed in cause of incorrect svgString", e);
                Toast.makeText(SVGViewActivity.this, getString(R.string.svg_not_available), Toast.LENGTH_SHORT).show();
            }

            if (svg != null) {
                // Width and height are truncated to ints, e.g. 0.6 becomes 0, so a document
                // smaller than one unit gets the same toast as a parse error.
                int width = (int) svg.getDocumentWidth();
                int height = (int) svg.getDocumentHeight();
                if (width < 1 || height < 1) {
                    Toast.makeText(SVGViewActivity.this, getString(R.string.svg_not_available), Toast.LENGTH_SHORT).show();
                    return;
                }
                Picture picture = svg.renderToPicture(width, height);

                // The picture is copied into a bitmap of the same size for setImage. ARGB_8888
                // takes 4 bytes per pixel, e.g. 500 x 300 is 600,000 bytes.
                Bitmap b = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
                // Drawing the recorded picture onto a canvas over the bitmap fills the bitmap with
                // the rendered SVG.
                Canvas c = new Canvas(b);
                c.drawPicture(picture);

                setImage(b, 0);
                setBackgroundForSignatures(pic);
            }
        }
    }

}
