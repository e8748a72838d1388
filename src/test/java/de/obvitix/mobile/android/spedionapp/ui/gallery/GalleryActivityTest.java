/*
 * Writes two small JPEG photos with set modification times into the folder GalleryHelper reports,
 * opens the gallery as a get-content picker, and clicks its first row. That click must open the
 * image chooser for the newer photo. The test then starts the chooser by hand with the same
 * intent, confirms it, and feeds the chooser's result back to the gallery. The gallery must then
 * finish, returning exactly that photo as a picture result.
 */
package de.obvitix.mobile.android.spedionapp.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IPictureAttachment;
import de.obvitix.mobile.android.spedionapp.ui.camera.ImageViewIntent;
import de.obvitix.mobile.android.spedionapp.ui.camera.PictureResultIntent;
import de.obvitix.mobile.android.spedionapp.ui.camera.view.GalleryImageChooserActivity;

/** "choose from gallery" lists the saved photos, newest first, and hands the chosen one back. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Rule
    public ScreenServiceRule env = new ScreenServiceRule();

    /**
     * Writes a 32x24 bitmap as a JPEG at quality 80, so the file is a real image. The modification
     * time is set after the stream closes, because writing would overwrite it.
     */
    private File photo(String name, long modified) throws Exception {
        File dir = new File(GalleryHelper.getGalleryPath(env.app));
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        f.setLastModified(modified);
        return f;
    }

    @Test
    public void chosenPhotoIsHandedBack() throws Exception {
        photo("older.jpg", 1_700_000_000_000L);
        // The two times are 600,000 ms (ten minutes) apart, and the newer file is expected at the
        // top of the list.
        photo("newer.jpg", 1_700_000_600_000L);
        // as AttachmentChooser.getPhotoFromGalleryIntent(1) asks for one photo
        Intent choose = new Intent(env.app, GalleryActivity.class).setAction(Intent.ACTION_GET_CONTENT)
                .putExtra("DISABLE_ACTION_BAR_BUTTONS", true).putExtra("withResult", true);
        GalleryActivity gallery = env.start(GalleryActivity.class, choose);

        RecyclerView list = gallery.findViewById(R.id.galleryListView);
        // The list fills in the background; once both files are listed, the empty-gallery view
        // must be gone.
        env.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, gallery.findViewById(R.id.gallery_no_entry).getVisibility());
        // The manual measure and layout create the row views, so getChildAt(0) is the top row,
        // which holds newer.jpg.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        list.getChildAt(0).performClick();

        // The request intent is kept, because it both starts the chooser and routes the chooser's
        // result back to the gallery.
        ShadowActivity.IntentForResult shown = Shadows.shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(GalleryImageChooserActivity.class.getName(), shown.intent.getComponent().getClassName());
        assertEquals("newer.jpg", new ImageViewIntent(shown.intent).getPicture().getName());

        // Robolectric records the start without running the activity, so the chooser is created
        // here from the recorded intent.
        GalleryImageChooserActivity chooser = env.start(GalleryImageChooserActivity.class, shown.intent);
        chooser.findViewById(R.id.btn_imageview_rightbutton).performClick();
        env.await(chooser::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(chooser).getResultCode());
        // The chooser's result is delivered to the gallery as the answer to its recorded request.
        Shadows.shadowOf(gallery).receiveResult(shown.intent, Activity.RESULT_OK, Shadows.shadowOf(chooser).getResultIntent());
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(gallery).getResultCode());
        // The chosen pictures are read from the gallery's own result intent; exactly one,
        // newer.jpg, is expected.
        java.util.List<IPictureAttachment> chosen = new PictureResultIntent(Shadows.shadowOf(gallery).getResultIntent()).getPictures(gallery);
        assertEquals(1, chosen.size());
        assertEquals("newer.jpg", chosen.get(0).getName());
    }
}
