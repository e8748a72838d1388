package de.obvitix.mobile.android.spedionapp.model.bundle.process;

/**
 * One overload per concrete process bundle. Each bundle's visit(this) binds to the overload for
 * its exact class, so a new bundle class needs a method here, or its visit(this) finds no matching
 * method and does not compile. Adding a method also forces every implementor to handle the new
 * bundle. Bundles are also told apart by bundleIdentifyer; the identifiers set by the bundles in
 * this package are all distinct and are not in declaration order. Interface methods are implicitly
 * public, so the public modifier on some declarations changes nothing.
 */
public interface IProcessBundleVisitor {

	/**
	 * Visit method for AddProcessBundle
	 * 
	 * @param addData
	 */
	void visit(AddProcessBundle addData);

	/**
	 * Visit method for AddRemoteDownloadTaskProcessBundle
	 * 
	 * @param addRemoteDownloadTask
	 */
	void visit(AddRemoteDownloadTaskProcessBundle addRemoteDownloadTask);

	/**
	 * Visit method for QuitAttachmentDownloadProcessBundle
	 * 
	 * @param quitAttachmentDownloadProcessBundle
	 */
	void visit(QuitAttachmentDownloadProcessBundle quitAttachmentDownloadProcessBundle);

    /**
     * Visit method for ActionChangeProcessBundle
     *
     * @param actionChangeProcessBundle
     */
    void visit(ActionChangeProcessBundle actionChangeProcessBundle);

	/**
	 * Visit method for CoDriverChangeProcessBundle
	 * 
	 * @param coDriverChangeProcessBundle
	 */
	void visit(CoDriverChangeProcessBundle coDriverChangeProcessBundle);

    /**
     * Visit method for DeleteProcessBundle
     *
     * @param deleteProcessBundle
     */
    void visit(DeleteProcessBundle deleteProcessBundle);

    /**
     * Visit method for DeleteAllProcessBundle
     *
     * @param deleteAllProcessBundle
     */
    void visit(DeleteAllProcessBundle deleteAllProcessBundle);

    /**
     * Visit method for DeviceInfosChangeProcessBundle
     *
     * @param deviceInfosProcessBundle
     */
    void visit(DeviceInfosChangeProcessBundle deviceInfosProcessBundle);

    /**
     * Visit method for DownloadAttachmentProcessBundle
     *
     * @param downloadAttachmentProcessBundle
     */
    void visit(DownloadAttachmentProcessBundle downloadAttachmentProcessBundle);

    /**
     * Visit method for DriverLogoutProcessBundle
     *
     * @param driverLogoutProcessBundle
     */
    public void visit(DriverLogoutProcessBundle driverLogoutProcessBundle);

    /**
     * Visit method for DriveAndRestDriverInputSaveProcessBundle
     *
     * @param driverInputSaveProcessBundle
     */
    public void visit(DriveAndRestDriverInputSaveProcessBundle driverInputSaveProcessBundle);

    /**
     * Visit method for DtcoStateEventProcessBundle
     *
     * @param dtcoStateEventProcessBundle
     */
    void visit(DtcoStateEventProcessBundle dtcoStateEventProcessBundle);

    /**
     * Visit method for TourVersionDowngradeExceptionProcessBundle
     *
     * @param tourVersionDownExProcessBundle
     */
    void visit(TourVersionDowngradeExceptionProcessBundle tourVersionDownExProcessBundle);

    /**
     * Visit method for DtcoAnalysisResetForDriverProcessBundle
     *
     * @param dtcoAnalysisResetForDriverProcessBundle
     */
    void visit(DtcoAnalysisResetForDriverProcessBundle dtcoAnalysisResetForDriverProcessBundle);

    /**
	 * Visit method for LoginFailedProcessBundle
	 * 
	 * @param loginFailedProcessBundle
	 */
	void visit(LoginFailedProcessBundle loginFailedProcessBundle);

	/**
	 * Visit method for LoginFinishedProcessBundle
	 * 
	 * @param loginFinishedProcessBundle
	 */
	void visit(LoginFinishedProcessBundle loginFinishedProcessBundle);

    /**
     * Visit method for TruckboxActionProcessBundle
     *
     * @param truckboxActionProcessBundle
     */
    void visit(TruckboxActionProcessBundle truckboxActionProcessBundle);

    /**
     * Visit method for NavigateProcessBundle
     *
     * @param navigateProcessBundle
     */
    void visit(NavigateProcessBundle navigateProcessBundle);

    /**
     * Visit method for NavigateErrorProcessBundle
     *
     * @param navigateErrorProcessBundle
     */
    void visit(NavigateErrorProcessBundle navigateErrorProcessBundle);

    /**
     * Visit method for NavigateDestinationNotFoundProcessBundle
     *
     * @param navigateDestinationNotFoundProcessBundle
     */
    void visit(NavigateDestinationNotFoundProcessBundle navigateDestinationNotFoundProcessBundle);

    /**
     * Visit method for TrailerBoxDataProcessBundle
     *
     * @param trailerBoxDataProcessBundle
     */
    void visit(TrailerBoxDataProcessBundle trailerBoxDataProcessBundle);

    /**
     * Visit method for TrailerTemperatureInfoProcessBundle
     *
     * @param trailerTemperatureInfoProcessBundle
     */
    void visit(TrailerTemperatureInfoProcessBundle trailerTemperatureInfoProcessBundle);

    /**
     * Visit method for TireInfoProcessBundle
     *
     * @param tireInfoProcessBundle
     */
    void visit(TireInfoProcessBundle tireInfoProcessBundle);

    /**
     * Visit method for TrailerManagementProcessBundle
     *
     * @param trailerManagementProcessBundle
     */
    void visit(TrailerManagementProcessBundle trailerManagementProcessBundle);

    /**
     * Visit method for UpdateProcessBundle
     *
     * @param updateProcessBundle
     */
    void visit(UpdateProcessBundle updateProcessBundle);

    /**
     * Visit method for VehicleAndDriverLogoutProcessBundle
     *
     * @param vehicleAndDriverLogoutProcessBundle
     */
    public void visit(VehicleAndDriverLogoutProcessBundle vehicleAndDriverLogoutProcessBundle);

    /**
     * Visit method for VehicleChangeProcessBundle
     *
     * @param vehicleChangeProcessBundle
     */
    void visit(VehicleChangeProcessBundle vehicleChangeProcessBundle);

    /**
     * Visit method for SendProcessBundle
     *
     * @param sendProcessBundle
     */
    void visit(SendProcessBundle sendProcessBundle);

    /**
     * Visit method for FmsEventProcessBundle
     *
     * @param fmsEventProcessBundle
     */
    void visit(FmsEventProcessBundle fmsEventProcessBundle);

    /**
     * Visit method for FinishCurrentEcoClusterProcessBundle
     *
     * @param finishCurrentEcoClusterProcessBundle
     */
    void visit(FinishCurrentEcoClusterProcessBundle finishCurrentEcoClusterProcessBundle);

    /**
     * Visit method for ResetEcoFmsManagerProcessBundle
     *
     * @param resetEcoFmsManagerProcessBundle
     */
    void visit(ResetEcoFmsManagerProcessBundle resetEcoFmsManagerProcessBundle);

    /**
     * Visit method for GetTourListProcessBundle
     *
     * @param getTourListProcessBundle
     */
    void visit(GetTourListProcessBundle getTourListProcessBundle);

    /**
     * Visit method for FmsManagerChangeProcessBundle
     *
     * @param fmsManagerChangeProcessBundle
     */
    void visit(FmsManagerChangeProcessBundle fmsManagerChangeProcessBundle);

    /**
     * Visit method for ScreenBrightnessChangeProcessBundle
     *
     * @param screenBrightnessChangeProcessBundle
     */
    void visit(ScreenBrightnessChangeProcessBundle screenBrightnessChangeProcessBundle);

    /**
     * Visit method for RegisterKnoxProcessBundle
     *
     * @param registerKnoxProcessBundle
     */
    void visit(RegisterKnoxProcessBundle registerKnoxProcessBundle);

    /**
     * Visit method for UpdateNotificationActivityProcessBundle
     *
     * @param updateNotificationActivityProcessBundle
     */
    void visit(UpdateNotificationActivityProcessBundle updateNotificationActivityProcessBundle);

    /**
     * Visit method for StopNotificationActivityProcessBundle
     *
     * @param stopNotificationActivityProcessBundle
     */
    void visit(StopNotificationActivityProcessBundle stopNotificationActivityProcessBundle);

    /**
     * Visit method for SendActionAsTourEventProcessBundle
     *
     * @param sendActionAsTourEventProcessBundle
     */
    void visit(SendActionAsTourEventProcessBundle sendActionAsTourEventProcessBundle);

    /**
     * Visit method for SendAndroidLogProcessBundle
     *
     * @param sendAndroidLogProcessBundle
     */
    void visit(SendAndroidLogProcessBundle sendAndroidLogProcessBundle);

    /**
     * Visit method for DeleteWrongDriverBasedIncomingMessagesProcessBundle
     *
     * @param deleteWrongDriverBasedIncomingMessagesProcessBundle
     */
    void visit(DeleteWrongDriverBasedIncomingMessagesProcessBundle deleteWrongDriverBasedIncomingMessagesProcessBundle);

    /**
     * Visit method for NotificationCancelProcessBundle
     *
     * @param notificationCancelProcessBundle
     */
    void visit(NotificationCancelProcessBundle notificationCancelProcessBundle);

    /**
     * Visit method for DiagnosticsStartedProcessBundle
     *
     * @param diagnosticsStartedProcessBundle
     */
    void visit(DiagnosticsStartedProcessBundle diagnosticsStartedProcessBundle);

    /**
     * Visit method for ResetDriverAndVehiclePrefsProcessBundle
     *
     * @param resetDriverAndVehiclePrefsProcessBundle
     */
    void visit(ResetDriverAndVehiclePrefsProcessBundle resetDriverAndVehiclePrefsProcessBundle);

    /**
     * Visit method for TaskProcessProcessBundle
     *
     * @param taskProcessProcessBundle
     */
    void visit(TaskProcessProcessBundle taskProcessProcessBundle);

    /**
     * Visit method for ShowTaskReminderOrSnoozeProcessBundle
     *
     * @param showTaskReminderOrSnoozeProcessBundle
     */
    void visit(ShowTaskReminderOrSnoozeProcessBundle showTaskReminderOrSnoozeProcessBundle);

    /**
     * Visit method for TaskInitLastExecutionTimesProcessBundle
     *
     * @param taskInitLastExecutionTimesProcessBundle
     */
    void visit(TaskInitLastExecutionTimesProcessBundle taskInitLastExecutionTimesProcessBundle);

    /**
     * Visit method for IncomingTextMessageBundle
     *
     * @param incomingTextMessageBundle
     */
    void visit(IncomingTextMessageBundle incomingTextMessageBundle);

    /**
     * Visit method for MaxWorkTimeReachedProcessBundle
     *
     * @param maxWorkTimeReachedProcessBundle
     */
    void visit(MaxWorkTimeReachedProcessBundle maxWorkTimeReachedProcessBundle);

    /**
     * Visit method for RestartServicesAfterLoginBundle
     *
     * @param restartServicesAfterLoginBundle
     */
    void visit(RestartServicesAfterLoginBundle restartServicesAfterLoginBundle);

    /**
     * Visit method for TriggerCommunicationServiceProcessBundle
     *
     * @param triggerCommunicationServiceProcessBundle
     */
    void visit(TriggerCommunicationServiceProcessBundle triggerCommunicationServiceProcessBundle);

    /**
     * Visit method for AutomaticCoDriverLoginSuppressWarningsProcessBundle
     *
     * @param automaticCoDriverLoginSuppressWarningsProcessBundle
     */
    void visit(AutomaticCoDriverLoginSuppressWarningsProcessBundle automaticCoDriverLoginSuppressWarningsProcessBundle);

    /**
     * Visit method for AutomaticLogoutProcessBundle
     *
     * @param automaticLogoutProcessBundle
     */
    void visit(AutomaticLogoutProcessBundle automaticLogoutProcessBundle);

    /**
     * Visit method for AutomaticRebootProcessBundle
     *
     * @param automaticRebootProcessBundle
     */
    void visit(AutomaticRebootProcessBundle automaticRebootProcessBundle);

    /**
     * Visit method for LogoutByClockWrongProcessBundle
     *
     * @param logoutByClockWrongProcessBundle
     */
    void visit(LogoutByClockWrongProcessBundle logoutByClockWrongProcessBundle);

}
