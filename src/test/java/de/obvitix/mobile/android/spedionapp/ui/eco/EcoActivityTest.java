/*
 * Runs the eco screen in demo mode against the started service, waits until a graded metric shows,
 * and checks that clicking its card starts that metric's details activity with the view data
 * attached. graded() is used twice: as the await condition while the service's data is still
 * arriving, and then to pick the metric under test. The metric's index in the data list is turned
 * into an adapter position, and the grid is laid out by hand so the card's view exists to be
 * clicked.
 */
package de.obvitix.mobile.android.spedionapp.ui.eco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/**
 * The eco screen asks the data service for the aggregated eco cluster (the service's demo
 * cluster, as no FMS adapter is connected) and shows a grade per metric that leads to its details.
 */
@RunWith(RobolectricTestRunner.class)
public class EcoActivityTest {

	@Rule
	public final ScreenServiceRule screens = new ScreenServiceRule();

	/**
	 * Returns the first item whose ranking is set, or null while no item is graded yet, so the
	 * await condition stays false until graded data arrives.
	 */
	private static EcoViewData graded(EcoGradeOverviewAdapter adapter) {
		for (EcoViewData data : adapter.getEcoViewDataItems()) {
			if (data.ranking != null) {
				return data;
			}
		}
		return null;
	}

	@Test
	public void gradesFromServiceLeadToDetails() throws Exception {
		// Saved before startService and before the screen opens; the hint assertions below expect
		// the demo-mode text.
		PrefsHelper.savePref(screens.app, "DEMO_MODUS_ENABLED", "true");
		screens.startService();
		// The dashboard's eco tile starts the screen by its class.
		EcoActivity activity = screens.start(EcoActivity.class);
		RecyclerView grid = activity.findViewById(R.id.eco_recycler_view);
		EcoGradeOverviewAdapter adapter = (EcoGradeOverviewAdapter) grid.getAdapter();
		screens.await(() -> graded(adapter) != null);
		// The value found inside the await lambda is not kept, so the lookup is repeated;
		// assertNotNull fails with a clear message if it is still null.
		EcoViewData metric = graded(adapter);
		assertNotNull("no graded metric shown", metric);
		// The demo data is marked as such.
		TextView hint = activity.findViewById(R.id.tv_eco_activity_no_data_available);
		assertEquals(View.VISIBLE, hint.getVisibility());
		assertEquals(activity.getString(R.string.eco_activity_demo_mode), hint.getText().toString());

		// Rows the adapter counts beyond its data list are assumed to come first: with 7 rows, 6
		// data items and the metric at index 2, the position is 7 - 6 + 2 = 3.
		int position = adapter.getItemCount() - adapter.getEcoViewDataItems().size() + adapter.getEcoViewDataItems().indexOf(metric);
		grid.scrollToPosition(position);
		// Robolectric lays nothing out by itself; without this measure and layout,
		// findViewHolderForAdapterPosition would return null.
		grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 720, 4000);
		grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.eco_card_view).performClick();
		Intent details = shadowOf(activity).getNextStartedActivity();
		// The started intent must target the metric's own details class and carry its bundle under
		// "EcoViewData".
		assertEquals(metric.classOfEcoDetailsActivity.getName(), details.getComponent().getClassName());
		assertNotNull(details.getBundleExtra("EcoViewData"));
	}
}
