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
    void setCardSlot(CardSlot cardSlot);

    /**
     * set the {@link DTCOConnectionState}
     */
    void setConncetionState(DTCOConnectionState conncetionState);

    /**
     * set the {@link DailyDrivingTimeDtcoAnalysisResultEntry}
     */
    void setDailyDrivingTime(DailyDrivingTimeDtcoAnalysisResultEntry dailyDrivingTimeDtcoAnalysisResultEntry);

    /**
     * set the {@link DailyRestDtcoAnalysisResultEntry}
     */
    void setDailyRest(DailyRestDtcoAnalysisResultEntry dailyRestDtcoAnalysisResultEntry);

    /**
     * set the {@link DailyRestDtcoAnalysisResultEntry} for the driving time
     */
    void setDailyRestForDrivingTime(DailyRestDtcoAnalysisResultEntry dailyRestDtcoAnalysisForDrivingTimeResultEntry);

    /**
     * set the {@link DailyWorkTimeDtcoAnalysisResultEntry}
     */
    void setDailyWorkTime(DailyWorkTimeDtcoAnalysisResultEntry dailyWorkTimeDtcoAnalysisResultEntry);

    /**
     * set the {@link DoubleWeekDrivingTimeDtcoAnalysisResultEntry}
     */
    void setDoubleWeekDrivingTime(DoubleWeekDrivingTimeDtcoAnalysisResultEntry doubleWeekDrivingTimeDtcoAnalysisResultEntry);

    /**
     * set the {@link Date} of the download
     */
    void setDownloadDate(Date downloadDate);

    /**
     * set the card number of the driver
     */
    void setDriverCardNumber(String driverCardNumber);

    /**
     * set the first name of the driver
     */
    void setDriverFirstName(String driverFirstName);

    /**
     * set the last name of the driver
     */
    void setDriverLastName(String driverLastName);

    /**
     * set the {@link DrivingPauseDtcoAnalysisResultEntry}
     */
    void setDrivingPause(DrivingPauseDtcoAnalysisResultEntry drivingPauseDtcoAnalysisResultEntry);

    /**
     * set the last {@link IDtcoActivity} of this analysis
     */
    void setLastActivity(IDtcoActivity lastActivity);

    /**
     * set the {@link DriveAndRestState}
     */
    void setState(DriveAndRestState state);

    /**
     * set the {@link DriveAndRestTimesSummaryResult}
     */
    void setSummary(DriveAndRestTimesSummaryResult summary);

    /**
     * set the {@link WeeklyDrivingTimeDtcoAnalysisResultEntry}
     */
    void setWeeklyDrivingTime(WeeklyDrivingTimeDtcoAnalysisResultEntry weeklyDrivingTimeDtcoAnalysisResultEntry);

    /**
     * set the {@link WeeklyRestDtcoAnalysisResultEntry}
     */
    void setWeeklyRest(WeeklyRestDtcoAnalysisResultEntry weeklyRestDtcoAnalysisResultEntry);

    /**
     * set the {@link WeeklyWorkTimeDtcoAnalysisResultEntry}
     */
    void setWeeklyWorkTime(WeeklyWorkTimeDtcoAnalysisResultEntry weeklyWorkTimeDtcoAnalysisResultEntry);

    /**
     * set the {@link WorkingPauseDtcoAnalysisResultEntry}
     */
    void setWorkingPause(WorkingPauseDtcoAnalysisResultEntry workingPauseDtcoAnalysisResultEntry);

    /**
     * @return this object serialised to xml
     */
    String toXml();

}
