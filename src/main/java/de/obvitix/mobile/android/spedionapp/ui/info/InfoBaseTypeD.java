/*
 * An empty abstract base class with no members or behavior.
 */
package de.obvitix.mobile.android.spedionapp.ui.info;

public abstract class InfoBaseTypeD
{
}
