package de.obvitix.mobile.android.spedionapp.util.knox;

import android.content.Context;
import android.widget.Toast;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

/**
 * This class is responsible to execute Knox commands. Use the methods of this class to prevent direct calls onto the commands itself!
 */
public class KnoxCommandExecutor {

  /**
   * Checks if the command can be executed on the current device.
   *
   * @param command that shall be checked, if it can be executed.
   * @return boolean true, if the command can be executed on the current device, and false otherwise.
   */
  public static boolean checkIfCommandIsSupportedByDevice(IKnoxCommand command) {
    // A missing Knox API or missing permission surfaces as one of these exceptions or linkage
    // errors, and counts as unsupported. Any other throwable propagates to the caller.
    try {
      return command.isSupportedByDevice();
    } catch (SecurityException | UnsupportedOperationException | NoClassDefFoundError | NoSuchFieldError exception) {
      return false;
    }
  }

  /**
   * Executes the given command, if it is supported by the device.
   *
   * @param command that shall be executed on the device
   * @return boolean true, the command has been executed, and false otherwise.
   */
  public static boolean executeCommand(IKnoxCommand command) {
    // A null command does nothing and returns false.
    if (command != null) {
      try {
        if (command.isSupportedByDevice()) {
          LogEx.v("Executing Knox command: " + command.getClass().getSimpleName());
          // Commands always run with the application context, never the caller's.
          Context ctx = ExtendedObvitixApplication.getAppContext();
          boolean success = command.executeCommand(ctx);
          // A false result from the command is logged to the Knox log file and ends in the false
          // return below.
          if (!success) {
            LogEx.e("Knox command could not be executed: " + command.getClass().getSimpleName());
            KnoxLogFileWriter.writeLogFile("Command could not be executed: " + command.getClass().getSimpleName());
          } else {
            return success;
          }
        } else {
          LogEx.d("Knox command not supported by device: " + command.getClass().getSimpleName());
          return false;
        }
      } catch (Exception e) {
        LogEx.e("Knox command could not be executed: " + command.getClass().getSimpleName(), e);
        KnoxLogFileWriter.writeLogFile("Command could not be executed: " + command.getClass().getSimpleName() + ": " + e.getMessage());
      } catch (Error e) {
        LogEx.e("Knox command could not be executed: " + command.getClass().getSimpleName(), e);
        KnoxLogFileWriter.writeLogFile("Command could not be executed: " + command.getClass().getSimpleName() + ": " + e.getMessage());
      }
    }
    return false;
  }

  /**
   * Executes a command with visible feedback for the user.
   *
   * @param command   Knox command, which is to be executed.
   * @param activity current activity, where to show the feedback of the success of the command.
   * @return boolean true, if the command has been executed, otherwise false.
   */
  public static boolean executeCommandWithVisibleFeedback(IKnoxCommand command, Context activity) {
    boolean result = executeCommand(command);

    if (result) {
      // Toast failures are swallowed so that the command result is returned either way.
      try {
        Toast.makeText(activity, R.string.knox_command_executed, Toast.LENGTH_SHORT).show();
      } catch (Exception e) {
      }
    } else {
      try {
        Toast.makeText(activity, R.string.knox_command_not_executed, Toast.LENGTH_LONG).show();
      } catch (Exception e) {
      }
    }
    return result;
  }

  /**
   * Returns the current state of the given command.
   *
   * @param command (any kind) to be asked, for it's state.
   * @return the value which represents the state of the command, or "not supported" if it can't be determined.
   */
  public static String getCurrentStateRepresentation(IKnoxCommandViewableByUser command, Context activity) {
    try {
      String result = command.getCurrentStateRepresentation(activity);
      return result;
    } catch (Exception | Error E) {
      return "not supported";
    }
  }

  /**
   * Undos restrictions / Warnings that have been set via the specified Command.
   *
   * @param command Command to be removed.
   * @return always false.
   */
  public static boolean removeRestrictionForCommand(IKnoxCommand command) {
    try {
      if (command == null) {
        return false;
      }
      if (command.isSupportedByDevice()) {
        LogEx.v("Executing Knox command: " + command.getClass().getSimpleName());
        Context ctx = ExtendedObvitixApplication.getAppContext();
        command.removeRestriction(ctx);
      } else {
        return false;
      }
    } catch (Exception | Error e) {
      // The command is non-null here, because a null command returns before anything can throw.
      LogEx.e("Knox restriction could not be removed: " + command.getClass().getSimpleName(), e);
      KnoxLogFileWriter.writeLogFile("Knox restriction could not be removed: " + command.getClass().getSimpleName() + ": " + e.getMessage());
    }
    return false;
  }
}
