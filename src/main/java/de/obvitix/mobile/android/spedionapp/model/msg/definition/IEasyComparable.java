/*
 * Declares a comparison that appends the differences to another object into a list.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.definition;

import de.obvitix.mobile.android.spedionapp.util.reflection.EasyCompareDiff;

import java.util.List;

public interface IEasyComparable<T> {
    
    boolean compareEasy(T message, List<EasyCompareDiff> resultList);

}
