package de.obvitix.mobile.android.spedionapp.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.ui.camera.view.FotoSavePreviewActivity;
import de.obvitix.mobile.android.spedionapp.ui.gallery.GalleryHelper;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/** With the system camera configured, the photo taken there is shown in the save preview and saved into the gallery. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Rule
    public ScreenServiceRule env = new ScreenServiceRule();

    /** The system camera is configured and a camera app is installed. */
    private void systemCamera() throws Exception {
        env.startService();
        PrefsHelper.savePref(env.app, "EXTERNAL_CAMERA_APP_ENABLED", "true");
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        Shadows.shadowOf(env.app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        Shadows.shadowOf(env.app.getPackageManager()).addIntentFilterForActivity(camera, filter);
    }

    @Test
    public void photoFromSystemCameraGoesToThePreview() throws Exception {
        systemCamera();

        CameraActivity screen = env.start(CameraActivity.class);

        ShadowActivity.IntentForResult capture = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera app writes its photo where it was told
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        File target = new File(FileHelper.getTempFolder(), output.getLastPathSegment());
        assertTrue(target.exists());
        try (OutputStream out = new FileOutputStream(target)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Shadows.shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult[] preview = new ShadowActivity.IntentForResult[1];
        env.await(() -> (preview[0] = Shadows.shadowOf(screen).getNextStartedActivityForResult()) != null);
        assertEquals(FotoSavePreviewActivity.class.getName(), preview[0].intent.getComponent().getClassName());

        // the driver keeps the photo: the preview saves it and the camera screen closes
        FotoSavePreviewActivity previewScreen = env.start(FotoSavePreviewActivity.class, preview[0].intent);
        previewScreen.findViewById(R.id.btn_imageview_rightbutton).performClick();
        env.await(previewScreen::isFinishing);
        assertEquals(FotoSavePreviewActivity.RESULT_SAVE, Shadows.shadowOf(previewScreen).getResultCode());
        // saved into the gallery; the camera stays open for the next photo
        File[] gallery = new File(GalleryHelper.getGalleryPath(env.app)).listFiles();
        assertEquals(1, gallery.length);
        assertTrue(gallery[0].getName().endsWith(".jpg") && gallery[0].length() > 0);
    }

    @Test
    public void cancelledPhotoLeavesNoFileAndClosesTheCamera() throws Exception {
        systemCamera();
        CameraActivity screen = env.start(CameraActivity.class);
        ShadowActivity.IntentForResult capture = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        File target = new File(FileHelper.getTempFolder(), ((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        assertTrue(target.exists());

        Shadows.shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);

        assertTrue(!target.exists());
        assertTrue(screen.isFinishing());
        assertNull(Shadows.shadowOf(screen).getNextStartedActivityForResult());
    }
}
