/*
 * Captures a photo either through an in-app camera preview or through an external camera app
 * chosen by a preference. It turns the result into a picture attachment in the gallery folder and
 * hands that attachment to a preview activity. In preview mode, the surface callbacks open the
 * rear camera, choose picture and preview sizes and start the preview on pool threads. A shutter
 * tap requests a fresh GPS position, focuses, records the device orientation and takes a JPEG. In
 * external mode, onResume launches the capture intent with a temp file as output, and
 * onActivityResult decodes that file. Both paths end in one shared processing task that
 * downscales, optionally stamps the time, stores metadata, rotates and reports progress to a
 * dialog.
 */
package de.obvitix.mobile.android.spedionapp.ui.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.base.util.info.BaseDeviceInfoHelper;
import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsInfo;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsPositionGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IPictureAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedPictureAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.metadata.MetaData;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.metadata.MetaDataStorage;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.camera.view.FotoSavePreviewActivity;
import de.obvitix.mobile.android.spedionapp.ui.camera.view.FotoSendPreviewActivity;
import de.obvitix.mobile.android.spedionapp.ui.gallery.GalleryHelper;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.util.attachment.AttachmentHelper;
import de.obvitix.mobile.android.spedionapp.util.bitmap.BitmapHelper;
import de.obvitix.mobile.android.spedionapp.util.bitmap.IProgressListener;
import de.obvitix.mobile.android.spedionapp.util.handler.ThreadPoolAsyncTask;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceEnvironmentHelper;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.sensor.DeviceOrientation;
import de.obvitix.mobile.android.spedionapp.util.sensor.DeviceOrientationFactory;
import de.obvitix.mobile.android.spedionapp.util.sensor.ExifHelper;
import de.obvitix.mobile.android.spedionapp.util.sensor.IDeviceOrientationListener;
import de.obvitix.mobile.android.spedionapp.util.sensor.IDeviceOrientationSensor;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.log.LogHelper;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds camera, zoom, orientation and external-capture state that is shared between UI callbacks,
 * pool-thread tasks and lifecycle methods. As a data-service client, it receives GPS positions
 * through the get-bundle visitor.
 */
public class CameraActivity extends AbstractDataServiceClient implements Serializable
                                                                                 {
    /**
     * Boolean intent extra read in onCreate. True routes the processed picture to the send
     * preview; false or missing routes it to the save preview.
     */
    public final static String EXTRA_USE_SEND_PICTURE_PREVIEW = "useSendPicturePreviewActivity";
    private static final long serialVersionUID = -6036228871982038701L;

    public static final int REQUEST_CODE = 3857;

    /**
     * Request code for the external capture intent, matched in onActivityResult.
     */
    private static final int REQUEST_EXTERNAL_CAMERA = 3858;

    /**
     * Request code for the preview activity that is started after a picture has been processed.
     */
    private static final int SELECT_PICTURE_ACTIVITY_RESULT = 3011;
    /**
     * Saved-state keys for the external-capture flags and the temp file. With them, a recreated
     * activity neither relaunches the camera app nor loses the file that app writes to.
     */
    private static final String KEY_CAMERA_STARTED = "KEY_CAMERA_STARTED";
    private static final String KEY_START_CAMERA_ON_RESUME = "KEY_START_CAMERA_ON_RESUME";
    private static final String KEY_EXTERNAL_IMAGE_FILE = "KEY_EXTERNAL_IMAGE_FILE";
    /**
     * Volatile because the UI thread, the pool-thread setup tasks and the lifecycle methods all
     * read and replace it. Null means no open camera, and each user checks for that first.
     */
    private volatile Camera camera = null;
    /**
     * Zoom state backed by the camera's string parameters. zoomLevel is reread before each change,
     * zoomStep is derived from the maximum, and 0 in maxZoomLevel means the maximum has not been
     * read yet.
     */
    private int zoomLevel = 0;
    private int zoomStep = 5;
    private int maxZoomLevel = 0;
    /**
     * Null until the first zoom request, then cached for the activity's life. This includes a
     * false that was cached while no camera was open.
     */
    private Boolean isZoomSupported = null;
    /**
     * The value -1 means not yet loaded from preferences; after the first load, this field holds
     * the limit in pixels.
     */
    private long maxCameraResolutionInPixel = -1;
    private IDeviceOrientationSensor deviceOrientationSensor;
    /**
     * Orientation recorded right before takePicture. Once it is set, getPictureRotation uses it
     * instead of the live sensor value.
     */
    private DeviceOrientation deviceOrientationAtTakePicture = null;
    /**
     * Temp file handed to the external camera app as its output. It is kept in saved state, and it
     * is deleted after decoding or when the capture is cancelled.
     */
    private File externalImageFile = null;
    /**
     * Together with isCameraAlreadyStarted, this gates onResume: the capture intent is launched
     * only when this flag is true and no capture is running. It is cleared when the camera app
     * returns and set again when the preview activity returns, so capture restarts after a
     * discarded picture.
     */
    private boolean startExternalCameraInOnResume = true;
    private boolean isCameraAlreadyStarted = false;

    /**
     * Latest position from the data service, written into the picture metadata. It is still null
     * if no answer has arrived yet.
     */
    private GpsInfo lastGPSInfo = null;
    private boolean useSendPicturePreviewActivity = false;
    private String CAMERA_ERROR_FRAGMENT_TAG;
    /**
     * Shutter button. It first asks for a fresh GPS position so the visitor can copy it into the
     * camera parameters, then focuses and shoots. On an emulator, autofocus is skipped and the
     * callback is invoked directly with false. Any exception is only logged.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(final View v) {
            try {
                if (camera != null) {
                    LogEx.v("Camera - Take Pic");
                    get(new GpsPositionGetBundle().buildBundle());
                    if (!DeviceInfoHelper.isAndroidEmulator()) {
                        camera.autoFocus(autoFocusFinishedAndTakePicktureCallback);
                    } else {
                        autoFocusFinishedAndTakePicktureCallback.onAutoFocus(false, camera);
                    }
                }
            } catch (final Exception ex) {
                LogEx.e(ex);
            }
        }
    };

    /**
     * Runs after focusing, whether or not focus succeeded. The orientation is read before
     * takePicture so the stored angle matches the moment of capture. Failures show the
     * take-picture error dialog.
     */
    private final Camera.AutoFocusCallback autoFocusFinishedAndTakePicktureCallback = new Camera.AutoFocusCallback() {
        public void onAutoFocus(final boolean success, final Camera camera) {
            LogEx.v("Camera - Autofocus Finished");
            try {
                deviceOrientationAtTakePicture = deviceOrientationSensor.getDeviceOrientation();

                camera.takePicture(null, null, jpegCallback);
            } catch (final Exception ex) {
                LogEx.e(ex);
                showPhotoTakeExceptionDialog(ex, R.string.lbl_camera_take_pic_error);
            }
        }
    };

    /**
     * Used for tap-to-focus on the preview surface; it only logs the result and never takes a
     * picture.
     */
    private final Camera.AutoFocusCallback autoFocusFinishedCallback = new Camera.AutoFocusCallback() {
        public void onAutoFocus(final boolean success, final Camera camera) {
            LogEx.v("Camera - Autofocus Finished Successfuls: " + success);
        }
    };

    /**
     * Receives the JPEG bytes. They are wrapped in a one-element array because the task takes
     * varargs, and processJpegByteArray reads element 0.
     */
    private final Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        public void onPictureTaken(final byte[] imageData, final Camera camera) {
            LogEx.v("Camera: onPictureTaken 1");
            final JpegPictureProcessingAsyncTask processJpegTask = new JpegPictureProcessingAsyncTask();

            processJpegTask.executeOnThreadPool(new byte[][]{imageData});
        }
    };

    /**
     * Handles GPS answers from the data service. The position is always kept for the metadata. It
     * is copied into the camera parameters only when a camera is open, the answer has a location
     * and the device environment allows it. The camera then writes those values into the JPEG's
     * EXIF.
     */
    private final IGetBundleVisitor getBundleVistor = new AbstractGetBundleVistor() {
        @Override
        public void visit(GpsPositionGetBundle text) {
            LogEx.v("Visit GpsPositionGetBundle");
            try {
                lastGPSInfo = text.getPostion();
                // GPS einstellen...
                if (camera != null && lastGPSInfo != null && lastGPSInfo.location != null && DeviceEnvironmentHelper.isCameraGpsParameterSetAllowed()) {
                    final Camera.Parameters parameters = camera.getParameters();
                    parameters.setGpsLatitude(lastGPSInfo.location.latitude);
                    parameters.setGpsLongitude(lastGPSInfo.location.longitude);
                    parameters.setGpsTimestamp(lastGPSInfo.location.timeStamp.getTime());
                    parameters.setGpsAltitude(lastGPSInfo.location.altitude);
                    camera.setParameters(parameters);
                    LogEx.v("camera.setParameters");
                }
            } catch (final Exception e) {
                LogEx.e("Exception: ", e);
            }
        }
    };

    /**
     * surfaceCreated opens the camera and attaches the surface. surfaceChanged picks sizes for the
     * new dimensions and starts the preview. surfaceDestroyed stops and releases the camera. The
     * first two run their work as pool tasks.
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int width, final int height) {
            final SetUpCameraAsyncTask setUpCameraTask = new SetUpCameraAsyncTask();
            setUpCameraTask.executeOnThreadPool(new CameraSetupParams(width, height));
        }

        public void surfaceCreated(final SurfaceHolder surfaceHolder) {
            final StartCameraAsyncTask startCameraTask = new StartCameraAsyncTask();
            startCameraTask.executeOnThreadPool(surfaceHolder);
        }

        // Clears the field after releasing, so later taps, zoom keys and onPause see no camera.
        // onPause does the same, and the null check stops a second release.
        public void surfaceDestroyed(final SurfaceHolder surfaceHolder) {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    };

    /**
     * Liest den aktuellen ZoomLevel der Kamera
     */
    private void actZoomLevel() {
        // Parses the 'zoom' parameter as a double and truncates it; for example, "12" gives 12. A
        // missing or unparsable value throws inside the try and resets zoomLevel to 0. Without a
        // camera, the old value stays.
        if (camera != null) {
            try {
                final String zoomlevel = camera.getParameters().get("zoom");
                zoomLevel = (int) Double.parseDouble(zoomlevel);

            } catch (final Exception e) {
                LogEx.e("Exception: ", e);
                zoomLevel = 0;
            }
        }
    }

    /**
     * Several alternative extras, each asking for the rear lens. They are outside the standard
     * capture contract, so a camera app may ignore any of them.
     */
    private void addCameraFacingBackIntentExtras(final Intent cameraIntent) {
        cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 0);
        cameraIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 0);

        cameraIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", false);
        cameraIntent.putExtra("camerafacing", "back");
        cameraIntent.putExtra("previous_mode", "back");
    }

    /**
     * Returns a mutable copy with the current date and time drawn near one corner, and recycles
     * the input, so callers must use only the returned bitmap. A null config falls back to
     * ARGB_8888. The text size is 32 scaled by display density; for example, 64 px at density 2.0.
     */
    public static Bitmap addTimestampToImage(final Bitmap bm, final ContextWrapper contextWrapper, final int rotation) {
        Bitmap.Config config = bm.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }

        final Bitmap newBitmap = bm.copy(config, true);

        if (!bm.isRecycled()) {
            //Bild recyclen
            bm.recycle();
        }

        int x = 0;
        int y = 0;
        final String timestamp = DateUtilities.getActDateTimeString();
        final float scale = contextWrapper.getResources().getDisplayMetrics().density;
        final Canvas c = new Canvas(newBitmap);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(contextWrapper.getResources().getColor(DarkModeHelper.getColorRessourceIdFromAttribute(contextWrapper, R.attr.darkOrange)));
        // text size in pixels
        paint.setTextSize((int) (32 * scale));
        // The save and restore calls bracket the translate and rotate, so the transform only
        // applies to this one drawText.
        c.save();
        final Rect bounds = new Rect();
        // The text width keeps the stamp inside the image with a 15 px margin. At rotation 0, on a
        // 4000 by 3000 image with 400 px of text, the baseline starts at x 3985 minus 400 = 3585
        // and y 2985. At 90 it starts at x 3985, y 415 and runs upward. Angles other than 0, 90,
        // 180 and 270 leave the text at the origin.
        paint.getTextBounds(timestamp, 0, timestamp.length(), bounds);
        //drehwinkel vom Gerät angegeben in grad  0-360
        if (rotation == 0) {
            x = newBitmap.getWidth() - bounds.width() - 15;
            y = newBitmap.getHeight() - 15;
        } else if (rotation == 90) {
            x = newBitmap.getWidth() - 15;
            y = bounds.width() + 15;
        } else if (rotation == 180) {
            x = bounds.width() + 15;
            y = 15;
        } else if (rotation == 270) {
            x = 15;
            y = newBitmap.getHeight() - bounds.width() - 15;
        }
        //Textposition festlegen
        c.translate(x, y);

        //Canvas entsprechend der Gerätedrehung drehen
        c.rotate(-rotation);

        //Zeitstempel zeichnen
        c.drawText(timestamp, 0, 0, paint);

        c.restore();

        //get the mutable bitmap
        return newBitmap;
    }

    /**
     * Löscht ein Bild
     */
    private void deletePicture(final Intent intent) {
        final IPictureAttachment attachment;
        try {
            // The attachment comes from the 'picture' extra of the preview result. A null intent
            // or a missing extra deletes nothing, and any exception is only logged.
            attachment = (IPictureAttachment) intent.getSerializableExtra("picture");

            if (attachment != null) {
                attachment.delete(this);
            }
        } catch (final Exception ex) {
            LogEx.e(ex);
        }
    }

    private long getMaxCameraResolutionInPixel() {
        // Loads the megapixel preference once and caches it in pixels; for example, "2.5" becomes
        // 2,500,000. If the stored text is not numeric, parseDouble throws to the caller.
        if (maxCameraResolutionInPixel == -1) {
            final String loadPref = PrefsHelper.loadPref(CameraActivity.this, "MAX_CAMERA_RESOLUTION_IN_MEGAPIXEL");
            final double doubleValue = Double.parseDouble(loadPref);
            final Double resolutionInMegaPixel = doubleValue;

            // in Pixel
            maxCameraResolutionInPixel = (long) (resolutionInMegaPixel * 1000000);
        }

        LogEx.v("Camera: maxResolution: " + maxCameraResolutionInPixel);

        return maxCameraResolutionInPixel;
    }

    private int getMaxZoomLevel() {
        // Caches the 'max-zoom' parameter, truncated to an int. A missing or unparsable value
        // caches 1. A parsed 0 is reread on each call, because 0 marks the value as unread. This
        // method needs an open camera.
        if (maxZoomLevel != 0) {
            return maxZoomLevel;
        }

        final String maxzoom = camera.getParameters().get("max-zoom");
        if (maxzoom != null) {
            try {
                maxZoomLevel = (int) Double.parseDouble(maxzoom);
                return maxZoomLevel;
            } catch (final NumberFormatException ex) {
                LogEx.e("Bad max-zoom: " + maxzoom);
            }
        }
        return maxZoomLevel = 1;
    }

    /**
     * Wählt die Bildgröße, deren Pixelanzahl der Ziel-Auflösung am nächsten kommt.
     */
    private Camera.Size getOptimalPictureSize(final List<Camera.Size> sizes, final long maxCameraResolutionInPixel) {
        if (sizes == null)
            return null;

        // Distance is measured in pixel count in either direction, and strict less-than keeps the
        // earlier size on ties. With a 3,000,000 target, 1920x1080 (2,073,600, diff 926,400) loses
        // to 2048x1536 (3,145,728, diff 145,728). Null input returns null.
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        final long targetRes = maxCameraResolutionInPixel;

        for (final Camera.Size size : sizes) {
            final long sizeRes = size.height * size.width;
            final long diff = Math.abs(sizeRes - targetRes);
            LogEx.v("Unterstütze Auflösungen: " + size.width + " - " + size.height + " Resolution = " + (sizeRes) + " TargetResolution=" + targetRes + " Diff=" + diff);

            // resolution nehmen die, der Ziel-Auflösung am nächsten kommt
            if (diff < minDiff) {
                optimalSize = size;
                minDiff = diff;
            }
        }

        return optimalSize;
    }

    /**
     * Wählt die größte Preview-Größe, deren Seitenverhältnis zur Surface und zum Bild passt.
     */
    private Camera.Size getOptimalPreviewSize(final List<Camera.Size> sizes, final int surfaceWidth, final int surfaceHeight, final double targetRatio) {
        if (sizes == null)
            return null;

        // A size qualifies when its width/height ratio is within 0.2 of the surface ratio and
        // within 0.34 of the picture ratio. Pixel counts are compared as longs, and an equal count
        // keeps the size found first.
        final double targetPreviewRatio = (double) surfaceWidth / surfaceHeight;
        Camera.Size optimalSize = null;

        // unterscheidung in Aufösung und höhe. (Nur) Die Auflösung der Preview ist weniger von Bedeutung so lange die Proportionen richtig sind.

        for (final Camera.Size size : sizes) {
            final double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetPreviewRatio) <= 0.2 && Math.abs(ratio - targetRatio) <= 0.34) {

                //die größte passende Preview nehmen
                if (optimalSize != null && (long) optimalSize.height * optimalSize.width >= (long) size.width * size.height) {
                    continue;
                }

                optimalSize = size;
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            // The fallback ignores ratio and takes the size whose height is closest to the surface
            // height. For example, a 1920x1080 surface with a 4:3 picture rejects 1280x720 (1.78
            // is 0.44 from 1.33) and 1440x1080 (1.33 is 0.44 from 1.78). Only the height test then
            // decides.
            LogEx.v("PreviewSize: no matched");
            double minDiff = Double.MAX_VALUE;
            for (final Camera.Size size : sizes) {
                if (Math.abs(size.height - surfaceHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - surfaceHeight);
                }
            }
        }
        LogEx.v("ratio: optimal size:" + optimalSize.width + " - " + optimalSize.height);

        return optimalSize;

    }

    private void getZoomStep() {
        // Above 10 levels a key press moves 5 levels, otherwise 1. This is only called from
        // isZoomSupported, so the step is fixed at the first zoom request.
        if (getMaxZoomLevel() > 10) {
            zoomStep = 5;
        } else {
            zoomStep = 1;
        }
    }

    private boolean isExternalCameraEnabled() {
        // Read fresh on each call, so onCreate and onResume each see the current preference.
        final boolean loadBooleanPref = PrefsHelper.loadBooleanPref(CameraActivity.this, "EXTERNAL_CAMERA_APP_ENABLED");
        return loadBooleanPref;
    }

    private boolean isZoomSupported() {
        // After the first call the cached answer is returned. Only an explicit 'false' in
        // 'zoom-supported' disables zoom; a missing parameter counts as supported.
        if (isZoomSupported != null) {
            return isZoomSupported;
        }
        if (camera != null) {
            final String zoomSuppoted = camera.getParameters().get("zoom-supported");
            getZoomStep();

            if (zoomSuppoted != null) {
                final Boolean parseBoolean = Boolean.parseBoolean(zoomSuppoted);
                if (!parseBoolean) {
                    LogEx.d("isZoomSupported: " + zoomSuppoted);
                    return isZoomSupported = false;
                }
            }

            LogEx.d("isZoomSupported: " + zoomSuppoted);
            return isZoomSupported = true;
        } else {
            return isZoomSupported = false;
        }
    }

    /**
     * Setzt den aktuellen ZoomLevel
     */
    private void setNewZoomLevel() {
        // Writes zoomLevel to both 'zoom' and 'taking-picture-zoom'. The preview is stopped around
        // setParameters and restarted afterwards. Without a camera, this does nothing.
        if (camera != null) {
            camera.stopPreview();
            LogEx.d("setNewZoomLevel: " + zoomLevel);
            final Camera.Parameters cam = camera.getParameters();
            cam.set("zoom", String.valueOf(zoomLevel));
            cam.set("taking-picture-zoom", String.valueOf(zoomLevel));
            camera.setParameters(cam);
            camera.startPreview();
        }
    }

    private void startExternalCamera() {
        // The external app writes its picture into a temp file, passed to it as a FileProvider URI
        // in EXTRA_OUTPUT.
        final Intent callCameraApplicationIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // "android.media.action.IMAGE_CAPTURE"

        try {                // place where to store camera taken picture
            File tempFolder = FileHelper.getTempFolder();

            // If createTempFile throws, externalImageFile keeps its previous value; only when that
            // value is null does the activity finish.
            externalImageFile = File.createTempFile("temp" + getPictureName(), ".tmp", tempFolder);
        } catch (final IOException e) {
            LogEx.e(e);
        }

        if (externalImageFile == null) {
            LogEx.e("Could not create temp file for picture: " + externalImageFile);
            finish();
            return;
        }

        callCameraApplicationIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "de.obvitix.mobile.android.spedionapp.fileprovider", externalImageFile));
        addCameraFacingBackIntentExtras(callCameraApplicationIntent);

        // Marks the capture as running before launching, so a later onResume does not start a
        // second one. If no app handles the intent, the activity finishes.
        if (callCameraApplicationIntent.resolveActivity(getPackageManager()) != null) {
            LogEx.v("startExternalCamera");
            isCameraAlreadyStarted = true;
            startActivityForResult(callCameraApplicationIntent, REQUEST_EXTERNAL_CAMERA);
        } else {
            LogEx.e("No external Camera App installed");
            finish();
        }
    }

    /**
     * The preview class follows the EXTRA_USE_SEND_PICTURE_PREVIEW value. Its result returns to
     * onActivityResult under SELECT_PICTURE_ACTIVITY_RESULT.
     */
    private void startPreviewActivity(final SDCardBasedPictureAttachment picAttachment) {
        // Ergebnis Preview zur Nachbearbeitung anzeigen
        final Intent pictureSelectedIntent = new ImageViewIntent(picAttachment, true, false, useSendPicturePreviewActivity);

        // neue Activity Einstieg
        if (useSendPicturePreviewActivity) {
            pictureSelectedIntent.setClass(this, FotoSendPreviewActivity.class);
        } else {
            pictureSelectedIntent.setClass(this, FotoSavePreviewActivity.class);
        }

        // Starte neue Activity
        startActivityForResult(pictureSelectedIntent, SELECT_PICTURE_ACTIVITY_RESULT);
    }

    /**
     * Hereinzoomen
     */
    private void zoomIn() {
        // Rereads the current level, then moves up by zoomStep, clamped to the maximum. With
        // maximum 30 and step 5, level 28 goes to 30. At the maximum, nothing is written.
        if (!isZoomSupported()) {
            return;
        }
        LogEx.d("MaxZoom: " + getMaxZoomLevel());
        actZoomLevel();
        if (zoomLevel < getMaxZoomLevel()) {
            if (zoomLevel + this.zoomStep <= getMaxZoomLevel()) {
                zoomLevel = zoomLevel + this.zoomStep;
                setNewZoomLevel();
            } else {
                zoomLevel = getMaxZoomLevel();
                setNewZoomLevel();
            }
        }
    }

    /**
     * heraus zoomen
     */
    private void zoomOut() {
        // Same pattern downward, clamped at 0: with step 5, level 3 goes to 0. At 0, nothing is
        // written.
        if (!isZoomSupported()) {
            return;
        }
        LogEx.d("MaxZoom: " + getMaxZoomLevel());
        actZoomLevel();
        if (zoomLevel > 0) {
            if (zoomLevel - this.zoomStep >= 0) {
                zoomLevel = zoomLevel - this.zoomStep;
                setNewZoomLevel();
            } else {
                zoomLevel = 0;
                setNewZoomLevel();
            }
        }
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lbl_toolbox_camera);
    }

    @Override
    public List<DataType> getDataTypes() {
        return new ArrayList<DataType>();
    }

    protected String getPictureName() {
        // Name from AttachmentHelper with a .jpg suffix. It serves both as the temp-file prefix
        // and as the gallery file name.
        return AttachmentHelper.getAttachmentFileNameWithVehicleDriverAndTimestamp(".jpg",this);
    }

    public int getPictureRotation() {
        // Falls back to the live sensor only when nothing was recorded at capture, and stores that
        // value so later calls in the same processing run agree. Without a sensor, which is the
        // case when the activity was created in external mode, the result is 0.
        if (deviceOrientationAtTakePicture == null) {
            if (deviceOrientationSensor != null) {
                deviceOrientationAtTakePicture = deviceOrientationSensor.getDeviceOrientation();
            }
        }

        if (deviceOrientationAtTakePicture == null) {
            return 0;
        }

        int degrees = 0;
        // UP maps to 270, LEFT to 0, DOWN to 90 and RIGHT to 180. Any other value keeps 0.
        switch (deviceOrientationAtTakePicture) {
            case UP:
                LogEx.v("Orienttal = Oben");
                degrees = 270;
                break;
            case LEFT:
                LogEx.v("Orienttal = Links");
                degrees = 0;
                break;
            case DOWN:
                LogEx.v("Orienttal = Unten");
                degrees = 90;
                break;
            case RIGHT:
                LogEx.v("Orienttal = Rechts");
                degrees = 180;
                break;
            default:
                LogEx.v("Orienttal = ???");
                break;
        }

        // On one device model, 180 is added to every angle, and the sum is not reduced modulo 360.
        if (Build.MODEL.equals("Nexus 5X")) {
            degrees += 180;
        }

        return degrees;
    }

    public boolean isAddTimestampToImageEnabled() {
        return PrefsHelper.loadBooleanPref(this, "CAMERA_ADD_TIMESTAMP_TO_IMAGE");
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        LogEx.v("Camera result: " + requestCode + ": " + resultCode + " ");
        // zurück von der anderen activity?
        if (requestCode == SELECT_PICTURE_ACTIVITY_RESULT) {
            startExternalCameraInOnResume = true;

            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, data);
                finish();
            } else if (resultCode == Activity.RESULT_CANCELED || resultCode == FotoSavePreviewActivity.RESULT_DELETE) {
                deletePicture(data);
            }
        } else if (requestCode == REQUEST_EXTERNAL_CAMERA) {
            // Camera-app result: both flags are cleared, so onResume does not relaunch while the
            // file is processed. OK decodes the temp file in a pool task; CANCELED deletes the
            // file and finishes.
            startExternalCameraInOnResume = false;
            isCameraAlreadyStarted = false;
            if (resultCode == Activity.RESULT_OK) {
                // camera app finished
                LogEx.v("result external ok");
                final JpegFileProcessingAsyncTask processJpegTask = new JpegFileProcessingAsyncTask(false);

                processJpegTask.executeOnThreadPool(externalImageFile);

            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (externalImageFile != null) {
                    externalImageFile.delete();
                }
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        LogEx.v("CameraFinish");
        // Reports RESULT_CANCELED to the caller after the default back handling.
        setResult(Activity.RESULT_CANCELED, null);
        finish();

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restores the external-capture flags and the temp file stored in onSaveInstanceState.
            isCameraAlreadyStarted = savedInstanceState.getBoolean(KEY_CAMERA_STARTED);
            startExternalCameraInOnResume = savedInstanceState.getBoolean(KEY_START_CAMERA_ON_RESUME);
            externalImageFile = (File) savedInstanceState.getSerializable(KEY_EXTERNAL_IMAGE_FILE);
        }

        if (getIntent() != null && getIntent().getExtras() != null) {
            useSendPicturePreviewActivity = getIntent().getExtras().getBoolean(EXTRA_USE_SEND_PICTURE_PREVIEW, false);
        }
        // Camera App richtiges Layout aufrufen
        if (!isExternalCameraEnabled()) {
            // Only preview mode builds this full-screen layout, the surface callbacks and the
            // orientation sensor. External mode sets no content view here and leaves the sensor
            // null.
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.layout_camera_activity);
            findViewById(R.id.actionbar).setVisibility(View.GONE);
            final ImageButton button = (ImageButton) findViewById(R.id.ImageCameraButton);

            button.setOnClickListener(onClickListener);
            final SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceViewCamera);

            surfaceView.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    if (camera != null) {
                        try {
                            camera.autoFocus(autoFocusFinishedCallback);
                        } catch (final Exception ex) {
                            LogEx.e(ex);
                        }
                    }
                }
            });

            final SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(surfaceCallback);
            // The deprecation suppression is scoped to this one local.
            @SuppressWarnings("deprecation") final int PUSH_BUFFERS = SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS;
            surfaceHolder.setType(PUSH_BUFFERS);
            // Created and set up here, started in onResume and stopped in onStop.
            deviceOrientationSensor = DeviceOrientationFactory.getBestOrientationSensorForDevice(getWindowManager(), this);
            deviceOrientationSensor.setUpSensors(this);

            deviceOrientationSensor.addListener(new IDeviceOrientationListener() {
                @Override
                public void onDeviceOrientationChange(final DeviceOrientation oldDeviceOrientation, final DeviceOrientation newDeviceOrientation) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final ImageButton button = (ImageButton) findViewById(R.id.ImageCameraButton);

                            // The button angle is the sensor's degrees plus 270, modulo 360; for
                            // example, 90 gives 0 and 0 gives 270. A change from 0 to 270 is
                            // rewritten as 0 to -90, and 270 to 0 as 270 to 360. Either way the
                            // button turns 90 degrees instead of 270.
                            int oldRotation = (oldDeviceOrientation.getDegrees() + 270) % 360;
                            int newRotation = (newDeviceOrientation.getDegrees() + 270) % 360;
                            // kürzesten Drehweg über 0/360 Grad wählen
                            if (oldRotation == 0 && newRotation == 270) {
                                newRotation = -90;
                            } else if (oldRotation == 270 && newRotation == 0) {
                                newRotation = 360;
                            }

                            final Animation anim = new RotateAnimation(oldRotation, newRotation,
                                    button.getWidth() / 2, button.getHeight() / 2);

                            // fillAfter keeps the button at the end angle after the 500 ms
                            // rotation around its centre.
                            anim.setFillAfter(true);
                            anim.setDuration(500L);
                            button.startAnimation(anim);
                        }
                    });
                }
            });
        }

        try {
            // Asks for a GPS position at creation. onDataServiceConnected asks again, and a
            // failure here is only logged.
            super.get(new GpsPositionGetBundle().buildBundle());
        } catch (Exception e) {
            LogEx.e(e);
        }
    }

    @Override
    public void onDataServiceConnected() {
        get(new GpsPositionGetBundle().buildBundle());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The volume keys are consumed for zoom in both modes. Without a camera, the zoom methods
        // return at the support check.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            LogEx.d("KeyEvent.KEYCODE_VOLUME_UP");
            zoomIn();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            LogEx.d("KeyEvent.KEYCODE_VOLUME_DOWN");
            zoomOut();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        // Releases the camera on pause; a new one is opened only when the surface is created
        // again.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting the sensor is skipped in external mode, where no sensor exists. The camera app
        // is launched only when no capture is running, relaunch is allowed and the preference
        // still selects external mode.
        if (deviceOrientationSensor != null) {
            deviceOrientationSensor.startSensors();
        }

        if (!isCameraAlreadyStarted && startExternalCameraInOnResume && isExternalCameraEnabled()) {
            startExternalCamera();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These three values are what onCreate reads back when the activity is recreated.
        outState.putBoolean(KEY_CAMERA_STARTED, isCameraAlreadyStarted);
        outState.putBoolean(KEY_START_CAMERA_ON_RESUME, startExternalCameraInOnResume);
        outState.putSerializable(KEY_EXTERNAL_IMAGE_FILE, externalImageFile);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        if (deviceOrientationSensor != null) {
            deviceOrientationSensor.stopSensors();
        }
        super.onStop();
    }

    @SuppressLint("NewApi")
    protected void openCamera() {
        // Called from onPreExecute on the UI thread, so the camera field is set before the
        // background step attaches the surface. With this camera API, callbacks then arrive on the
        // UI thread's looper. Below the version checked, it uses the default open(); otherwise it
        // passes the back-facing constant as the camera id. A failure leaves camera unchanged and
        // shows the init error dialog.
        try {
            if (BaseDeviceInfoHelper.isAndroidVersionSmaller(10)) {
                camera = Camera.open();
            } else {
                camera = Camera.open(android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK);
            }

        } catch (final Exception e) {
            LogEx.e("Camera Exception: ", e);
            showPhotoTakeExceptionDialog(e, R.string.lbl_camera_init_error);
        }
    }

    protected void setPreviewDisplay(final SurfaceHolder surfaceHolder) {
        // Runs on a pool thread. If attaching the surface fails, the camera is released and
        // cleared, so a later setUpCamera does nothing. If no camera was opened, an init error is
        // shown.
        try {
            if (camera != null) {
                try {
                    camera.setPreviewDisplay(surfaceHolder);
                } catch (final IOException ex) {
                    LogEx.e("Error setting preview display", ex);
                    camera.release();
                    camera = null;
                }
            } else {
                Exception exception = new Exception("Can't open camera");
                showPhotoTakeExceptionDialog(exception, R.string.lbl_camera_init_error);
            }
        } catch (final Exception e) {
            LogEx.e("Camera Exception: ", e);
            showPhotoTakeExceptionDialog(e, R.string.lbl_camera_init_error);
        }
    }

    /**
     * Runs on a pool thread once the surface size is known. It picks the picture size nearest the
     * resolution limit, then a preview size matching the surface and that picture's ratio. It then
     * sets JPEG output and auto flash when the device has a flash, applies the parameters and
     * starts the preview. Any exception shows the init error dialog.
     */
    protected void setUpCamera(final CameraSetupParams setupParams) {
        if (camera != null) {
            try {
                // Seitenverhältnis der Bildgröße beachten
                final Camera.Parameters cam = camera.getParameters();

                //hole die beste Bilderkamera Auflösung
                final Camera.Size bestPictureSize = getOptimalPictureSize(cam.getSupportedPictureSizes(), getMaxCameraResolutionInPixel());
                LogEx.v("Gewählte Auflösungen: " + bestPictureSize.width + " - " + bestPictureSize.height);
                cam.setPictureSize(bestPictureSize.width, bestPictureSize.height);

                List<Camera.Size> supportedPreviewSizes = cam.getSupportedPreviewSizes();

                //nur für debugzwecke:
                for (Camera.Size size : supportedPreviewSizes) {
                    LogEx.v("Unterstütze Preview Auflösungen: " + size.width + " - " + size.height);
                }

                // Adding 0.0001 forces a double division instead of integer division; for example,
                // 2048 by 1536 gives about 1.3334 rather than 1.
                Camera.Size optimalPreviewSize = getOptimalPreviewSize(cam.getSupportedPreviewSizes(), setupParams.surfaceWidth, setupParams.surfaceHeight, (bestPictureSize.width + 0.0001) / bestPictureSize.height);
                LogEx.v("Camera Preview Size: " + optimalPreviewSize.width + " - " + optimalPreviewSize.height);
                cam.setPreviewSize(optimalPreviewSize.width, optimalPreviewSize.height);
                cam.setPictureFormat(ImageFormat.JPEG);
                // wenn das Gerät einen Blitz hat, Blitz auf automatisch stellen
                if (this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    cam.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                }
                // The UI thread can release and clear the camera meanwhile, so the field is
                // checked again before each call.
                if (camera != null) {
                    camera.setParameters(cam);
                    LogEx.v("Camera parameters: Picture:" + cam.getPictureSize().width + " - " + cam.getPictureSize().height + "  Preview: " + cam.getPreviewSize().width + " - " + cam.getPreviewSize().height);

                    if (camera != null) {
                        camera.startPreview();
                    } else {
                        LogEx.e("Camera is null");
                    }
                } else {
                    LogEx.e("Camera is null");
                }
            } catch (final Exception ex) {
                LogEx.e(ex);
                LogEx.e("CameraBug: " + this, ex);
                showPhotoTakeExceptionDialog(ex, R.string.lbl_camera_init_error);

            }
        }
    }

    public void showPhotoTakeExceptionDialog(final Exception ex, final int errDescId) {
        // Callable from any thread. The exception is written to a camera error log file at once,
        // and the dialog is posted to the UI thread. The message is the branded error text
        // formatted with the exception's localized message.
        LogFileWriter.write(ex.getMessage() + "\n" + LogHelper.getStackTrace(ex), "/Logs/", "CameraErrLog.txt");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final DialogFragment dialog = ObvitixTextDialogFragment.newInstance(getString(R.string.error),
                            MessageFormatWithQuoteEscaping.format(getStringWithBranding(errDescId), ex.getLocalizedMessage()), getString(R.string.lbl_ok), null);
                    CAMERA_ERROR_FRAGMENT_TAG = "CAMERA_ERROR_FRAGMENT";
                    dialog.show(getSupportFragmentManager(), CAMERA_ERROR_FRAGMENT_TAG);
                } catch (final IllegalStateException e) {
                    LogEx.e("CameraBug: " + CameraActivity.this, e);
                }
            }
        });
    }

    /**
     * @see de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient#getGetBundleVisitor()
     */
    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        return getBundleVistor;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return null;
    }

    /**
     * Shared tail of both capture paths. Subclasses decode a bitmap in doInBackground and call
     * processBitmap; this base owns the progress dialog and opens the preview with the result.
     */
    private abstract class AbstractJpegProcessingAsyncTask<T> extends ThreadPoolAsyncTask<T, Integer, SDCardBasedPictureAttachment> {
        ProgressDialog dialog;

        /**
         * Runs on a pool thread, in this order: downscale, stamp (which swaps in a new bitmap and
         * recycles the old one), save to the gallery path with metadata, then rotate the saved
         * attachment.
         */
        private SDCardBasedPictureAttachment processBitmap(Bitmap bitmap, boolean doRotation) {
            try {

                LogEx.v("Bitmap size: " + (bitmap.getWidth() * bitmap.getHeight()));

                if (bitmap.getWidth() * bitmap.getHeight() > getMaxCameraResolutionInPixel()) {

                    // The scale factor is a ratio of pixel counts; for example, 4000x3000 against
                    // a 3,000,000 limit gives 0.25. If resizing throws, the unscaled bitmap is
                    // kept.
                    final float scaleFactor = (getMaxCameraResolutionInPixel() + 0.0f) / (bitmap.getWidth() * bitmap.getHeight());
                    LogEx.v("Camera - DO Pic Resize: " + scaleFactor);
                    bitmap = BitmapHelper.getResizedBitmap(bitmap, scaleFactor);

                }
            } catch (final Exception ex) {
                LogEx.e(ex);
            }
            // Timestamp hinzufügen
            if (isAddTimestampToImageEnabled()) {
                // The stamp is counter-rotated by the same angle that the saved attachment is
                // rotated by below.
                bitmap = addTimestampToImage(bitmap, CameraActivity.this, getPictureRotation());
            }

            publishProgress(30);

            LogEx.v("Camera - Pic Rotate : " + getPictureRotation());
            final String pictureName = getPictureName();
            // lösche alte bild dateien in Gallery
            GalleryHelper.deleteOldFilesInGallery(CameraActivity.this, null);
            publishProgress(40);

            final String outputPath = GalleryHelper.getGalleryPath(getContext()) + File.separator + pictureName;

            final SDCardBasedPictureAttachment picAttachment = new SDCardBasedPictureAttachment(bitmap, outputPath, pictureName, CameraActivity.this, false, true);

            // Position setzen
            picAttachment.setMetaData(new MetaData().setTimestamp(DateUtilities.getActDateTime()).setPosition(lastGPSInfo));
            // Capture time and the last GPS position are also stored under the attachment's name.
            MetaDataStorage.set(picAttachment.getName(), picAttachment.getMetaData(), CameraActivity.this);
            publishProgress(70);
            if (getPictureRotation() != 0) {
                // While rotating, its own progress replaces the fixed steps; iteration 3 of 4
                // reports 75.
                picAttachment.rotate(getPictureRotation(), CameraActivity.this, new IProgressListener() {
                    @Override
                    public void onProgressUpdate(int iteration, int p) {
                        AbstractJpegProcessingAsyncTask.this.publishProgress((int) ((double) iteration / p * 100.0));
                    }
                });
                LogEx.v("Camera - Do Pic Rotate");
            }
            publishProgress(80);
            // Recycled only after the attachment was built from this bitmap and rotated.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            publishProgress(100);
            return picAttachment;
        }

        private SDCardBasedPictureAttachment processJpegByteArray(final byte[]... params) {
            final byte[] imageData = params[0];
            publishProgress(10);
            // Decodes the camera's JPEG bytes at full size; any reduction happens afterwards in
            // processBitmap.
            final Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            LogEx.v("Bitmap: " + bitmap.getWidth() + "*" + bitmap.getHeight());
            publishProgress(20);

            return processBitmap(bitmap, true);
        }

        @Override
        protected void onPreExecute() {
            // The dialog starts indeterminate and becomes a 0 to 100 bar at the first published
            // value.
            dialog = new ProgressDialog(CameraActivity.this);
            // Message
            dialog.setMessage(getString(R.string.lbl_camera_save_progress));

            dialog.setIcon(CompanyBrandingHelper.getBrandingIcon(CameraActivity.this));
            dialog.setTitle(R.string.lbl_camera_save_title);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            dialog.setIndeterminate(true);
            dialog.show();
        }

        @Override
        protected void onPostExecute(final SDCardBasedPictureAttachment result) {
            // Ruft die entsprechend ausgewählte Activity auf
            startPreviewActivity(result);
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (final Exception ex) {
                    LogEx.e(ex);
                }
            }
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {
            dialog.setIndeterminate(false);
            dialog.setProgress(values[0]);
        }
    }

    /**
     * Surface size from surfaceChanged, carried to the setup task.
     */
    protected class CameraSetupParams {

        private final int surfaceWidth;
        private final int surfaceHeight;

        public CameraSetupParams(final int surfaceWidth, final int surfaceHeight) {
            this.surfaceWidth = surfaceWidth;
            this.surfaceHeight = surfaceHeight;
        }
    }

    /**
     * Decodes the external app's output file and carries its EXIF rotation over to the attachment.
     */
    private class JpegFileProcessingAsyncTask extends AbstractJpegProcessingAsyncTask<File> {

        private final boolean doRotation;

        public JpegFileProcessingAsyncTask(boolean doRotation) {
            this.doRotation = doRotation;
        }

        @Override
        protected SDCardBasedPictureAttachment doInBackground(final File... params) {
            // Spins until the camera app's file exists or the task is cancelled; a cancelled task
            // returns null.
            final File externalImageFile = params[0];

            // warten, bis die Kamera-App die Datei geschrieben hat
            while (externalImageFile != null && !externalImageFile.exists() && !isCancelled()) {
            }

            if (isCancelled()) {
                return null;
            }

            publishProgress(10);
            LogEx.v("file exists");
            final BitmapFactory.Options options = new BitmapFactory.Options();

            // The first decode reads only the dimensions, to choose a subsample factor. 12,000,000
            // pixels against a 3,000,000 limit gives sqrt(4) = 2, halving each side to 3,000,000
            // pixels. 8,000,000 gives 1.63, truncated to 1, which leaves the reduction to
            // processBitmap.
            options.inJustDecodeBounds = true;

            LogEx.v("File: " + externalImageFile + ", path: " + externalImageFile.getAbsolutePath() + ", " + options);

            BitmapFactory.decodeFile(externalImageFile.getAbsolutePath(), options);

            LogEx.v("bounds decoded");
            final long res = options.outWidth * options.outHeight;
            final long maxRes = getMaxCameraResolutionInPixel();
            LogEx.v("Camera: res: " + res);

            if (res > maxRes) {
                final int prescale = (int) Math.sqrt(res / (0.0f + (maxRes)));
                LogEx.v("Camera: prescaling: " + prescale);
                options.inSampleSize = prescale;
            }

            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            final Bitmap bitmap = BitmapFactory.decodeFile(externalImageFile.getAbsolutePath(), options);

            // EXIF is read before the temp file is deleted. A failed read passes null to
            // ExifHelper.
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(externalImageFile.getAbsolutePath());
            } catch (final Exception e) {
                LogEx.e("Exception: ", e);
            }
            final int rotation = ExifHelper.getExifRotation(exif);
            externalImageFile.delete();
            LogEx.v("delete File: " + externalImageFile.getAbsolutePath());
            publishProgress(20);

            final SDCardBasedPictureAttachment file = super.processBitmap(bitmap, doRotation);
            // The file's EXIF rotation is recorded on the attachment after processing.
            file.setExifRotation(rotation);
            return file;
        }

    }

    /**
     * In-app path: decodes the bytes delivered by jpegCallback.
     */
    private class JpegPictureProcessingAsyncTask extends AbstractJpegProcessingAsyncTask<byte[]> {
        @Override
        protected SDCardBasedPictureAttachment doInBackground(final byte[]... params) {
            return super.processJpegByteArray(params);
        }

    }

    /**
     * Configures the camera on a pool thread. When done, it hides the loading label on the UI
     * thread, even if setup failed.
     */
    private class SetUpCameraAsyncTask extends ThreadPoolAsyncTask<CameraSetupParams, Integer, Integer> {
        @Override
        protected Integer doInBackground(final CameraSetupParams... params) {
            setUpCamera(params[0]);
            return 0;
        }

        @Override
        protected void onPostExecute(final Integer result) {
            final TextView loadingLabel = (TextView) findViewById(R.id.CameraLoadTxt);
            loadingLabel.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the camera in onPreExecute on the UI thread, then attaches the surface holder in the
     * background.
     */
    private class StartCameraAsyncTask extends ThreadPoolAsyncTask<SurfaceHolder, Integer, SurfaceHolder> {
        @Override
        protected void onPreExecute() {
            openCamera();
        }

        @Override
        protected SurfaceHolder doInBackground(final SurfaceHolder... params) {
            setPreviewDisplay(params[0]);
            return null;
        }

    }

}
