/*
 * Declares a visitor base class whose `visit` overloads, one for each process-bundle type listed,
 * all have empty bodies. Each bundle class's own `visit(IProcessBundleVisitor)` calls
 * `visitor.visit(this)`. Java then picks the overload from the bundle's concrete static type,
 * giving double dispatch without `instanceof` checks. A subclass overrides only the bundle types
 * it handles. Any bundle it does not cover reaches one of these empty bodies and is ignored
 * without error. Because it is abstract, concrete visitors must extend it rather than instantiate
 * it.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

/**
 * Standard implementation.
 *
 */
public abstract class AbstractProcessBundleVistor implements IProcessBundleVisitor {

	/**
	 * Empty default: a visitor extending this class that does not override this overload ignores
	 * every AddProcessBundle passed to it.
	 */
	@Override
	public void visit(AddProcessBundle bundle) {
	}

	@Override
	public void visit(DeleteProcessBundle bundle) {
	}
	
	@Override
	public void visit(DeleteAllProcessBundle bundle) {
	}

	/**
	 * Overload choice depends only on the parameter's declared class, so SendProcessBundle and the
	 * other bundle types each need their own override to be acted on.
	 */
	@Override
	public void visit(SendProcessBundle bundle) {
	}

	@Override
	public void visit(NavigateErrorProcessBundle bundle) {
	}

	@Override
	public void visit(UpdateProcessBundle bundle) {
	}

	@Override
	public void visit(ShowTaskReminderOrSnoozeProcessBundle bundle) {
	}

	@Override
	public void visit(TriggerCommunicationServiceProcessBundle bundle) {
	}

	@Override
	public void visit(AddRemoteDownloadTaskProcessBundle bundle) {
	}

	@Override
	public void visit(SendAndroidLogProcessBundle bundle) {
	}

	@Override
	public void visit(TaskInitLastExecutionTimesProcessBundle bundle) {
	}

	/**
	 * A visitor that overrides this overload typically unpacks the event with the bundle's
	 * `getEvent`, which can throw, so the override must handle IOException and
	 * ClassNotFoundException itself.
	 */
	@Override
	public void visit(DtcoStateEventProcessBundle bundle) {
	}

	@Override
	public void visit(LoginFailedProcessBundle bundle) {
	}

	@Override
	public void visit(LoginFinishedProcessBundle bundle) {
	}
	@Override
	public void visit(RestartServicesAfterLoginBundle bundle) {
	}
	@Override
	public void visit(VehicleChangeProcessBundle bundle) {
	}

	@Override
	public void visit(DiagnosticsStartedProcessBundle bundle) {
	}

	@Override
	public void visit(AutomaticRebootProcessBundle bundle) {
	}

	@Override
	public void visit(TrailerTemperatureInfoProcessBundle bundle) {
	}

	@Override
	public void visit(TourVersionDowngradeExceptionProcessBundle bundle) {
	}

	@Override
	public void visit(CoDriverChangeProcessBundle bundle) {
	}

	@Override
	public void visit(FmsEventProcessBundle bundle) {
	}

	@Override
	public void visit(QuitAttachmentDownloadProcessBundle bundle) {
	}

	@Override
	public void visit(DownloadAttachmentProcessBundle bundle) {
	}

	@Override
	public void visit(ScreenBrightnessChangeProcessBundle bundle) {
	}

	@Override
	public void visit(DeviceInfosChangeProcessBundle bundle) {
	}

	/**
	 * From here on the parameters carry descriptive names, some reused across overloads; parameter
	 * names play no part in overload selection, only the declared type does.
	 */
	@Override
	public void visit(TrailerManagementProcessBundle trailerManagementProcessBundle) {
	}

	@Override
	public void visit(RegisterKnoxProcessBundle registerKnoxProcessBundle) {
	}

	@Override
	public void visit(DriveAndRestDriverInputSaveProcessBundle driveAndRestDriverInputSaveProcessBundle) {
	}

	@Override
	public void visit(NotificationCancelProcessBundle sendProcessBundle) {
	}

	@Override
	public void visit(SendActionAsTourEventProcessBundle sendActionAsTourEventProcessBundle) {
	}

	@Override
	public void visit(GetTourListProcessBundle sendActionAsTourEventProcessBundle) {
	}

	@Override
	public void visit(IncomingTextMessageBundle sendActionAsTourEventProcessBundle) {
	}

	@Override
	public void visit(UpdateNotificationActivityProcessBundle updateNotificationActivityProcessBundle) {
	}

	@Override
	public void visit(TireInfoProcessBundle tireInfoProcessBundle) {
	}

	@Override
	public void visit(TruckboxActionProcessBundle tireInfoProcessBundle) {
	}

	@Override
	public void visit(FmsManagerChangeProcessBundle fmsManagerChangeProcessBundle) {
	}

	@Override
	public void visit(DeleteWrongDriverBasedIncomingMessagesProcessBundle driverBasedIncomingMessagesProcessBundle) {
	}

	@Override
	public void visit(FinishCurrentEcoClusterProcessBundle finishCurrentClusterProcessBundle) {
	}

	@Override
	public void visit(ActionChangeProcessBundle actionChangeProcessBundle) {
	}

	@Override
	public void visit(TrailerBoxDataProcessBundle trailerBoxDataProcessBundle) {
	}

	@Override
	public void visit(StopNotificationActivityProcessBundle stopNotificationActivityProcessBundle) {
	}

	@Override
	public void visit(TaskProcessProcessBundle taskProcessProcessBundle) {
	}

	@Override
	public void visit(ResetEcoFmsManagerProcessBundle resetEcoFmsManagerProcessBundle) {
	}

	@Override
	public void visit(DriverLogoutProcessBundle driverLogoutProcessBundle) {
	}

	@Override
	public void visit(VehicleAndDriverLogoutProcessBundle vehicleAndDriverLogoutProcessBundle) {
	}

	@Override
	public void visit(LogoutByClockWrongProcessBundle clockWrongProcessBundle) {
	}

	@Override
	public void visit(NavigateProcessBundle sendProcessBundle) {
	}

	@Override
	public void visit(NavigateDestinationNotFoundProcessBundle sendProcessBundle) {
	}

	@Override
	public void visit(ResetDriverAndVehiclePrefsProcessBundle resetDriverAndVehiclePrefsProcessBundle) {
	}

	@Override
	public void visit(DtcoAnalysisResetForDriverProcessBundle dtcoAnalysisResetForDriverProcessBundle) {
	}

	@Override
	public void visit(MaxWorkTimeReachedProcessBundle maxWorkTimeReachedProcessBundle) {
	}

	/**
	 * The parameter name differs in style from the others but has no effect; the overload is
	 * matched by AutomaticLogoutProcessBundle alone.
	 */
	@Override
	public void visit(AutomaticLogoutProcessBundle work_duration_reached_logoff_bundle) {
	}

	/**
	 * The last overload is empty like the rest; a new bundle type whose `visit` calls
	 * `visitor.visit(this)` needs a matching overload here so existing visitors keep compiling.
	 */
	@Override
	public void visit(AutomaticCoDriverLoginSuppressWarningsProcessBundle warningsProcessBundle) {

	}
}
