/*
 * Runs the camera flash as a torch, switched by a single toggle button. getCamera opens the camera
 * once the CAMERA permission is granted and keeps its parameters in params. turnOnFlash and
 * turnOffFlash change the flash mode through those parameters, start or stop the preview, and keep
 * isFlashOn and the button label in step. The lifecycle methods do the rest: onResume reopens the
 * camera, onStart attaches the surface holder, and onStop releases the camera. The flash state is
 * saved under "flashOn" so that a recreated activity turns the torch back on in onCreate.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.viewmodel.CreationExtras;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.ActivityFlashlightBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.viewmodel.CreationExtras;

public class FlashLightActivity extends AbstractDataServiceClient implements SurfaceHolder.Callback {

  /**
   * Null until getCamera succeeds and again after onStop releases it; every flash and surface
   * method checks it before use.
   */
  private Camera camera;
  /**
   * Guards both switch methods, so a repeated on or off call does nothing instead of reapplying
   * parameters.
   */
  private boolean isFlashOn;

  SurfaceHolder mHolder;
  /**
   * Taken from the camera right after it is opened and reused for each mode change; it is replaced
   * whenever the camera is reopened.
   */
  Camera.Parameters params;

  private ActivityFlashlightBinding binding;
  
  //Devices in this list are treated as having no flash ... Add further devices in list if needed
  private List<String> unsupportedDevices = new ArrayList<String>()
  {
    {
      add("GT-P1000");
    }
  };

  /**
   * Reports no flash when the system lacks the flash feature or when the model appears in
   * unsupportedDevices.
   */
  private boolean checkIfFlashAvailable() {
    if (!(getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))  ) {
      return false;
    }
    for (String model : unsupportedDevices) {
      if (model.equalsIgnoreCase(android.os.Build.MODEL)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Does nothing while a camera is held. Without permission it only asks for it (request code 50)
   * and leaves camera null; a later onResume tries to open it again.
   */
  private void getCamera() {
    if (camera == null) {
      try {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
          ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 50);
        }
        else {
          camera = Camera.open();
          params = camera.getParameters();
        }
      } catch (RuntimeException e) {
        LogEx.e("Camera failed to Open: " + e.getMessage());
        binding.textViewFlashNotAvailable.setText(R.string.menue_flashlight_connection_failed);
        binding.textViewFlashNotAvailable.setVisibility(View.VISIBLE);
        binding.toggleButtonFlashlightOnOff.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Returns early when the flash is already off or there is no camera; the button is reset only
   * after the parameters are applied.
   */
  private void turnOffFlash() {
    LogEx.v("FlashChange: turnOffFlash() called");
    if (isFlashOn) {
      try {
        if ((camera == null) || (params == null)) {
          return;
        }
        //Turn off flash
        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(params);
        camera.stopPreview();

        binding.toggleButtonFlashlightOnOff.setText(R.string.boolean_off);
        binding.toggleButtonFlashlightOnOff.setChecked(false);

        isFlashOn = false;

      } catch (Exception e) {
        LogEx.e(e);
      }
    }
  }

  /**
   * isFlashOn becomes true only after the parameters are set and the preview has started, so an
   * exception leaves it false and the next tap tries again.
   */
  private void turnOnFlash() {
    LogEx.v("FlashChange: turnOnFlash() called");
    if (!isFlashOn) {
      try {
        if ((camera == null) || (params == null)) {
          return;
        }
        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(params);
        camera.startPreview();
        isFlashOn = true;
        // changing button text
        binding.toggleButtonFlashlightOnOff.setText(R.string.boolean_on);
      } catch (Exception e) {
        LogEx.e(e);
      }
    }
  }

  @Override
  protected String getActionBarTitle() {
    return getString(R.string.menue_flashlight);
  }

  @Override
  public CreationExtras getDefaultViewModelCreationExtras() {
    return CreationExtras.Empty.INSTANCE;
  }

  @Override
  protected void onSaveInstanceState(Bundle bundle)
  {
    super.onSaveInstanceState(bundle);
    // Read back in onCreate to restore the torch after recreation.
    bundle.putBoolean("flashOn", isFlashOn);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    //Bind layout
    binding = ActivityFlashlightBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
 
    // Runs before isFlashOn is reset, so a restore in onCreate works only if the camera actually
    // opened here; with permission still pending, the saved state is dropped.
    getCamera(); //Initialize
    isFlashOn = false; //Default flash is off
    binding.toggleButtonFlashlightOnOff.setOnClickListener(this::switchFlashLight);

    // First check if device is supporting flashlight or not
    if (!checkIfFlashAvailable()) {
      // device doesn't support flash
      binding.toggleButtonFlashlightOnOff.setVisibility(View.GONE);
      binding.textViewFlashNotAvailable.setText(R.string.menue_flashlight_not_available);
      binding.textViewFlashNotAvailable.setVisibility(View.VISIBLE);
    }
    else {
      //Turn on flashlight again if it was on in the saved state
      if (savedInstanceState != null) {
        // A missing key reads as false, so a bundle without it leaves the flash off.
        if (savedInstanceState.getBoolean("flashOn")) {
          turnOnFlash();
        }
      }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    LogEx.v("Lifecycle: OnPause");
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
    LogEx.v("Lifecycle: OnResume");

    //Get the camera again in case it was released
    if (camera==null) {
      getCamera();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    LogEx.v("Lifecycle: OnStart");

    // The callback is registered again on every onStart, so surfaceCreated binds the preview to
    // whichever camera is open at that moment.
    SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceViewFlash);
    mHolder = surfaceView.getHolder();
    mHolder.addCallback(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    LogEx.v("Lifecycle: OnStop");

    // The camera is released in every onStop so other apps can use it. The button and isFlashOn
    // are reset to match, so a later toggle starts from off. A recreation (rotation) keeps them,
    // as its state is saved after onStop and turns the flash on again in the new onCreate.
    if (camera != null) {
      camera.release();
      camera = null;

      //Reset the flash state
      if (!isChangingConfigurations()) {
        binding.toggleButtonFlashlightOnOff.setText(R.string.boolean_off);
        binding.toggleButtonFlashlightOnOff.setChecked(false);
        isFlashOn = false;
      }
    }
  }

  @Override
  public List<DataType> getDataTypes() {
    // No data types are requested from the data service.
    return null; //Not used
  }

  @Override
  public void onDataServiceConnected() {
    //Implement if data from service wanted
  }

  @Override
  public IGetBundleVisitor getGetBundleVisitor() {
    return null; //Not used
  }

  @Override
  public IProcessBundleVisitor getGetProcessVisitor() {
    return null; //Not used
  }

  /**
   * Attaches the preview to the surface when a camera exists; if that fails, the error is logged
   * and the preview stays unbound.
   */
  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    mHolder = holder;
    if (camera != null)
    {
      try
        {
          camera.setPreviewDisplay(mHolder);
        } catch (IOException e) {
          LogEx.e(e);
          return;
        }
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    //Not used
  }

  /**
   * Stops the preview and drops the holder, because the surface it draws to is gone.
   */
  @Override
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    try{
      if (camera != null)
        {
          camera.stopPreview();
        }
      mHolder = null;
    } catch (Exception e) {
      LogEx.e(e);
    }
  }

  /**
   * Click handler for the toggle, choosing the action from isFlashOn rather than from the button's
   * checked state.
   */
  public void switchFlashLight(View view) {
    if (isFlashOn) {
      turnOffFlash();
    }
    else {
      turnOnFlash();
    }
  }

}
