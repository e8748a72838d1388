/*
 * Finds where the driver's last qualifying driving pause ended and how much driving has happened
 * since then. calc copies and merges the activities, takes the last pause that meets the normal
 * minimum as a starting point, then repeatedly looks for a later split pause made of a first part
 * followed by a second part. The single result entry is reused on every run, and setResult,
 * getDtcoAnalysisResult and getResultEntry all hand out that same object. For this reason calc
 * must run before any of them is read.
 */
package de.obvitix.mobile.dtco.analysis.algorithm.restTime;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.base.utils.fms.ActivityType;
import de.obvitix.mobile.dtco.analysis.DtcoActitityConstants;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOActivityTemplate;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOActivityTemplateComparator;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisAlgorithmSettingsWithTemplates;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisContext;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilterType;
import de.obvitix.mobile.dtco.analysis.data.activity.CardSlot;
import de.obvitix.mobile.dtco.analysis.data.activity.CustomizableDtcoActivityMergeAlgo;
import de.obvitix.mobile.dtco.analysis.data.activity.DrivingState;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivity;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivityList;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.INextRestDurationDtcoAnalysisResult;
import de.obvitix.mobile.dtco.analysis.data.result.restTime.DrivingPauseDtcoAnalysisResultEntry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DrivingPauseDtcoAnalysisAlgorithm extends AbstractRestDtcoAnalysisAlgorithm {

	/**
	 * One instance shared by all calls. calc resets wasSplitedPause and minDurationOfNextRest and
	 * overwrites the other fields on each run.
	 */
	private final DrivingPauseDtcoAnalysisResultEntry drivingPauseDtcoAnalysisResultEntry = new DrivingPauseDtcoAnalysisResultEntry();
	private final DTCOAnalysisAlgorithmSettingsWithTemplates settings;

	public DrivingPauseDtcoAnalysisAlgorithm(DTCOAnalysisAlgorithmSettingsWithTemplates settings) {
		this.settings = settings;
	}

	@Override
	public void calc(IDtcoActivityList activities, DTCOAnalysisContext context) {
		ArrayList<DTCOActivityTemplate> templateList = new ArrayList<DTCOActivityTemplate>();

		// Co-driver availability in crew mode is merged into pauses, but does not count as a part of a split pause
		templateList.add(new DTCOActivityTemplate(ActivityType.Availablility, DrivingState.Crew, CardSlot.CoDriver));
		templateList.addAll(settings.getDrivingPauseAlgoAllowedPauseTimes().getAllowedActivities());

		DTCOActivityTemplateComparator templateComparator = DTCOActivityTemplateComparator.getInstanceFromTemplates(templateList);

		// Merging works on the copy, not on the caller's list.
		IDtcoActivityList mergedActivities = activities.getClone();

		// Neighbouring activities that match the pause templates are merged into one, so several
		// short pause entries can count as a single long pause.
		mergedActivities.merge(new CustomizableDtcoActivityMergeAlgo(templateComparator));

		List<IDtcoActivity> filteredActivities = getActivitiesOfType(mergedActivities.getList(), templateComparator);

		Duration minDurationOfNormalPause = DtcoActitityConstants.MinDurationOfNormalDrivingPause;

		Date pauseEndTime = null;

		// This is the starting point for the split-pause search. If no full pause exists, the
		// start of the first merged activity is used instead.
		IDtcoActivity lastAcceptedPause = getLastActivityWithDuration(filteredActivities, minDurationOfNormalPause);

		if (lastAcceptedPause != null) {
			pauseEndTime = lastAcceptedPause.getEndTime();

		}
		else {
			IDtcoActivity firstActivity = getFirst(mergedActivities.getList());
			pauseEndTime = firstActivity.getStartTime();
		}

		// Leading activities before the first driving are dropped, so the loop below and the
		// driving total only consider periods from the first driving onward.
		removeActivitiesUntilFirstOccurenceOfType(mergedActivities.getList(), DTCOActivityTemplateComparator.getInstanceFromType(ActivityType.Driving));

		drivingPauseDtcoAnalysisResultEntry.wasSplitedPause = false;
		drivingPauseDtcoAnalysisResultEntry.minDurationOfNextRest = minDurationOfNormalPause;

		List<IDtcoActivity> activityList;

		// Each pass looks after pauseEndTime for a first part and then a second part. A complete
		// pair moves pauseEndTime to the end of the second part, and the search repeats from
		// there. For example, with a pause P1 that meets the part-one minimum, followed by a pause
		// P2 that meets the part-two minimum, the pass sets pauseEndTime to P2's end and
		// wasSplitedPause to true.
		while (true) {
			// Co-driver crew availability is excluded here, so it can never form part of a split
			// pause.
			DTCOActivityTemplateComparator splitPauseComparator = DTCOActivityTemplateComparator.getInstanceFromTemplates(templateComparator
					.getNotMatchingTemplates(new DTCOActivityTemplate(ActivityType.Availablility, DrivingState.Crew, CardSlot.CoDriver)));

			activityList = getActivitiesAfterDate(mergedActivities.getList(), pauseEndTime);
			IDtcoActivity firstSplitPauseActivity = getFirstActivityWithDuration(getActivitiesOfType(activityList, splitPauseComparator),
					DtcoActitityConstants.MinDurationOfSplitedDrivingPausePart1);

			if (firstSplitPauseActivity == null) {
				break;
			}

			// When the part-one pause is the last activity, nothing follows it yet, so the
			// required next rest stays at the normal minimum.
			if (firstSplitPauseActivity != getLast(activityList)) {
				drivingPauseDtcoAnalysisResultEntry.minDurationOfNextRest = DtcoActitityConstants.MinDurationOfSplitedDrivingPausePart2;
			}

			IDtcoActivity secondSplitPauseActivity = getFirstActivityWithDuration(
					getActivitiesOfType(getActivitiesAfterDate(activityList, firstSplitPauseActivity.getEndTime()), splitPauseComparator),
					DtcoActitityConstants.MinDurationOfSplitedDrivingPausePart2);

			if (secondSplitPauseActivity == null) {
				break;
			}

			// A completed pair counts as a full pause, so the next required rest goes back to the
			// normal minimum.
			drivingPauseDtcoAnalysisResultEntry.minDurationOfNextRest = DtcoActitityConstants.MinDurationOfNormalDrivingPause;
			pauseEndTime = secondSplitPauseActivity.getEndTime();
			drivingPauseDtcoAnalysisResultEntry.wasSplitedPause = true;
		}

		drivingPauseDtcoAnalysisResultEntry.pauseEndTime = pauseEndTime;

		// activityList comes from the last pass, so it holds only the activities after the final
		// pauseEndTime. The loop body always runs at least once, so activityList is assigned
		// before this line.
		drivingPauseDtcoAnalysisResultEntry.drivingDurationSincePause = getTotalDuration(getDrivings(activityList));

		insertCurrentRestDuration(mergedActivities.getList(), templateComparator);

	}

	@Override
	public DtcoViewFilterType getAlgoType() {
		return DtcoViewFilterType.DrivingPause;
	}

	@Override
	public void setResult(IDtcoAnalysisResult analysisResult) {
		analysisResult.setDrivingPause(this.drivingPauseDtcoAnalysisResultEntry);
	}

	@Override
	public INextRestDurationDtcoAnalysisResult getDtcoAnalysisResult() {
		return this.drivingPauseDtcoAnalysisResultEntry;
	}

	@Override
	public IDtcoAnalysisResultEntry getResultEntry() {
		return this.drivingPauseDtcoAnalysisResultEntry;
	}

}
