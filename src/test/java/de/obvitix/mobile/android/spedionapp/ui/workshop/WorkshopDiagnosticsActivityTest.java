/*
 * Robolectric tests of the workshop diagnostics screen, run inside ScreenServiceRule, which
 * supplies the app, can start the background service and records the bundles the screen processes
 * or requests. Each test starts the screen and forces its RecyclerView through measure and layout
 * so the rows exist as child views. It then searches that view tree for category titles. The first
 * test also follows the send button to the processed report and counts FMS fetches over one
 * refresh interval. The second test sets preferences before the screen starts, so the screen reads
 * them when it is created.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.FmsGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.SimpleFmsGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DiagnosticsStartedProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Workshop diagnostics shows the test categories for the configured adapter and sends the acceptance report. */
@RunWith(RobolectricTestRunner.class)
public class WorkshopDiagnosticsActivityTest
{
  @Rule
  public ScreenServiceRule env = new ScreenServiceRule();

  /**
   * Depth-first search of the view tree for a TextView whose whole text equals the given string.
   * Partial matches don't count, and rows that were never laid out are not children, so they are
   * never found.
   */
  private static boolean shows(View view, String text)
  {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
    {
      return true;
    }
    if (view instanceof ViewGroup)
    {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
      {
        if (shows(((ViewGroup) view).getChildAt(i), text))
        {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * A RecyclerView only creates child views for its rows during layout, so without this step the
   * title searches would find nothing.
   */
  private static RecyclerView laidOut(WorkshopDiagnosticsActivity screen)
  {
    RecyclerView list = screen.findViewById(R.id.recycler_view);
    // A height of 20000 px is far more than the rows need, so every row is bound at once rather
    // than only those a real screen would show.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 20000);
    return list;
  }

  @Test
  public void acceptanceReportIsSent() throws Exception
  {
    env.startService();
    WorkshopDiagnosticsActivity screen = env.start(WorkshopDiagnosticsActivity.class);
    // Starting the screen must already have reported the start of diagnostics to the service.
    assertNotNull(env.processedBundle(DiagnosticsStartedProcessBundle.class));
    RecyclerView list = laidOut(screen);
    assertTrue(shows(list, screen.getString(R.string.workshop_test_fms_category_title)));
    assertTrue(shows(list, screen.getString(R.string.workshop_test_d8_category_title)));

    screen.findViewById(R.id.btn_send_diagnostic_msg).performClick();
    // The cast assumes the sent message is an Action; any other type fails with
    // ClassCastException.
    Action report = (Action) env.processedBundle(SendProcessBundle.class).getMsg();
    assertEquals(9014, report.eventcode.intValue());
    // the report itself travels as a text attachment
    assertEquals(1, report.countAttachments());

    // one refresh per interval fetches the FMS data once
    env.requested.clear();
    ShadowLooper.idleMainLooper(screen.getRefreshIntervall(), TimeUnit.MILLISECONDS);
    // requests reach the service in order, so all earlier ones are there once this one is
    screen.get(new SimpleFmsGetBundle().buildBundle());
    env.requestedBundle(SimpleFmsGetBundle.class);
    // Exactly one FmsGetBundle request may have arrived, so either a second fetch within the
    // interval or no fetch at all fails the test.
    assertEquals(1, env.requested.stream().filter(FmsGetBundle.class::isInstance).count());
  }

  @Test
  public void truckBoxQuickModeTestsOnlyWifiAndTruckBox()
  {
    // no service here: a running one would open the TruckBox link to its fixed address
    PrefsHelper.savePref(env.app, "FMS_MANAGER_TYPE", "TruckBoxFmsManagerWlan");
    // Both preferences are saved before start, because the screen picks its categories when it is
    // created.
    PrefsHelper.savePref(env.app, "WORKSHOP_DIAGNOSTICS_ENABLE_QUICK_MODE", "true");
    WorkshopDiagnosticsActivity screen = env.start(WorkshopDiagnosticsActivity.class);
    RecyclerView list = laidOut(screen);
    assertTrue(shows(list, screen.getString(R.string.workshop_test_cat_truckbox_title)));
    assertFalse(shows(list, screen.getString(R.string.workshop_test_fms_category_title)));
  }
}
