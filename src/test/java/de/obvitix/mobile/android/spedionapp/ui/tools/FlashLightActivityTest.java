package de.obvitix.mobile.android.spedionapp.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.robolectric.RuntimeEnvironment;

import de.obvitix.mobile.android.spedionapp.R;

import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

/** The flashlight screen switches the camera torch (Robolectric's camera shadow). */
@RunWith(RobolectricTestRunner.class)
public class FlashLightActivityTest
{
  @Rule
  public ScreenServiceRule env = new ScreenServiceRule();

  @Before
  public void setUp()
  {
    android.app.Application app = RuntimeEnvironment.getApplication();
    Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
    Camera.CameraInfo info = new Camera.CameraInfo();
    info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    ShadowCamera.addCameraInfo(0, info);
  }

  private ActivityController<FlashLightActivity> start()
  {
    // The toolbox button starts the screen by its class (ActivityStartOnClickListener).
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlashLightActivity.class);
    return Robolectric.buildActivity(FlashLightActivity.class, intent).setup();
  }

  /** The screen keeps the camera it opened in a private field; the shadow offers no other handle. */
  private static Camera cameraOf(FlashLightActivity activity) throws Exception
  {
    java.lang.reflect.Field field = FlashLightActivity.class.getDeclaredField("camera");
    field.setAccessible(true);
    return (Camera) field.get(activity);
  }

  @Test
  public void toggleTurnsTorchOnAndOff() throws Exception
  {
    ActivityController<FlashLightActivity> controller = start();
    FlashLightActivity activity = controller.get();
    ToggleButton toggle = activity.findViewById(R.id.toggle_button_flashlight_on_off);
    assertEquals(View.VISIBLE, toggle.getVisibility());

    toggle.performClick();
    Camera camera = cameraOf(activity);
    assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
    assertTrue(Shadows.shadowOf(camera).isPreviewing());
    assertEquals(activity.getString(R.string.boolean_on), toggle.getText().toString());

    toggle.performClick();
    assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
    assertEquals(activity.getString(R.string.boolean_off), toggle.getText().toString());
    controller.pause().stop().destroy();
  }

  @Test
  public void deviceWithoutFlashShowsHint()
  {
    android.app.Application app = RuntimeEnvironment.getApplication();
    Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
    FlashLightActivity activity = env.start(FlashLightActivity.class);
    assertEquals(View.GONE, activity.findViewById(R.id.toggle_button_flashlight_on_off).getVisibility());
    TextView hint = activity.findViewById(R.id.text_view_flash_not_available);
    assertEquals(activity.getString(R.string.menue_flashlight_not_available), hint.getText().toString());
  }

  @Test
  public void torchStateSurvivesRecreation() throws Exception
  {
    ActivityController<FlashLightActivity> controller = start();
    controller.get().findViewById(R.id.toggle_button_flashlight_on_off).performClick();
    controller.recreate();
    Camera camera = cameraOf(controller.get());
    assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
    assertTrue(Shadows.shadowOf(camera).isPreviewing());
    controller.pause().stop().destroy();
  }
}
