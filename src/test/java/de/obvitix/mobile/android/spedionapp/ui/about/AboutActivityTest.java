/*
 * Checks how AboutActivity turns the ABOUT_ACTIVITY_CONFIG preference into menu buttons and which
 * url each button opens. The config is saved before the screen starts. The buttons are then
 * awaited through the rule, because they appear only after background inflation.
 */
package de.obvitix.mobile.android.spedionapp.ui.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.ui.web.WebBrowserActivity;
import de.obvitix.mobile.android.spedionapp.ui.web.WebsiteDefinition;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The about screen builds one button per entry of the branded about config. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest
{
  @Rule
  public ScreenServiceRule env = new ScreenServiceRule();

  /** The pages are inflated on a background thread and added on the main looper. */
  private View waitForMenuButton(AboutActivity activity, int id) throws Exception
  {
    // Polls through the rule until the button exists, then looks it up again for the caller.
    env.await(() -> activity.findViewById(id) != null);
    return activity.findViewById(id);
  }

  @Test
  public void entryOpensUrlOfDeviceLanguage() throws Exception
  {
    // There are three items: the first has a default url and an "en" url, the second only a "fr"
    // url, and the third none. The expected "en" result depends on the device language being
    // English.
    PrefsHelper.savePref(env.app, "ABOUT_ACTIVITY_CONFIG", "<AboutActivityItems>"
        + "<AboutActivityItem label=\"Imprint\" icon=\"ic_business\">"
        + "<url>https://default.test/imprint</url><url lang=\"en\">https://en.test/imprint</url>"
        + "</AboutActivityItem>"
        + "<AboutActivityItem label=\"Privacy\" icon=\"ic_business\"><url lang=\"fr\">https://fr.test/</url></AboutActivityItem>"
        + "<AboutActivityItem label=\"Terms\" icon=\"ic_business\"/>"
        + "</AboutActivityItems>");
    AboutActivity activity = env.start(AboutActivity.class);

    View first = waitForMenuButton(activity, R.id.menu_btt_1);
    assertEquals(View.VISIBLE, first.getVisibility());
    // Only three items are configured, so the fourth slot is invisible rather than removed.
    assertEquals(View.INVISIBLE, activity.findViewById(R.id.menu_btt_4).getVisibility());
    first.performClick();
    Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
    assertEquals(WebBrowserActivity.class.getName(), started.getComponent().getClassName());
    WebsiteDefinition website = started.getParcelableExtra("INTENT_EXTRA_WEBSITE");
    // The "en" url is chosen over the one without a lang attribute.
    assertEquals("https://en.test/imprint", website.getStartURL());
    assertTrue(started.getBooleanExtra("INTENT_EXTRA_FILTER_DISABLED", false));

    // Neither the device language nor a default, or no url at all: the button shows but opens nothing.
    activity.findViewById(R.id.menu_btt_2).performClick();
    activity.findViewById(R.id.menu_btt_3).performClick();
    // The first click's intent was already consumed above, so null means neither of these clicks
    // started anything.
    assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
  }
}
