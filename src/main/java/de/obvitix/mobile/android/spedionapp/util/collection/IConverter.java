/*
 * Turns one T into a Q; CollectionHelper.convert calls it once per item, keeping order.
 */
package de.obvitix.mobile.android.spedionapp.util.collection;

public interface IConverter<T,Q>
{
  Q convert(T value);
}
