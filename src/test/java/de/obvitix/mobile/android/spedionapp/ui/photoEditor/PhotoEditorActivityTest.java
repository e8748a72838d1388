/*
 * Follows a photo from the app's gallery folder through ImageViewerActivity into
 * PhotoEditorActivity and back, with ScreenServiceRule starting each screen. Each step takes the
 * intent the previous screen started for a result and starts the next screen with it, so the chain
 * uses the intents the app itself builds. The first test writes a small JPEG into the gallery path
 * and adds text in the editor. It then picks the second save choice and checks that the original
 * stays while a copy with an _e1 suffix is returned and written. The second test checks the
 * viewer's image matrix after a quarter turn.
 */
package de.obvitix.mobile.android.spedionapp.ui.photoEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedPictureAttachment;
import de.obvitix.mobile.android.spedionapp.ui.camera.ImageViewIntent;
import de.obvitix.mobile.android.spedionapp.ui.camera.view.ImageViewerActivity;
import de.obvitix.mobile.android.spedionapp.ui.gallery.GalleryActivity;
import de.obvitix.mobile.android.spedionapp.ui.gallery.GalleryHelper;

/** A gallery photo opened in the viewer is annotated with a text and saved as a copy. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorActivityTest {

    /** Named as the camera names its photos. */
    private static final String PHOTO = "HH-OX1_Muster_15122026_101500.jpg";

    @Rule
    public ScreenServiceRule env = new ScreenServiceRule();

    @Test
    public void textIsWrittenOnAGalleryPhotoAndSavedAsCopy() throws Exception {
        File dir = new File(GalleryHelper.getGalleryPath(env.app));
        // The gallery folder may not exist yet in a fresh test application, so it is created
        // before the file is written.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, PHOTO))) {
            // A blank 64 by 48 bitmap, compressed as JPEG at quality 80, is enough for the gallery
            // to list and the viewer to decode.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        GalleryActivity gallery = env.start(GalleryActivity.class);
        RecyclerView list = gallery.findViewById(R.id.galleryListView);
        // The gallery fills its list asynchronously, so the test waits for exactly one item.
        env.await(() -> list.getAdapter().getItemCount() == 1);
        // A RecyclerView creates child views only when laid out; measuring and laying it out at
        // 1000 by 3000 gives a child 0 to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        list.getChildAt(0).performClick();
        // Robolectric records the started intent instead of launching; the click must have started
        // the viewer for a result.
        Intent view = Shadows.shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(ImageViewerActivity.class.getName(), view.getComponent().getClassName());

        ImageViewerActivity viewer = env.start(ImageViewerActivity.class, view);
        // The edit button is clicked only after it has become visible.
        env.await(() -> viewer.findViewById(R.id.btn_imageview_edit).getVisibility() == View.VISIBLE);
        viewer.findViewById(R.id.btn_imageview_edit).performClick();
        ShadowActivity.IntentForResult edit = Shadows.shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(PhotoEditorActivity.class.getName(), edit.intent.getComponent().getClassName());

        PhotoEditorActivity editor = env.start(PhotoEditorActivity.class, edit.intent);
        editor.findViewById(R.id.btn_text).performClick();
        // The text dialog is the latest dialog shown after pressing the text button.
        Dialog textDialog = ShadowDialog.getLatestDialog();
        ((EditText) textDialog.findViewById(R.id.et_dialog_text)).setText("Damage left door");
        textDialog.findViewById(R.id.btn_dialog_ok).performClick();
        Shadows.shadowOf(editor).clickMenuItem(R.id.save_menu_item);
        ShadowLooper.idleMainLooper();
        // Save from the options menu opens a save-as dialog once the main looper has run.
        AlertDialog saveAs = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = saveAs.getListView();
        // Item 1 in the save-as list is the choice that writes a copy, as the file-name assertions
        // below show.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        saveAs.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Saving does not finish within the click, so the test waits until the editor is
        // finishing.
        env.await(editor::isFinishing);

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(editor).getResultCode());
        PhotoEditorBundle result = new PhotoEditorIntent(Shadows.shadowOf(editor).getResultIntent()).getPhotoEditorBundle();
        // The copy keeps the original base name, with _e1 inserted before the extension.
        assertEquals("HH-OX1_Muster_15122026_101500_e1.jpg", result.getPicture().getName());
        // The copy may be written after the result is set, so the test waits until the folder
        // holds two files: the untouched original and the copy.
        env.await(() -> dir.list().length == 2);
        List<String> files = Arrays.asList(dir.list());
        assertTrue(files.toString(), files.contains(PHOTO) && files.contains(result.getPicture().getName()));
    }

    /** A wide photo turned a quarter in the viewer still fits the screen. */
    @Test
    public void turnedPhotoFitsTheScreen() throws Exception {
        File photo = new File(GalleryHelper.getGalleryPath(env.app), PHOTO);
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // 96 by 32 is three times wider than high, so after a quarter turn the image is tall
            // and must be scaled down to fit.
            Bitmap.createBitmap(96, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        ImageViewerActivity viewer = env.start(ImageViewerActivity.class,
                new ImageViewIntent(new SDCardBasedPictureAttachment(photo.getAbsolutePath(), PHOTO, false, false), true, true));
        viewer.findViewById(R.id.btn_imageview_turn).performClick();
        ImageView image = (ImageView) ((ViewGroup) viewer.findViewById(R.id.image_container)).getChildAt(0);
        // The source bitmap's corners (0,0) and (96,32), mapped through the view's image matrix
        // into view coordinates.
        float[] corners = {0, 0, 96, 32};
        image.getImageMatrix().mapPoints(corners);
        android.view.Display display = viewer.getWindowManager().getDefaultDisplay();
        // Absolute differences are used because a rotation can swap the order of the mapped
        // corners; each extent must fit the display.
        assertTrue(Arrays.toString(corners), Math.abs(corners[3] - corners[1]) <= display.getHeight()
                && Math.abs(corners[2] - corners[0]) <= display.getWidth());
    }
}
