package de.obvitix.mobile.android.spedionapp.util.collection;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates all combinations of a list of lists containing any number of
 * objects. Elements of later lists come first in each combination.
 *  
 * For example: 
 * [[a,b], [c,d]] -> [[c,a], [d,a], [c,b], [d,b]]
 * 
 *
 */
public class ListCombination
{
	/**
	 * Call with i = 0. Recursion depth equals the number of inner lists.
	 */
	public static <T> List<List<T>> combine(List<List<T>> table, int i) 
	{
	    // The base case is one empty combination, so an empty table yields [[]]. Any empty inner
	    // list yields no combinations at all.
	    if (i == table.size())
	    {
	    	List<List<T>> result = new ArrayList<List<T>>();
	    	List<T> emptyElement = new ArrayList<T>();
	    	result.add(emptyElement);
	    	return result;
	    }
	    else
	    {
			List<List<T>> result = new ArrayList<List<T>>();
			List<List<T>> next = combine(table, i + 1);
	        for (int t = 0; t < table.get(i).size(); t++)
			{
	            for (int k = 0; k <  next.size(); k++)
	            {
	            	List<T> ar = new ArrayList<T>(); 
	            	for (T arc : next.get(k)) //copy array list
	            	{
	            		ar.add(arc); 
	            	}
	            	// Elements from table[i] go after those of the later lists, which explains the
	            	// reversed order.
	            	ar.add(table.get(i).get(t));
	                result.add(ar);
	            }
			}
			return result;
	    }
	}
}
