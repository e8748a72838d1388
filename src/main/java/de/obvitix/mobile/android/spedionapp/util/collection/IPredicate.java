/*
 * Yes/no test on one element, used by CollectionHelper's filter, firstOrDefault and all/any
 * checks.
 */
package de.obvitix.mobile.android.spedionapp.util.collection;

public interface IPredicate<T>
{
	boolean apply(T element);
}
