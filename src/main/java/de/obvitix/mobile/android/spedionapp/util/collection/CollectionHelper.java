package de.obvitix.mobile.android.spedionapp.util.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Collection helper with static methods.
 * 
 * Has similar functionality as Java 8 or MS .NET LINQ queryies.
 * 
 */
public class CollectionHelper
{
	/**
	 * An empty collection gives true. A null collection throws. Evaluation stops at the first
	 * failing item.
	 */
	public static <T> boolean IsTrueForAll(Collection<T> collection, IPredicate<T> predicate)
	{
		boolean result = true;
		for (T item : collection)
		{
			if (!predicate.apply(item))
			{
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * Checks if "collection" is "true" for "Predicate"
	 * 
	 * @param collection
	 * @param predicate
	 * @return
	 */
	public static <T> boolean IsTrueForAny(Collection<T> collection, IPredicate<T> predicate)
	{
		// A null or empty collection gives false. Evaluation stops at the first match.
		boolean result = false;
		if (collection != null)
		{
			for (T item : collection)
			{
				if (predicate.apply(item))
				{
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Always returns a new list in source order. A null collection throws.
	 */
	public static <T, Q> ArrayList<Q> convert(Collection<T> collection, IConverter<T, Q> converter)
	{
		ArrayList<Q> result = new ArrayList<Q>();

		for (T item : collection)
		{
			result.add(converter.convert(item));
		}
		return result;
	}

	public static <T> ArrayList<T> filter(Collection<T> collection, IPredicate<T> predicate)
	{
		ArrayList<T> result = new ArrayList<T>();

		for (T item : collection)
		{
			if (predicate.apply(item))
			{
				result.add(item);
			}
		}

		return result;
	}

	public static <T> T firstOrDefault(Collection<T> collection, IPredicate<T> predicate)
	{
		// Null means either no match or a null collection. A matching null element cannot be told
		// apart from no match.
		T result = null;

		if (collection != null)
		{
			for (T item : collection)
			{
				if (predicate.apply(item))
				{
					result = item;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Checks if object is a list whose first element is of type typeT
	 * 
	 * @param objectsList
	 * @param typeT
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public static boolean isObjectListOfType(Object objectsList, Class typeT)
	{
		boolean result = false;
		// Only the first element is checked. An empty list or a non-list gives false.
		if (objectsList instanceof List)
		{
			ArrayList<Object> list = new ArrayList<Object>((List) objectsList);

			if ((list.size() > 0) && typeT.isInstance(list.toArray()[0]))
			{
				result = true;
			}
		}

		return result;

	}
	
	/**
	 * Creates a new list using just one single element T.
	 * 
	 * @param value
	 * @return
	 */
	public static <T> ArrayList<T> toList(T value)
	{
		// The list is mutable and holds exactly one element, which can be null.
		ArrayList<T> result = new ArrayList<T>();
		result.add(value);
		return result;
	}
}
