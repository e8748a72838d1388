/*
 * Turns an Android Bundle back into the typed bundle object it was written from, using an integer
 * identifier stored in the Bundle under the key "BundleIdentifyer". A static table, filled once
 * when the class is initialized, maps the identifier reported by an instance of each registered
 * bundle class to that class. getObjectFromBundle reads the identifier, looks up the class,
 * creates a fresh instance through its no-argument constructor and lets that instance build the
 * result from the same Bundle via buildObject. The public int constants give names to identifier
 * values. The lookup itself is keyed by what the registered classes return, not by these
 * constants.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle;

import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.model.bundle.get.ActionGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AllGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AttachmentDownloadInfoGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AttachmentDownloadUpdateGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.BatteryInfosGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.ByIdGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.ConnectionInfosGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.ConnectionStateBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.DocumentManagementForceSyncGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.DtcoActivityListGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.DtcoAnalysisResultGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.DtcoRemoteDownloadInfosGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.EcoFmsGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.FmsGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsPositionGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IsModuleCurrentlyBlockedBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.MessageSummaryGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.NavigationInfosGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.SimpleFmsGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.TaskListGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.TireInfoGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.TireInfoRetrieverStateGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.TrailerTemperatureInfoGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.ActionChangeProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AddProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AddRemoteDownloadTaskProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AutomaticCoDriverLoginSuppressWarningsProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AutomaticLogoutProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AutomaticRebootProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.CoDriverChangeProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DeleteAllProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DeleteProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DeleteWrongDriverBasedIncomingMessagesProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DeviceInfosChangeProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DiagnosticsStartedProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DownloadAttachmentProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DriveAndRestDriverInputSaveProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DriverLogoutProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DtcoAnalysisResetForDriverProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DtcoStateEventProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.FinishCurrentEcoClusterProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.FmsEventProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.FmsManagerChangeProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.GetTourListProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IncomingTextMessageBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.LoginFailedProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.LoginFinishedProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.LogoutByClockWrongProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.MaxWorkTimeReachedProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.NavigateDestinationNotFoundProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.NavigateErrorProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.NavigateProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.NotificationCancelProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.QuitAttachmentDownloadProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.RegisterKnoxProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.ResetDriverAndVehiclePrefsProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.ResetEcoFmsManagerProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.RestartServicesAfterLoginBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.ScreenBrightnessChangeProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendActionAsTourEventProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendAndroidLogProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.ShowTaskReminderOrSnoozeProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.StopNotificationActivityProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TaskInitLastExecutionTimesProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TaskProcessProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TireInfoProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TourVersionDowngradeExceptionProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TrailerBoxDataProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TrailerManagementProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TrailerTemperatureInfoProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TriggerCommunicationServiceProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TruckboxActionProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.UpdateNotificationActivityProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.UpdateProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.VehicleAndDriverLogoutProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.VehicleChangeProcessBundle;

import java.util.Hashtable;

/**
 * Holds only static members and is used without instances, through getObjectFromBundle and the
 * identifier constants.
 */
public class BundleBuilder {

	/**
	 * The identifier constants are pairwise distinct ints. A new one must not reuse a listed
	 * value, because an identifier read from a Bundle can resolve to only one class in the table
	 * below.
	 */
	public static final int AllMsgBundleIdentifier = 1000;
	public static final int ActionBundleIdentifier = 1014;
	public static final int ByIDBundleIdentifier = 1001;
	public static final int ADDPROCESSBUNDLE = 1002;

	public static final int UPDATEPROCESSBUNDLE = 1003;
	public static final int DELETEPROCESSBUNDLE = 1004;
	public static final int DELETEALLPROCESSBUNDLE = 1005;
	public static final int DELETEALLWITHOUTFAVORITESPROCESSBUNDLE = 1018;
	public static final int GpsPositionBundleIdentifier = 1006;
	public static final int MessageSummaryBundleIdentifier = 1007;
	public static final int ConnectionInfosBundleIdentifier = 1008;
	public static final int BatteryInfosBundleIdentifier = 1009;
	public static final int TRIGGERCOMMUNICATIONSERVICE = 1010;
	public static final int VehicleAndDriverLogoutBundleIdentifier = 1011;
	public static final int FmsBundleIdentifier = 1012;
	public static final int GetTourListIdentifier = 1013;
	public static final int ActionChangeBundleIdentifier = 1015;
	public static final int ScreenBrightnessChangeBundleIdentifier = 1016;
	public static final int FmsManagerChangeBundleIdentifier = 1017;
	public static final int SENDPROCESSBUNDLE = 1019;
	public static final int EcoFmsBundle = 1020;
	public static final int ResetEcoFmsBundle = 1021;
	public static final int DtcoRemoteDownloadInfosBundleIdentifier = 1022;
	public static final int DtcoAnalysisResultBundleIdentifier = 1023;
	public static final int IncomingTextMessageBundleIdentifier = 1024;
	public static final int DtcoActivityListBundleIdentifier = 1025;
	public static final int NavigateBundleIdentifier = 1026;
	public static final int NavigateDestinationNotFoundBundleIdentifier = 1027;
	public static final int NavigateInfosIdentifier = 1028;
	public static final int NavigateErrorIdentifier = 1029;
	public static final int DriverLogoutBundleIdentifier = 1030;
	public static final int CoDriverChangeBundleIdentifier = 1031;
	public static final int ResetDriverAndVehiclePrefsIdentifier = 1032;
	public static final int DtcoAnalysisResetForDriverIdentifier = 1033;
	public static final int DTCOEventBundleIdentifier = 1034;
	public static final int AddRemoteDownloadTaskBundleIdentifier = 1035;
	public static final int FMSEventBundleIdentifier = 1036;
	public static final int NotificationCancelBundleIdentifier = 1037;
	public static final int SendAndroidLogBundleIdentifier = 1038;
	public static final int AutomaticLogoutBundleIdentifier = 1039;
	public static final int AutomaticCoDriverLoginSuppressWarningsBundleIdentifier = 1040;
	public static final int StopNotificationActivityBundleIdentifier = 1041;
	public static final int UpdateNotificationActivityBundleIdentifier = 1042;
	public static final int LogoutByClockWrongBundleIdentifier = 1043;
	public static final int SimpleFmsbundleBundleIdentifier = 1044;
	public static final int TaskListGetBundleIdentifier = 1045;
	public static final int TaskProcessBundleIdentifier = 1046;

	public static final int TaskInitExecutionTimesProcessBundleIdentifier = 1047;

	public static final int LoginFinishedProcessBundleIdentifier = 1048;

	public static final int VehicleChangeProcessBundleIdentifier = 1049;

	public static final int MaxWorkTimeReachedBundleIdentifier = 1050;

	public static final int IsDrivingBundleIdentifier = 1051;

	public static final int AttachmentDownloadUpdateBundleIdentifier = 1052;

	public static final int DownloadAttachmentBundleIdentifier = 1053;

	public static final int AttachmentDownloadInfoBundleIdentifier = 1054;

	public static final int QuitAttachmentDownloadBundleIdentifier = 1055;

	public static final int TrailerBoxDataBundleIdentifier = 1056;

	public static final int TrailerManagementBundleIdentifier = 1057;

	public static final int ConnectionStateBundleIdentifier = 1058;

	public static final int DeviceInfosChangeBundleIdentifier = 1059;

	public static final int RegisterKnoxBundleIdentifier = 1060;

	public static final int RestartServicesAfterLoginBundleIdentifier = 1061;

	public static final int DeleteWrongDriverBasedIncomingMessagesProcessBundleIdentifier = 1062;

	public static final int FinishCurrentEcoClusterProcessBundleIdentifier = 1063;

	public static final int TireInfoGetBundleIdentifier = 1064;

	public static final int TireInfoProcessBundleIdentifier = 1065;

	public static final int TireInfoRetrieverStateGetBundleIdentifier = 1066;

	public static final int TaskShowReminderOrSnoozeBundleIdentifier = 1067;

	public static final int TourVersionDowngradeExceptionBundleIdentifier = 1068;

	public static final int DiagnosticsStartedProcessBundleIdentifier = 1069;

	public static final int TrailerTemperatureInfoProcessBundleIdentifier = 1070;

	public static final int TrailerTemperatureInfoGetBundleIdentifier = 1071;

	public static final int AutomaticRebootBundleIdentifier = 1072;

	public static final int SendEventAsTourEventBundleIdentifier = 1073;

	public static final int DocumentManagementForceSyncBundleIdentifier = 1074;

	public static final int DriveAndRestDriverInputSaveBundleIdentifier = 1075;

	public static final int LoginFailedProcessBundleIdentifier = 1076;

	/**
	 * Highest value in use is 1078 (DeviceInfosChangeProcessBundle), so the next free identifier is 1079.
	 */
	public static final int TruckboxActionProcessBundleIdentifier = 1077;

	// Maps each bundle identifier to the bundle class that can rebuild it
	private static Hashtable<Integer, Class<?>> bundles = new Hashtable<Integer, Class<?>>() {

		// The anonymous subclass is Serializable through Hashtable, so it declares a fixed serial
		// version id for its serialized form.
		private static final long serialVersionUID = 2936945982526865892L;

		{
			// Every registration builds a throwaway instance only to ask it for its identifier, so
			// each listed class needs a no-argument constructor that works during static
			// initialization of BundleBuilder. If one throws, initialization fails with
			// ExceptionInInitializerError, and later uses of BundleBuilder fail with
			// NoClassDefFoundError.
			put(new AllGetBundle().getBundleIdentifyer(), AllGetBundle.class);
			put(new ByIdGetBundle().getBundleIdentifyer(), ByIdGetBundle.class);
			put(new AddProcessBundle().getBundleIdentifyer(),
					AddProcessBundle.class);
			put(new UpdateProcessBundle().getBundleIdentifyer(),
					UpdateProcessBundle.class);
			put(new DeleteProcessBundle().getBundleIdentifyer(),
					DeleteProcessBundle.class);
			put(new DeleteAllProcessBundle().getBundleIdentifyer(),
					DeleteAllProcessBundle.class);
			put(new GpsPositionGetBundle().getBundleIdentifyer(),
					GpsPositionGetBundle.class);
			put(new ConnectionInfosGetBundle().getBundleIdentifyer(),
					ConnectionInfosGetBundle.class);
			put(new MessageSummaryGetBundle().getBundleIdentifyer(),
					MessageSummaryGetBundle.class);
			put(new BatteryInfosGetBundle().getBundleIdentifyer(),
					BatteryInfosGetBundle.class);
			put(new TriggerCommunicationServiceProcessBundle()
					.getBundleIdentifyer(),
					TriggerCommunicationServiceProcessBundle.class);
			put(new VehicleAndDriverLogoutProcessBundle()
					.getBundleIdentifyer(),
					VehicleAndDriverLogoutProcessBundle.class);
			put(new DriverLogoutProcessBundle().getBundleIdentifyer(),
					DriverLogoutProcessBundle.class);
			// Hashtable.put replaces the value of an existing key. If two classes here report the
			// same identifier, the one registered later wins, and getObjectFromBundle can no
			// longer produce the earlier class.
			put(new FmsGetBundle().getBundleIdentifyer(), FmsGetBundle.class);
			put(new GetTourListProcessBundle().getBundleIdentifyer(),
					GetTourListProcessBundle.class);
			put(new ActionGetBundle().getBundleIdentifyer(),
					ActionGetBundle.class);
			put(new IsModuleCurrentlyBlockedBundle().getBundleIdentifyer(),
					IsModuleCurrentlyBlockedBundle.class);
			put(new ActionChangeProcessBundle().getBundleIdentifyer(),
					ActionChangeProcessBundle.class);
			put(new ScreenBrightnessChangeProcessBundle().getBundleIdentifyer(),
					ScreenBrightnessChangeProcessBundle.class);
			put(new FmsManagerChangeProcessBundle().getBundleIdentifyer(),
					FmsManagerChangeProcessBundle.class);
			put(new SendProcessBundle().getBundleIdentifyer(),
					SendProcessBundle.class);
			put(new EcoFmsGetBundle().getBundleIdentifyer(),
					EcoFmsGetBundle.class);
			put(new ResetEcoFmsManagerProcessBundle().getBundleIdentifyer(),
					ResetEcoFmsManagerProcessBundle.class);
			put(new DtcoRemoteDownloadInfosGetBundle().getBundleIdentifyer(),
					DtcoRemoteDownloadInfosGetBundle.class);
			put(new DtcoAnalysisResultGetBundle().getBundleIdentifyer(),
					DtcoAnalysisResultGetBundle.class);
			put(new IncomingTextMessageBundle().getBundleIdentifyer(),
					IncomingTextMessageBundle.class);
			put(new DtcoActivityListGetBundle().getBundleIdentifyer(),
					DtcoActivityListGetBundle.class);
			put(new NavigateProcessBundle().getBundleIdentifyer(),
					NavigateProcessBundle.class);
			put(new NavigateDestinationNotFoundProcessBundle()
					.getBundleIdentifyer(),
					NavigateDestinationNotFoundProcessBundle.class);
			put(new NavigationInfosGetBundle().getBundleIdentifyer(),
					NavigationInfosGetBundle.class);
			put(new NavigateErrorProcessBundle().getBundleIdentifyer(),
					NavigateErrorProcessBundle.class);
			put(new CoDriverChangeProcessBundle().getBundleIdentifyer(),
					CoDriverChangeProcessBundle.class);
			put(new ResetDriverAndVehiclePrefsProcessBundle()
					.getBundleIdentifyer(),
					ResetDriverAndVehiclePrefsProcessBundle.class);
			put(new DtcoAnalysisResetForDriverProcessBundle()
					.getBundleIdentifyer(),
					DtcoAnalysisResetForDriverProcessBundle.class);
			put(new DtcoStateEventProcessBundle().getBundleIdentifyer(),
					DtcoStateEventProcessBundle.class);
			put(new AddRemoteDownloadTaskProcessBundle().getBundleIdentifyer(),
					AddRemoteDownloadTaskProcessBundle.class);
			put(new FmsEventProcessBundle().getBundleIdentifyer(),
					FmsEventProcessBundle.class);
			put(new NotificationCancelProcessBundle().getBundleIdentifyer(),
					NotificationCancelProcessBundle.class);
			put(new SendAndroidLogProcessBundle().getBundleIdentifyer(),
					SendAndroidLogProcessBundle.class);
			put(new AutomaticLogoutProcessBundle().getBundleIdentifyer(),
					AutomaticLogoutProcessBundle.class);
			put(
					new AutomaticCoDriverLoginSuppressWarningsProcessBundle()
							.getBundleIdentifyer(),
					AutomaticCoDriverLoginSuppressWarningsProcessBundle.class);
			put(new StopNotificationActivityProcessBundle()
					.getBundleIdentifyer(),
					StopNotificationActivityProcessBundle.class);
			put(new UpdateNotificationActivityProcessBundle()
					.getBundleIdentifyer(),
					UpdateNotificationActivityProcessBundle.class);
			put(new TruckboxActionProcessBundle().getBundleIdentifyer(),
					TruckboxActionProcessBundle.class);
			put(new LogoutByClockWrongProcessBundle().getBundleIdentifyer(),
					LogoutByClockWrongProcessBundle.class);
			put(new SimpleFmsGetBundle().getBundleIdentifyer(),
					SimpleFmsGetBundle.class);
			put(new TaskListGetBundle().getBundleIdentifyer(),
					TaskListGetBundle.class);
			put(new TaskProcessProcessBundle().getBundleIdentifyer(),
					TaskProcessProcessBundle.class);
			put(new TaskInitLastExecutionTimesProcessBundle()
					.getBundleIdentifyer(),
					TaskInitLastExecutionTimesProcessBundle.class);
			put(new LoginFinishedProcessBundle().getBundleIdentifyer(),
					LoginFinishedProcessBundle.class);
			put(new VehicleChangeProcessBundle().getBundleIdentifyer(),
					VehicleChangeProcessBundle.class);
			put(new MaxWorkTimeReachedProcessBundle().getBundleIdentifyer(),
					MaxWorkTimeReachedProcessBundle.class);

			// For distinct identifiers the order of these registrations has no effect on lookup.
			// Order matters only when two classes report the same value, as noted above.
			put(new AttachmentDownloadUpdateGetBundle().getBundleIdentifyer(),
					AttachmentDownloadUpdateGetBundle.class);
			put(new DownloadAttachmentProcessBundle().getBundleIdentifyer(),
					DownloadAttachmentProcessBundle.class);
			put(new AttachmentDownloadInfoGetBundle().getBundleIdentifyer(),
					AttachmentDownloadInfoGetBundle.class);
			put(new QuitAttachmentDownloadProcessBundle().getBundleIdentifyer(),
					QuitAttachmentDownloadProcessBundle.class);

			put(new TrailerBoxDataProcessBundle().getBundleIdentifyer(),
					TrailerBoxDataProcessBundle.class);
			put(new TrailerManagementProcessBundle().getBundleIdentifyer(),
					TrailerManagementProcessBundle.class);
			put(new ConnectionStateBundle().getBundleIdentifyer(),
					ConnectionStateBundle.class);
			put(new DeviceInfosChangeProcessBundle().getBundleIdentifyer(),
					DeviceInfosChangeProcessBundle.class);

			put(new RegisterKnoxProcessBundle().getBundleIdentifyer(),
					RegisterKnoxProcessBundle.class);

			put(new RestartServicesAfterLoginBundle().getBundleIdentifyer(),
					RestartServicesAfterLoginBundle.class);
			put(new DeleteWrongDriverBasedIncomingMessagesProcessBundle()
					.getBundleIdentifyer(),
					DeleteWrongDriverBasedIncomingMessagesProcessBundle.class);

			put(new FinishCurrentEcoClusterProcessBundle().getBundleIdentifyer(),
					FinishCurrentEcoClusterProcessBundle.class);

			put(new TireInfoGetBundle().getBundleIdentifyer(),
					TireInfoGetBundle.class);

			put(new TireInfoProcessBundle().getBundleIdentifyer(),
					TireInfoProcessBundle.class);

			put(new TireInfoRetrieverStateGetBundle().getBundleIdentifyer(),
					TireInfoRetrieverStateGetBundle.class);

			put(new ShowTaskReminderOrSnoozeProcessBundle()
					.getBundleIdentifyer(),
					ShowTaskReminderOrSnoozeProcessBundle.class);
			put(new TourVersionDowngradeExceptionProcessBundle()
					.getBundleIdentifyer(),
					TourVersionDowngradeExceptionProcessBundle.class);
			put(new DiagnosticsStartedProcessBundle().getBundleIdentifyer(),
					DiagnosticsStartedProcessBundle.class);
			put(new TrailerTemperatureInfoProcessBundle().getBundleIdentifyer(),
					TrailerTemperatureInfoProcessBundle.class);
			put(new TrailerTemperatureInfoGetBundle().getBundleIdentifyer(),
					TrailerTemperatureInfoGetBundle.class);

			put(new AutomaticRebootProcessBundle().getBundleIdentifyer(),
					AutomaticRebootProcessBundle.class);
		
			put(new SendActionAsTourEventProcessBundle().getBundleIdentifyer(), SendActionAsTourEventProcessBundle.class);

			put(new DocumentManagementForceSyncGetBundle().getBundleIdentifyer(), DocumentManagementForceSyncGetBundle.class);

			put(new DriveAndRestDriverInputSaveProcessBundle().getBundleIdentifyer(), DriveAndRestDriverInputSaveProcessBundle.class);

			// A new bundle class becomes reachable only once a put for it is added in this block.
			// Declaring an identifier constant alone is not enough, since getObjectFromBundle
			// throws for any identifier missing from the table.
			put(new LoginFailedProcessBundle().getBundleIdentifyer(), LoginFailedProcessBundle.class);

		}
	};

	/**
	 * Rebuilds a typed object from a Bundle: the value under "BundleIdentifyer" selects the class,
	 * a new instance is created reflectively, and that instance's buildObject supplies the
	 * returned IBuildableBundle. Example: if the Bundle holds Integer k, and k is what new
	 * FmsGetBundle().getBundleIdentifyer() returned at registration, a fresh FmsGetBundle is made
	 * and the result is FmsGetBundle.buildObject(bundle). The bundle argument must not be null,
	 * since its class loader is set first.
	 */
	public static IBuildableBundle getObjectFromBundle(Bundle bundle)
			throws Exception {
		// This must be set before anything is read. The first get unparcels the Bundle contents,
		// and app-defined Parcelable or Serializable values inside it would otherwise be resolved
		// with a class loader that may not know the app's classes, so unparceling would fail.
		bundle.setClassLoader(BundleBuilder.class.getClassLoader());
		// The raw Object under the key is used as is, so it matches only when it is an Integer
		// equal to a registered key. For example, Long 1002L is not equal to Integer 1002, so the
		// check is false and the Exception below is thrown. A missing key yields null, and
		// Hashtable.containsKey(null) throws NullPointerException instead of reaching that
		// Exception.
		if (bundles.containsKey(bundle.get("BundleIdentifyer"))) {
			// newInstance calls the no-argument constructor. A class without an accessible one
			// fails with InstantiationException or IllegalAccessException. A registered class that
			// is not an AbstractBundle fails the cast with ClassCastException. All of these pass
			// to the caller through throws Exception. A new object is built on every call, so
			// results are never shared between callers.
			AbstractBundle abstractBundle = ((AbstractBundle) ((Class<?>) bundles
					.get(bundle.get("BundleIdentifyer"))).newInstance());
			// buildObject on the new instance receives the same Bundle, whose class loader is
			// already set, and its result is returned unchanged.
			return abstractBundle.buildObject(bundle);
		}
		// Reached only when the identifier is an Integer-comparable value that no class
		// registered. Callers get a plain Exception and must catch Exception to handle an unknown
		// bundle type.
		throw new Exception(
				"Bundle kann nicht erzeugt werden, da Bundle nicht definiert ist.");
	}

}
