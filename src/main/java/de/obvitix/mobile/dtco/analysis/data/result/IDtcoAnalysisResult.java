package de.obvitix.mobile.dtco.analysis.data.result;

import de.obvitix.mobile.dtco.analysis.DTCOConnectionState;
import de.obvitix.mobile.dtco.analysis.DriveAndRestState;
import de.obvitix.mobile.dtco.analysis.data.activity.CardSlot;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivity;
import de.obvitix.mobile.dtco.analysis.data.result.drivingTime.DailyDrivingTimeDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.drivingTime.DoubleWeekDrivingTimeDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.drivingTime.WeeklyDrivingTimeDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.restTime.DailyRestDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.restTime.DrivingPauseDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.restTime.WeeklyRestDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.summary.DriveAndRestTimesSummaryResult;
import de.obvitix.mobile.dtco.analysis.data.result.workTime.DailyWorkTimeDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.workTime.WeeklyWorkTimeDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.workTime.WorkingPauseDtcoAnalysisResultEntry;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * final result Interface of a dtco analysis
 * 
 * @see IDtcoAnalysisResultEntry
 */
public interface IDtcoAnalysisResult extends Serializable, IDtcoAnalysisResultEntry {

    /**
     * @return a list of all {@link IDtcoAnalysisResultEntry}s which are part of this analysis
     */
    List<IDtcoAnalysisResultEntry> getAllAnalysisResults();

    /**
     * @return the {@link CardSlot}
     */
    CardSlot getCardSlot();

    /**
     * @return the {@link DTCOConnectionState}
     */
    DTCOConnectionState getConnectionState();

    /**
     * @return the {@link DailyDrivingTimeDtcoAnalysisResultEntry}
     */
    DailyDrivingTimeDtcoAnalysisResultEntry getDailyDrivingTime();

    /**
     * @return the {@link DailyRestDtcoAnalysisResultEntry}
     */
    DailyRestDtcoAnalysisResultEntry getDailyRest();

    /**
     * @return the {@link DailyWorkTimeDtcoAnalysisResultEntry}
     */
    DailyWorkTimeDtcoAnalysisResultEntry getDailyWorkTime();

    /**
     * @return the {@link DoubleWeekDrivingTimeDtcoAnalysisResultEntry}
     */
    DoubleWeekDrivingTimeDtcoAnalysisResultEntry getDoubleWeekDrivingTime();

    /**
     * @return the {@link Date} of the download
     */
    Date getDownloadDate();

    /**
     * @return the card number of the driver
     */
    String getDriverCardNumber();

    /**
     * @return the first name of the driver
     */
    String getDriverFirstName();

    /**
     * @return the last name of the driver
     */
    String getDriverLastName();

    /**
     * @return the name of the driver
     */
    String getDriverName();

    /**
     * @return the {@link DrivingPauseDtcoAnalysisResultEntry}
     */
    DrivingPauseDtcoAnalysisResultEntry getDrivingPause();

    /**
     * @return the last {@link IDtcoActivity}
     */
    IDtcoActivity getLastActivity();

    /**
     * @return the next {@link IDtcoAnalysisResultEntry}
     */
    IDtcoAnalysisResultEntry getNextExceeding();

    /**
     * @return a list of all {@link INextRestDurationDtcoAnalysisResult}s which are part of this
     *         analysis
     */
    List<INextRestDurationDtcoAnalysisResult> getNextRestDurationAnalysisResults();

    /**
     * @return the next {@link INextRestDurationDtcoAnalysisResult}
     */
    INextRestDurationDtcoAnalysisResult getNextRestDurationDtcoSummary();

    /**
     * @return a list of all {@link IRemainingDrivingDurationDtcoAnalysisResult}s which are part of
     *         this analysis
     */
    List<IRemainingDrivingDurationDtcoAnalysisResult> getRemainingDrivingDurationAnalysisResults();

    /**
     * @return the next {@link IRemainingDrivingDurationDtcoAnalysisResult}
     */
    IRemainingDrivingDurationDtcoAnalysisResult getRemainingDrivingDurationDtcoSummary();

    /**
     * @return a list of all {@link IRemainingWorktimeDtcoAnalysisResult} which are part of this
     *         analysis
     */
    List<IRemainingWorktimeDtcoAnalysisResult> getRemainingWorktimeAnalysisResults();

    /**
     * @return the next {@link IRemainingWorktimeDtcoAnalysisResult}
     */
    IRemainingWorktimeDtcoAnalysisResult getRemainingWorktimeDtcoSummary();

    /**
     * @return the {@link DriveAndRestState}
     */
    DriveAndRestState getState();

    /**
     * @return the {@link DriveAndRestTimesSummaryResult}
     */
    DriveAndRestTimesSummaryResult getSummary();

    /**
     * @return the {@link WeeklyDrivingTimeDtcoAnalysisResultEntry}
     */
    WeeklyDrivingTimeDtcoAnalysisResultEntry getWeeklyDrivingTime();

    /**
     * @return the {@link WeeklyRestDtcoAnalysisResultEntry}
     */
    WeeklyRestDtcoAnalysisResultEntry getWeeklyRest();

    /**
     * @return the {@link WeeklyWorkTimeDtcoAnalysisResultEntry}
     */
    WeeklyWorkTimeDtcoAnalysisResultEntry getWeeklyWorkTime();

    /**
     * @return the {@link WorkingPauseDtcoAnalysisResultEntry}
     */
    WorkingPauseDtcoAnalysisResultEntry getWorkingPause();

    /**
     * set the {@link CardSlot}
     */
    void setCardSlot(CardSlot paramCardSlot);

    /**
     * set the {@link DTCOConnectionState}
     */
    void setConncetionState(DTCOConnectionState paramConncetionState);

    /**
     * set the {@link DailyDrivingTimeDtcoAnalysisResultEntry}
     */
    void setDailyDrivingTime(DailyDrivingTimeDtcoAnalysisResultEntry paramDailyDrivingTimeDtcoAnalysisResultEntry);

    /**
     * set the {@link DailyRestDtcoAnalysisResultEntry}
     */
    void setDailyRest(DailyRestDtcoAnalysisResultEntry paramDailyRestDtcoAnalysisResultEntry);

    /**
     * set the {@link DailyRestDtcoAnalysisResultEntry} for the driving time
     */
    void setDailyRestForDrivingTime(DailyRestDtcoAnalysisResultEntry paramDailyRestDtcoAnalysisForDrivingTimeResultEntry);

    /**
     * set the {@link DailyWorkTimeDtcoAnalysisResultEntry}
     */
    void setDailyWorkTime(DailyWorkTimeDtcoAnalysisResultEntry paramDailyWorkTimeDtcoAnalysisResultEntry);

    /**
     * set the {@link DoubleWeekDrivingTimeDtcoAnalysisResultEntry}
     */
    void setDoubleWeekDrivingTime(DoubleWeekDrivingTimeDtcoAnalysisResultEntry paramDoubleWeekDrivingTimeDtcoAnalysisResultEntry);

    /**
     * set the {@link Date} of the download
     */
    void setDownloadDate(Date paramDownloadDate);

    /**
     * set the card number of the driver
     */
    void setDriverCardNumber(String paramDriverCardNumber);

    /**
     * set the first name of the driver
     */
    void setDriverFirstName(String paramDriverFirstName);

    /**
     * set the last name of the driver
     */
    void setDriverLastName(String paramDriverLastName);

    /**
     * set the {@link DrivingPauseDtcoAnalysisResultEntry}
     */
    void setDrivingPause(DrivingPauseDtcoAnalysisResultEntry paramDrivingPauseDtcoAnalysisResultEntry);

    /**
     * set the last {@link IDtcoActivity} of this analysis
     */
    void setLastActivity(IDtcoActivity paramLastActivity);

    /**
     * set the {@link DriveAndRestState}
     */
    void setState(DriveAndRestState paramState);

    /**
     * set the {@link DriveAndRestTimesSummaryResult}
     */
    void setSummary(DriveAndRestTimesSummaryResult paramSummary);

    /**
     * set the {@link WeeklyDrivingTimeDtcoAnalysisResultEntry}
     */
    void setWeeklyDrivingTime(WeeklyDrivingTimeDtcoAnalysisResultEntry paramWeeklyDrivingTimeDtcoAnalysisResultEntry);

    /**
     * set the {@link WeeklyRestDtcoAnalysisResultEntry}
     */
    void setWeeklyRest(WeeklyRestDtcoAnalysisResultEntry paramWeeklyRestDtcoAnalysisResultEntry);

    /**
     * set the {@link WeeklyWorkTimeDtcoAnalysisResultEntry}
     */
    void setWeeklyWorkTime(WeeklyWorkTimeDtcoAnalysisResultEntry paramWeeklyWorkTimeDtcoAnalysisResultEntry);

    /**
     * set the {@link WorkingPauseDtcoAnalysisResultEntry}
     */
    void setWorkingPause(WorkingPauseDtcoAnalysisResultEntry paramWorkingPauseDtcoAnalysisResultEntry);

    /**
     * @return this object serialised to xml
     */
    String toXml();

}
