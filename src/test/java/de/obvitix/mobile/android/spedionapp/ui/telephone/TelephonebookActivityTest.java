/*
 * Checks the telephone book screen. setUp stores two entries, switches on sorting by name and
 * registers an activity that answers ACTION_DIAL for tel: URIs. Each test then opens the screen
 * through the module intent, taps a row and reads the intent it started. The registered dialer
 * gives the dial intent an activity to resolve to, so setUp has to run before start.
 */
package de.obvitix.mobile.android.spedionapp.ui.telephone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.ui.tools.ExtendedDashboardModulToClassNameTranslator;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/** The telephone book lists the configured contacts and dials the one the driver taps. */
@RunWith(RobolectricTestRunner.class)
public class TelephonebookActivityTest {

	@Rule
	public final ScreenServiceRule screens = new ScreenServiceRule();

	@Before
	public void setUp() {
		PrefsHelper.savePref(screens.app, "TELEPHONEBOOK_DEFINITION", "<Telephonebook>"
				+ "<TelephonebookEntry name='Workshop' number='+49 40 111'/>"
				+ "<TelephonebookEntry name='Dispatch' number='+49 40 222'/></Telephonebook>");
		// Workshop is stored first. With name sorting, Dispatch (D before W) moves to row 0 and
		// Workshop to row 1, and both tests rely on that order.
		PrefsHelper.savePref(screens.app, "TELEPHONEBOOK_SORT_BY_NAME", "true");
		// A dialer is installed.
		ComponentName dialer = new ComponentName("com.example.dialer", "Dial");
		shadowOf(screens.app.getPackageManager()).addActivityIfNotPresent(dialer);
		IntentFilter filter = new IntentFilter(Intent.ACTION_DIAL);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// The filter matches only tel: data in the default category, which is the shape of the
		// dial intent asserted below.
		filter.addDataScheme("tel");
		shadowOf(screens.app.getPackageManager()).addIntentFilterForActivity(dialer, filter);
	}

	private TelephonebookActivity start() {
		// Opens the screen through the dashboard's module intent for TELEPHONE_BOOK rather than a
		// bare class intent.
		return screens.start(TelephonebookActivity.class, ExtendedDashboardModulToClassNameTranslator.getIntentForModule("TELEPHONE_BOOK", screens.app));
	}

	@Test
	public void tappedContactIsDialled() {
		TelephonebookActivity activity = start();
		ListView list = activity.findViewById(de.obvitix.mobile.android.spedionapp.R.id.list);
		// Both stored entries appear; none is dropped or merged.
		assertEquals(2, list.getAdapter().getCount());
		// Sorted by name: Dispatch first.
		shadowOf(list).performItemClick(0);
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The number is kept as stored, spaces included, inside the tel: URI.
		assertEquals(Uri.parse("tel:+49 40 222"), dial.getData());
	}

	/** In view-only mode a tap opens the contact's detail page instead of the dialer. */
	@Test
	public void viewOnlyOpensDetailPage() {
		// View-only mode is saved before the screen is started, so the screen already sees it when
		// it is created.
		PrefsHelper.savePref(screens.app, "TELEPHONE_BOOK_VIEW_ONLY", "true");
		TelephonebookActivity activity = start();
		// Row 1 is Workshop after sorting, hence the +49 40 111 number expected in the extra.
		shadowOf((ListView) activity.findViewById(de.obvitix.mobile.android.spedionapp.R.id.list)).performItemClick(1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(TelephoneDetailPage.class.getName(), detail.getComponent().getClassName());
		// The detail page gets the raw number under the screen's own extra key, not a tel: URI.
		assertEquals("+49 40 111", detail.getStringExtra(TelephonebookActivity.TELEPHONE_BOOK_DETAIL_PAGE_NUMBER_EXTRA));
	}
}
