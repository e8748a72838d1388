/*
 * Adds an icon resource id to a user-visible Knox command.
 */
package de.obvitix.mobile.android.spedionapp.util.knox;

public interface IKnoxCommandViewableByUserWithIcon extends IKnoxCommandViewableByUser
{
    public int getIcon();
}
