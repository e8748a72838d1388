package de.obvitix.mobile.android.spedionapp.util.reflection;

import java.util.List;

/**
 * Receives only the diffs collected in ownDiffs, and only when that list is not empty.
 */
public interface IEasyCompareListener 
{
	/**
	 * this method is called after comparison (if listener is supported), providing all local changes as parameter
	 */
	public void setLocalDiffs(List<EasyCompareDiff> diffs);
}
