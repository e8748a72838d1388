/*
 * Empty abstract base type that declares no members or behavior.
 */
package de.obvitix.mobile.android.spedionapp.util.adapter;

public abstract class AbstractAdapterBase {
}
