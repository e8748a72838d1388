/*
 * Base for detail screens that build a list of progress bars and an optional alarm widget, each
 * added to mergeAdapter only once. Bars are cached by integer key, and the widget is kept in a
 * field. Later refreshes therefore update the existing views in place instead of adding duplicate
 * rows. The alarm widget exists only while the ALARM_CLOCK_ENABLED preference is true.
 */
package de.obvitix.mobile.android.spedionapp.ui.driveAndRest;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.ui.AlarmSetWidget;
import de.obvitix.mobile.android.spedionapp.util.ui.ColorChangingProgressbar;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilter;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilterType;
import de.obvitix.mobile.dtco.analysis.data.result.INextRestDurationDtcoAnalysisResult;

import java.util.HashMap;

public abstract class AbstractDriveAndRestDetailsActivity extends AbstractDriveAndRestActivity {

	/**
	 * Maps each caller-chosen key to its inflated bar view. addBar uses it to decide between
	 * creating and updating a bar.
	 */
	private final HashMap<Integer, View> bars = new HashMap<Integer, View>();
	/**
	 * Created lazily on the first addAlarmWidget call with the module enabled, then reused.
	 */
	AlarmSetWidget alarmWidget = null;

	private boolean isAlarmModulEnabled() {
		return PrefsHelper.loadBooleanPref(this, "ALARM_CLOCK_ENABLED");
	}

	private void setAlarmWidgetValues(final INextRestDurationDtcoAnalysisResult dtcoAnalysisResult, final String userType) {

		// The alarm uses the remaining part of the rest when a rest is under way and some of it is
		// left; otherwise it uses the full next rest. For example, 45 minutes next and 15 taken
		// gives 30. With 50 taken, the remainder is not positive, so 45 is used.
		Duration duration = dtcoAnalysisResult.getNextRestDuration();
		if ((dtcoAnalysisResult.getRestDuration() != null) && (calcMinRestRestTime(dtcoAnalysisResult).getDuration() > 0)) {
			duration = calcMinRestRestTime(dtcoAnalysisResult);
		}

		alarmWidget.setTitle(getString(R.string.drive_and_rest_times_alarm_widget_title));
		alarmWidget.setDescription(MessageFormatWithQuoteEscaping
				.format(getString(R.string.drive_and_rest_times_alarm_widget_desc), userType, duration.toHourAndMinuteString()));
		// The alarm type is the type string with userType appended directly, with no separator.
		alarmWidget.setAlarmDuration(duration, getString(R.string.drive_and_rest_times_alarm_widget_type) + userType);
	}

	protected void addAlarmWidget(final INextRestDurationDtcoAnalysisResult dtcoAnalysisResult, final String userType) {
		// When the module is disabled, nothing is created or updated, and an existing widget keeps
		// its old values.
		if (isAlarmModulEnabled()) {
			if (alarmWidget != null) { // evtl updaten
				setAlarmWidgetValues(dtcoAnalysisResult, userType);
			} else { // erzeugen
				alarmWidget = (AlarmSetWidget) getLayoutInflater().inflate(R.layout.layout_include_set_alarm_widget, null);
				setAlarmWidgetValues(dtcoAnalysisResult, userType);
				mergeAdapter.addView(alarmWidget);
			}
		}

	}

	protected void addBar(final Integer key, final Duration maxTime, final Duration usedTime, final String header, final String timeDescription) {

		// A repeated key refreshes the cached view instead of inflating and adding a second row.
		if (bars.containsKey(key)) {
			// Element updaten
			final View element = bars.get(key);
			setBarValues(maxTime, usedTime, header, timeDescription, element);

		} else {
			// Element erzeugen
			final View barLayout = getLayoutInflater().inflate(R.layout.layout_include_progressbar, null);
			setBarValues(maxTime, usedTime, header, timeDescription, barLayout);
			bars.put(key, barLayout);
			mergeAdapter.addView(barLayout);
		}
	}

	@Override
	public DtcoViewFilter getDtcoViewFilter(final DtcoViewFilterType type) {
		return dtcoViewFilterDefinition.getDtcoFilterByType(type);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// The layout is set before the inherited onCreate chain, which includes initActionBar,
		// runs.
		setContentView(R.layout.layout_drive_and_rest_activity);
		super.onCreate(savedInstanceState);
	}

	public void setBarValues(final Duration maxTime, final Duration usedTime, final String header, final String timeDescription, final View barLayout) {

		// The bar colour comes from getRemainingDurationColor(maxTime), and its progress comes
		// from calcPercentage(maxTime, usedTime). header goes to the start label and
		// timeDescription to the end label.
		final ColorChangingProgressbar colorCP = (ColorChangingProgressbar) barLayout.findViewById(R.id.progressBar1);
		colorCP.setColor(getRemainingDurationColor(maxTime));

		final int usedTimeInPercent = calcPercentage(maxTime, usedTime);
		colorCP.setProgress(usedTimeInPercent);

		final TextView barDscription = (TextView) barLayout.findViewById(R.id.startText);
		final TextView barTimeText = (TextView) barLayout.findViewById(R.id.endText);
		barDscription.setText(header);
		barTimeText.setText(timeDescription);
	}

}
