package de.obvitix.mobile.android.spedionapp.model.msg.definition;

/**
 * Adds no methods; implementing it marks a type only.
 */
public interface IEasyComparableWithLocalDiffs<T> extends IEasyComparable<T> {
    // marker for comparables with local diffs

}
