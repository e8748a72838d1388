/*
 * Robolectric tests of the TruckBox control centre. They check how the login screen's menu gates
 * the centre behind a PIN, and how the centre turns a status event into rows. The first test
 * enables the module and drains the activities the login screen starts on its own. It then enters
 * a wrong PIN and then the generated one through the same menu entry and dialog, and uses the
 * intent produced by the right PIN to start the centre. Status is pushed by visiting the centre's
 * process visitor with an FMS event bundle, as the service would hand it on, and the list is laid
 * out by hand before its rows are searched.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.truckbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.FmsEventProcessBundle;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxRawDataEvent;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.ui.login.DriverVehicleLoginActivity;
import de.obvitix.mobile.android.spedionapp.util.pin.PinGenerator;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.TextEditDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The login menu opens the TruckBox control centre only with the service PIN of the day. */
@RunWith(RobolectricTestRunner.class)
public class TruckboxControlCenterActivityTest
{
  @Rule
  public ScreenServiceRule env = new ScreenServiceRule();

  private static void enterPin(String pin)
  {
    // Assumes the dialog opened last is the PIN dialog; otherwise the cast fails with
    // ClassCastException.
    TextEditDialog dialog = (TextEditDialog) ShadowDialog.getLatestDialog();
    dialog.getEditText().setText(pin);
    dialog.findViewById(R.id.btn_dialog_ok).performClick();
  }

  @Test
  public void dayPinOpensControlCentreWithItsCategories() throws Exception
  {
    PrefsHelper.savePref(env.app, "TRUCKBOX_CONTROL_CENTER_MODUL_ENABLED", "true");
    // set after no service is running: a service would start the TruckBox link to its fixed address
    PrefsHelper.savePref(env.app, "FMS_MANAGER_TYPE", "TruckBoxFmsManagerWlan");
    // Both prefs are set before the login screen starts. This assertion guards that together they
    // enable the module, so a later failure is not just a configuration gap.
    assertTrue(TruckboxControlCenterActivity.isEnabled(env.app));
    DriverVehicleLoginActivity login = env.start(DriverVehicleLoginActivity.class);
    // the unregistered device is sent on to the administrator login first; the menu stays usable
    while (Shadows.shadowOf(login).getNextStartedActivity() != null)
    {
      // drained
    }

    Shadows.shadowOf(login).clickMenuItem(R.id.start_truckbox_control_center);
    enterPin("000000");
    // A wrong PIN must start nothing. Because the queue was drained beforehand, a null here shows
    // that no activity was started after the PIN was entered.
    assertNull(Shadows.shadowOf(login).getNextStartedActivity());

    Shadows.shadowOf(login).clickMenuItem(R.id.start_truckbox_control_center);
    enterPin(PinGenerator.generateSimplePin());
    Intent opened = Shadows.shadowOf(login).getNextStartedActivity();
    assertEquals(TruckboxControlCenterActivity.class.getName(), opened.getComponent().getClassName());

    // The centre is started from the exact intent the login screen produced, so it receives
    // whatever that intent carries.
    TruckboxControlCenterActivity centre = env.start(TruckboxControlCenterActivity.class, opened);
    RecyclerView list = centre.findViewById(R.id.recycler_view);
    // the actions are not shown until the TruckBox reports
    int before = list.getAdapter().getItemCount();
    // the service hands the TruckBox's status on as an FMS event: the actions appear (title and three actions)
    new FmsEventProcessBundle(new TruckboxRawDataEvent("{\"stat\":{\"sys\":{\"ignition_on\":true,\"uptime\":3600,"
        + "\"sys_vers\":\"2.1\",\"s/n\":\"TB-77\",\"errors\":[]}}}")).visit(centre.getGetProcessVisitor());
    // The status must add at least four rows; the comparison uses at least, so extra rows added by
    // the status still pass.
    assertTrue(list.getAdapter().getItemCount() >= before + 4);
    // lay the list out as the next frame would, tall enough for every row
    list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
        android.view.View.MeasureSpec.makeMeasureSpec(8000, android.view.View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 8000);
    // The serial number from the status JSON must appear somewhere in the laid-out rows.
    assertTrue(shows(list, "TB-77"));
    assertTrue(shows(list, centre.getString(R.string.reboot_truckbox)));
  }

  @Test
  public void statusWithoutSystemStateStillReachesTheErrors()
  {
    // Started directly, without the login and PIN steps, since only the status handling is under
    // test here.
    TruckboxControlCenterActivity centre = env.start(TruckboxControlCenterActivity.class);
    RecyclerView list = centre.findViewById(R.id.recycler_view);
    // a status without its "sys" block: the infos keep their text, the errors list reports all fine
    new FmsEventProcessBundle(new TruckboxRawDataEvent("{\"stat\":{}}")).visit(centre.getGetProcessVisitor());
    list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
        android.view.View.MeasureSpec.makeMeasureSpec(8000, android.view.View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 8000);
    assertTrue(shows(list, centre.getString(R.string.no_errors_present)));
  }

  /**
   * Unlike the exact match in the workshop test, contains() also finds text that is only part of a
   * TextView's content.
   */
  private static boolean shows(android.view.View view, String text)
  {
    if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text))
    {
      return true;
    }
    if (view instanceof android.view.ViewGroup)
    {
      android.view.ViewGroup group = (android.view.ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++)
      {
        if (shows(group.getChildAt(i), text))
        {
          return true;
        }
      }
    }
    return false;
  }
}
