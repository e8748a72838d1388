/*
 * Static registries of Knox command instances, grouped by how they are used: commands that read
 * boolean or non-boolean shared preferences, commands run as soon as the service starts, commands
 * the user may run by hand, commands whose state the user may view, and commands a maintenance
 * message may start. All the objects are created once, when the class is first loaded. Each array
 * holds its own instances, so a command class that appears in several lists is a separate object
 * in each. KnoxCommandActivity reads the user lists, and getAllCommands copies the status list.
 */
package de.obvitix.mobile.android.spedionapp.util.knox;

import de.obvitix.mobile.android.spedionapp.util.knox.device.KnoxActivateCellularDataCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.device.KnoxChangeLanguageCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.device.KnoxRestartCellularDataCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.device.KnoxRestartCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.device.KnoxRestartCommandWithDriverWarning;
import de.obvitix.mobile.android.spedionapp.util.knox.device.KnoxRestartGpsCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.device.KnoxSetMobileNetworkTypeCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.device.KnoxShutdownCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.device.KnoxTurnFlightmodeOnAndOffCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.device.KnoxUninstallApplicationCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.IBooleanPrefBasedKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.INonBooleanPrefBasedKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmActivateRoamingCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmAllowAccountAdditionCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmAllowDeviceAdminRemovalCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmAllowFactoryResetCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmAllowFlightmodeCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmAllowGoogleAutoSyncCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmAllowGoogleBackupCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmAllowGpsOffCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmAllowIncomingCallsCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmAllowMultiWindowModeCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmAllowMultipleUsersCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmAllowOTAUpgradeCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmAllowOutgoingCallsCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmAllowPowerOffCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmAllowPowerSavingModeCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmAllowSafeModeBootCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmAllowSettingsChangesCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmAllowTetheringCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmAllowUsbConnections;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmAppUninstallationBlacklistCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmAutoStartDeviceOnPowerConnected;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmChangeApnSettingsCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmDeactivateDeviceAdminCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmIncomingSmsRestrictionCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmOutgoingSmsRestrictionCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmRemoveAllRestrictionsCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmRuntimePermissionsCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmSetDefaultApplicationsCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmSettingsVisibilityCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.ReapplyAllKnoxCommandsCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.ObvitixAppFactoryResetCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.blackWhiteList.MdmAppBlacklistCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.blackWhiteList.MdmAppWhitelistCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.blackWhiteList.MdmClearBlackAndWhitelistCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.registration.RegisterKnoxCommand;

/**
 * The order of entries is the order in which callers that walk an array see them. In
 * COMMANDS_EXECUTABLE_BY_USER it is also the order of the rows after the registration entry that
 * KnoxCommandActivity adds at the top. The maintenance list holds a RegisterKnoxCommand built with
 * a null context, while the activity builds its own registration command with a real one.
 * KnoxRestartCommand is built with different arguments in the user list and in the maintenance
 * list.
 */
public class KnoxCommandLists
{

  /**
   * Command list with all Boolean SharedPref based configurations.
   */
  public static final IBooleanPrefBasedKnoxCommand[] COMMANDS_WITH_BOOLEAN_PREF = new IBooleanPrefBasedKnoxCommand[] { new MdmAllowTetheringCommand(),
      new MdmAllowPowerOffCommand(), new MdmAllowGpsOffCommand(), new MdmAllowGoogleBackupCommand(), new MdmAllowGoogleAutoSyncCommand(),
      new MdmAllowFlightmodeCommand(), new MdmAllowFactoryResetCommand(),
      new MdmAllowOTAUpgradeCommand(), new MdmAllowSettingsChangesCommand(), new MdmAllowAccountAdditionCommand(), new MdmAllowMultipleUsersCommand(),
      new MdmAllowUsbConnections(),
      new MdmAllowMultiWindowModeCommand(), new MdmAutoStartDeviceOnPowerConnected(),
      new MdmActivateRoamingCommand(), new MdmAllowPowerSavingModeCommand(), new MdmAllowSafeModeBootCommand() };

  /**
   * Command list with all non Boolean SharedPref based configurations.
   */
  public static final INonBooleanPrefBasedKnoxCommand[] COMMANDS_WITH_NON_BOOLEAN_PREF = new INonBooleanPrefBasedKnoxCommand[] {
      new MdmClearBlackAndWhitelistCommand(), new MdmAppBlacklistCommand(), new MdmAppWhitelistCommand(),
      new MdmAllowOutgoingCallsCommand(), new MdmAllowIncomingCallsCommand(), new MdmIncomingSmsRestrictionCommand(),
      new MdmOutgoingSmsRestrictionCommand(), new MdmChangeApnSettingsCommand(), new MdmSettingsVisibilityCommand(),
      new MdmSetDefaultApplicationsCommand(), new MdmAppUninstallationBlacklistCommand(), new MdmRuntimePermissionsCommand() };

  /**
   * Command list with all Boolean SharedPref based configurations that will run instantly after the Service starts
   */
  public static final IBooleanPrefBasedKnoxCommand[] COMMANDS_RUN_INSTANT_AFTER_SERVICE_START = new IBooleanPrefBasedKnoxCommand[] {
      new MdmAllowPowerOffCommand() };

  /**
   * Command list with all commands that can be executed by the user
   */
  public static IKnoxCommandViewableByUser[] COMMANDS_EXECUTABLE_BY_USER =
      new IKnoxCommandViewableByUser[]
          { new ReapplyAllKnoxCommandsCommand(),
              new KnoxRestartCommand("user", false),
              new KnoxShutdownCommand(),
              new MdmRemoveAllRestrictionsCommand(),
              new MdmClearBlackAndWhitelistCommand(),
              new MdmAllowPowerOffCommand(),
              new MdmAllowDeviceAdminRemovalCommand(true),
              new MdmDeactivateDeviceAdminCommand(),
              new MdmAllowSettingsChangesCommand(),
              new MdmSettingsVisibilityCommand(),
              new MdmAllowUsbConnections(),
              new MdmAllowOutgoingCallsCommand(),
              new KnoxRestartCellularDataCommand(),
              new KnoxRestartGpsCommand(),
              new MdmAllowOTAUpgradeCommand(),
              new MdmActivateRoamingCommand(),
              new MdmAllowAccountAdditionCommand(),
              new MdmAllowFactoryResetCommand(),
              new ObvitixAppFactoryResetCommand() };

  /**
   * Command list with all commands for which the status can be viewed by the user
   */
  public static IKnoxCommandViewableByUser[] COMMANDS_STATUS_VIEWABLE_BY_USER =
      new IKnoxCommandViewableByUser[] {
          new MdmAppBlacklistCommand(),
          new MdmAppWhitelistCommand(),
          new MdmAllowPowerOffCommand(),
          new MdmAllowDeviceAdminRemovalCommand(true),
          new MdmAllowFactoryResetCommand(),
          new MdmAllowSettingsChangesCommand(),
          new MdmSettingsVisibilityCommand(),
          new MdmAllowFlightmodeCommand(),
          new MdmAllowGpsOffCommand(),
          new MdmAllowMultipleUsersCommand(),
          new MdmAllowOTAUpgradeCommand(),
          new MdmAllowTetheringCommand(),
          new MdmAllowUsbConnections(),
          new MdmAllowOutgoingCallsCommand(),
          new MdmAllowIncomingCallsCommand(),
          new KnoxActivateCellularDataCommand(true),
          new KnoxChangeLanguageCommand("", ""),
          new MdmActivateRoamingCommand(),
          new MdmAllowAccountAdditionCommand(),
          new MdmAutoStartDeviceOnPowerConnected(),
          new MdmIncomingSmsRestrictionCommand(),
          new MdmOutgoingSmsRestrictionCommand(),
          new MdmChangeApnSettingsCommand(),
          new MdmAllowPowerSavingModeCommand(),
          new KnoxSetMobileNetworkTypeCommand(),
          new MdmAllowPowerSavingModeCommand(),
          new MdmAllowSafeModeBootCommand()
      };

  /**
   * Command list with all commands that can be executed by a maintenance message.
   */
  public static IKnoxMaintenanceCommand[] MAINTENANCE_COMMANDS =
      new IKnoxMaintenanceCommand[] { new MdmAllowPowerOffCommand(), new KnoxRestartCommand("Maintenance"), new MdmAllowDeviceAdminRemovalCommand(true),
          new ReapplyAllKnoxCommandsCommand(),
          new KnoxRestartCellularDataCommand(), new KnoxRestartGpsCommand(),
          new MdmAllowFactoryResetCommand(), new KnoxShutdownCommand(), new MdmAllowSettingsChangesCommand(), new MdmAllowOTAUpgradeCommand(),
          new MdmAllowUsbConnections(), new KnoxTurnFlightmodeOnAndOffCommand(), new KnoxUninstallApplicationCommand(), new RegisterKnoxCommand(null),
          new MdmRemoveAllRestrictionsCommand(), new MdmDeactivateDeviceAdminCommand(), new KnoxRestartCommandWithDriverWarning(),
          new KnoxSetMobileNetworkTypeCommand() };
}
