/*
 * Builds the start screen for drive and rest times from the current analysis result, which may be
 * null. insertData clears the list, then adds summary rows for remaining driving time, rest and
 * remaining work time, each opening an overview activity. After those come a warnings list and an
 * info list, each gated by flags on dtcoViewFilterDefinition. When no result exists, the info list
 * explains why, and the test-data button may be shown. insertData is synchronized, so concurrent
 * calls on one instance rebuild the list one at a time.
 */
package de.obvitix.mobile.android.spedionapp.ui.driveAndRest;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.viewmodel.CreationExtras;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilterDefinition;
import de.obvitix.mobile.dtco.analysis.data.activity.CardSlot;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;

import java.util.LinkedHashMap;

public class DriveAndRestStartActivity extends AbstractDriveAndRestActivity {

	/**
	 * Looks the button up on every call instead of caching it; findViewById returns null if the
	 * current layout has no view with this id.
	 */
	private Button getTestDataButton() {
		return (Button) findViewById(R.id.showTestData);
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.drive_and_rest_times);
	}

	/**
	 * Supplies empty creation extras, so view-model factories that read the default extras get no
	 * application, saved-state or intent data from this activity.
	 */
	@Override
	public CreationExtras getDefaultViewModelCreationExtras() {
		return CreationExtras.Empty.INSTANCE;
	}

	@Override
	protected synchronized void insertData() {
		// The result may be null; the summary rows and the info entries branch on that separately
		// below.
		final IDtcoAnalysisResult dtcoAnalysisResult = getDtcoAnalysisResult();
		// Runs before any row is added, so the rows added below come only from this call's result.
		clearList();
		final DtcoViewFilterDefinition dtcoViewFilterDefinition = this.dtcoViewFilterDefinition;
		// When Show is false, the else branch at the end lists a single "no show" info entry and
		// nothing else.
		if (dtcoViewFilterDefinition.Show) {
			if (dtcoAnalysisResult != null) {
				// The driving row needs both the ShowDriving flag and a non-null driving summary;
				// the remaining driving duration is both the shown value and the last argument.
				if (dtcoViewFilterDefinition.ShowDriving
						&& dtcoAnalysisResult
								.getRemainingDrivingDurationDtcoSummary() != null) {
					addElementToList(
							getDrivingIcon(),
							getString(R.string.lbl_drive_and_rest_start_activity_driving_time),
							getString(R.string.lbl_drive_and_rest_time_remaining_driving_time),
							dtcoAnalysisResult
									.getRemainingDrivingDurationDtcoSummary()
									.getRemainingDrivingDuration()
									.toHourAndMinuteString(),
							null, null,
							DriveAndRestDrivingOverviewActivity.class,
							dtcoAnalysisResult
									.getRemainingDrivingDurationDtcoSummary()
									.getRemainingDrivingDuration());
				}
				// Three rest cases: a summary with no rest duration means a rest is still ahead,
				// so the row shows time until it and its minimum length. A summary with a rest
				// duration and a negative time until next rest means a rest is under way. Any
				// other summary with a rest duration shows only that duration.
				if (dtcoAnalysisResult.getNextRestDurationDtcoSummary() != null
						&& dtcoAnalysisResult.getNextRestDurationDtcoSummary()
							.getRestDuration() == null) {
					if (this.dtcoViewFilterDefinition.ShowRest) {
						addElementToList(
								getRestIcon(),
								getString(R.string.lbl_drive_and_rest_start_activity_rest_time),
								getString(R.string.lbl_drive_and_rest_time_next_rest),
								dtcoAnalysisResult
										.getNextRestDurationDtcoSummary()
										.getDurationUntilNextRest()
										.toHourAndMinuteString(),
								getString(R.string.lbl_drive_and_rest_time_min_duration_of_next_rest),
								dtcoAnalysisResult
										.getNextRestDurationDtcoSummary()
										.getNextRestDuration()
										.toHourAndMinuteString(),
								DriveAndRestRestOverviewActivity.class,
								dtcoAnalysisResult
										.getNextRestDurationDtcoSummary()
										.getDurationUntilNextRest());
					}

				} else if (dtcoAnalysisResult.getNextRestDurationDtcoSummary() != null) {
					// A negative time until the next rest selects the in-progress row; this row is
					// added without checking ShowRest.
					if (dtcoAnalysisResult.getNextRestDurationDtcoSummary()
							.getDurationUntilNextRest().getDuration() < 0) {
						// The same remaining minimum rest is shown as HH:mm and added to the
						// current time for the end stamp. For example, at 22:30 with 01:15 left
						// the end reads 23:45, on the second line of the "dd.MM.yyyy\nHH:mm"
						// format.
						final Duration actMinRest = calcMinRestRestTime(dtcoAnalysisResult
								.getNextRestDurationDtcoSummary());
						addElementToList(
								getRestIcon(),
								getString(R.string.lbl_drive_and_rest_start_activity_rest_time),
								getString(R.string.lbl_drive_and_rest_rest_overview_activity_rest_duration),
								dtcoAnalysisResult
										.getNextRestDurationDtcoSummary()
										.getRestDuration()
										.toHourAndMinuteString(),
								getString(R.string.lbl_drive_and_rest_start_activity_remaining_rest_duration),
								actMinRest.toHHmmString(),
								getString(R.string.lbl_drive_and_rest_start_activity_end_of_rest),
								DateUtilities.toString(
										DateUtilities.add(
												DateUtilities.getActDateTime(),
												actMinRest), "dd.MM.yyyy\nHH:mm"),
								null, null,
								DriveAndRestRestOverviewActivity.class,
								dtcoAnalysisResult
										.getNextRestDurationDtcoSummary()
										.getDurationUntilNextRest());
					} else if (this.dtcoViewFilterDefinition.ShowRest) {
							// Rest duration only, with no second label and value pair.
							addElementToList(
									getRestIcon(),
									getString(R.string.lbl_drive_and_rest_start_activity_rest_time),
									getString(R.string.lbl_drive_and_rest_rest_overview_activity_rest_duration),
									dtcoAnalysisResult
											.getNextRestDurationDtcoSummary()
											.getRestDuration()
											.toHourAndMinuteString(),
									null,
									null,
									DriveAndRestRestOverviewActivity.class,
									dtcoAnalysisResult
											.getNextRestDurationDtcoSummary()
											.getDurationUntilNextRest());
					}
				}
				// The work row needs both the ShowWork flag and a work summary; it shows the
				// remaining work time and also passes it as the last argument.
				if (this.dtcoViewFilterDefinition.ShowWork
						&& dtcoAnalysisResult.getRemainingWorktimeDtcoSummary() != null) {
					addElementToList(
							getWorkIcon(),
							getString(R.string.lbl_drive_and_rest_start_activity_work_time),
							getString(R.string.lbl_weekly_work_time_drive_and_rest_details_activity_remaining_work_time),
							dtcoAnalysisResult
									.getRemainingWorktimeDtcoSummary()
									.getRemainingWorkTime()
									.toHourAndMinuteString(), null, null,
							DriveAndRestWorkingOverviewActivity.class,
							dtcoAnalysisResult
									.getRemainingWorktimeDtcoSummary()
									.getRemainingWorkTime());
				}
			}
			
			// Insertion order is kept, so info entries appear in the order they are put; putting
			// an existing key again replaces its value but keeps its first position.
			final LinkedHashMap<String, String> infoEntries = new LinkedHashMap<>();

			// Runs even when the result is null; the null result is passed on to aggregateWarnings
			// as is.
			if (this.dtcoViewFilterDefinition.ShowWarnings) {
				addWarningList(
						getString(R.string.warnings),
						aggregateWarnings(dtcoAnalysisResult)
				);
			}

			if (dtcoAnalysisResult != null) {
				infoEntries.put(getString(R.string.lbl_drive_and_rest_start_activity_driver), dtcoAnalysisResult.getDriverName());
				// Any card slot other than Driver is labelled as co-driver.
				infoEntries.put(getString(R.string.card_slot), dtcoAnalysisResult.getCardSlot() == CardSlot.Driver ? getString(R.string.card_slot_driver) : getString(R.string.card_slot_codriver));
				
				// Country entries appear only with weekly rest data; the current country is added
				// only when set, joined with its timestamp.
				if (dtcoAnalysisResult.getWeeklyRest() != null) {
					infoEntries.put(getString(R.string.driver_residence_country), dtcoAnalysisResult.getWeeklyRest().usedDriverResidenceCountry);
					infoEntries.put(getString(R.string.operations_centre_country), dtcoAnalysisResult.getWeeklyRest().usedOperationsCentreCountry);
					if (dtcoAnalysisResult.getWeeklyRest().usedCurrentCountry != null) {
						String currentCountryText = dtcoAnalysisResult.getWeeklyRest().usedCurrentCountry + " - " + DateUtilities.toString(dtcoAnalysisResult.getWeeklyRest().usedCurrentCountryTimestamp);
						infoEntries.put(getString(R.string.current_country), currentCountryText);
					}	
				}

				// Gets the same map, so any new keys it adds appear after the country entries and
				// before the last-activity entry.
				addMultiDriverDataIfAvailable(dtcoAnalysisResult, infoEntries);

				// The last activity's name, the "since" label and its start time form one value.
				infoEntries.put(
						getString(R.string.lbl_drive_and_rest_start_activity_last_activtiy),
						getActivityName(dtcoAnalysisResult.getLastActivity()
								.getActivityType())
								+ getString(R.string.lbl_drive_and_rest_since)
								+ DateUtilities.toString(dtcoAnalysisResult
										.getLastActivity().getStartTime()));
				// Real data is shown, so the test-data offer is hidden.
				getTestDataButton().setVisibility(View.GONE);

				infoEntries.put(getString(R.string.lbl_drive_and_rest_start_activity_last_time_of_card_read),
						DateUtilities.toString(dtcoAnalysisResult.getDownloadDate()));
			} else {
				// Without a result, and with neither the roaming case nor the remote-download
				// preference set, the screen explains that the function is not available and
				// offers test data. Otherwise a plain "no data" entry is added, and the button's
				// visibility is left unchanged.
				if (!isDownloadNotPossibleBecauseOfRoaming() && !PrefsHelper.loadBooleanPref(DriveAndRestStartActivity.this, "DTCO_REMOTE_DOWNLOAD_ENABLED")) {
					// Stays empty when no vehicle is stored; otherwise it is formatted as "name /
					// number plate" into the message.
					String vehicleInfo = "";
					final Vehicle vehicle = Vehicle
							.loadFromPreference(this);
					if (vehicle != null) {
						vehicleInfo = vehicle.getName() + " / "
								+ vehicle.getNumberPlate();
					}
					infoEntries.put(getString(R.string.lbl_drive_and_rest_function_not_available),
							MessageFormatWithQuoteEscaping.format(
									getString(R.string.lbl_drive_and_rest_function_not_available_desc),
									vehicleInfo));
					getTestDataButton().setVisibility(View.VISIBLE);
				} else {
					infoEntries.put(getString(R.string.lbl_drive_and_rest_start_activity_no_data), "");
				}
			}
			// The info map and the button visibility above are handled even when ShowInfos is
			// false; only the list itself is skipped.
			if (this.dtcoViewFilterDefinition.ShowInfos) {
				addList(getString(R.string.lbl_drive_and_rest_start_activity_infos), infoEntries, false);
			}

		} else {
			final LinkedHashMap<String, String> m = new LinkedHashMap<>();
			m.put(getString(R.string.lbl_drive_and_rest_start_activity_no_show), "");
			addList(getString(R.string.lbl_drive_and_rest_start_activity_infos), m, false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so its views already exist while the
		// superclass's onCreate runs.
		setContentView(R.layout.layout_drive_and_rest_activity);
		super.onCreate(savedInstanceState);
	}
}
