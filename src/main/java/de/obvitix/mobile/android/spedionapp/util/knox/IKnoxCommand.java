package de.obvitix.mobile.android.spedionapp.util.knox;

import android.content.Context;

/**
 * Interface for all Knox bound commands
 */
public interface IKnoxCommand
{

    /**
     * Checks if the command is supported by the device
     * 
     * @return true if supported. False otherwise
     */
    public boolean isSupportedByDevice();

    /**
     * Executes the command
     * 
     * @param context
     *            application's context
     * @return true if successfully executed, false otherwise
     */
    public boolean executeCommand(Context context);

    /**
     * Cleanup all artifacts from the given restriction.
     * 
     * @param context
     *            application's context
     */
    public void removeRestriction(Context context);
}
