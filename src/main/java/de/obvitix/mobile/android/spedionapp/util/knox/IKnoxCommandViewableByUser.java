/*
 * Interface for Knox commands that are shown to the user by name and by a current-state string.
 */
package de.obvitix.mobile.android.spedionapp.util.knox;

import android.content.Context;

public interface IKnoxCommandViewableByUser extends IKnoxCommand
{
    public int getDisplayName();

    public String getCurrentStateRepresentation(Context context);
}
