/*
 * Compares a soll object with an ist object field by field and reads or writes field values by
 * field name or XML attribute name. compareEasy builds a field-name map for each object, from
 * IReflectionOverwrite or from getFieldsMap. It then pairs each soll field with the ist field of
 * the same name and passes the pair to findDiffs. findDiffs picks a rule by value kind and
 * recurses through findDiffsInMap and findDiffsInTourEntryList. Plain IEasyComparable values write
 * into the caller's list. All other diffs gather in a local list, which is also handed to an
 * IEasyCompareListener. The lookup helpers fall back from a cache to the object's override, then
 * to reflection, then to extra string values.
 */
package de.obvitix.mobile.android.spedionapp.util.reflection;

import de.obvitix.mobile.android.spedionapp.model.msg.definition.IEasyComparable;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IEasyComparableWithLocalDiffs;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.ITourEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.LazyLoadingReflectionCache;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.simpleframework.xml.Attribute;

public class ReflectionHelper {
	
	
	/**
	 * Keys that findDiffs skips at every level, including map keys and tour-entry keys in nested
	 * calls.
	 */
	private static List<String> KeysToIgnore = new ArrayList<String>();
	
	static
	{
		KeysToIgnore.add("updatedValues");
		KeysToIgnore.add("messageHistoryList");
	}
	
	/**
	 * compares all FIELDS of a class..
	 * 
	 * rule:
	 * 
	 * 		IEasyComparable:
	 * 				--> if set in both objects, the soll value compares itself with the ist value
	 * 					-> further diffs can be added there
	 * 
	 * 		list of IEasyComparables:
	 * 				--> same size: compared element by element
	 * 				--> different size: one Add/Delete diff for the whole list
	 * 
	 * 		list of ITourEntry:
	 * 				--> entries are matched by their ID
	 * 
	 * 		map:
	 * 				--> compared key by key
	 * 
	 * 		others:
	 * 				--> compared with equals (Update)
	 * 				--> value only in soll -> Add, value only in ist -> Delete
	 *  
	 * @param sollObject
	 * @param istObject
	 * @param compareDiff
	 * @return
	 * 			true if they are the same
	 */
	public static boolean compareEasy(Object sollObject, Object istObject, List<EasyCompareDiff> compareDiff)
	{
		// Both objects must be non-null, because getClass is called on each one that does not
		// implement IReflectionOverwrite.
		HashMap<String, ReflectionResult> istFieldsMap = new HashMap<String, ReflectionResult>();
		if (istObject instanceof IReflectionOverwrite)
		{
			istFieldsMap = ((IReflectionOverwrite) istObject)
					.getAllValuesWithFieldNameKey();
		}
		else
		{
			getFieldsMap(istObject, istObject.getClass(), istFieldsMap, true);
		}

		HashMap<String, ReflectionResult> sollFieldsMap = new HashMap<String, ReflectionResult>();
		if (sollObject instanceof IReflectionOverwrite)
		{
			sollFieldsMap = ((IReflectionOverwrite) sollObject)
					.getAllValuesWithFieldNameKey();
		}
		else
		{
			getFieldsMap(sollObject, sollObject.getClass(), sollFieldsMap, true);
		}

		ArrayList<EasyCompareDiff> diffs = new ArrayList<EasyCompareDiff>();
		// Only soll fields are visited, so a field present only in the ist map yields no diff.
		for(Map.Entry<String, ReflectionResult> entry : sollFieldsMap.entrySet())
		{
			ReflectionResult value = istFieldsMap.get(entry.getKey());
			CompareEntry compareEntry = getCompareEntry(entry, value);
			findDiffs(diffs, compareDiff, compareEntry);
		}
		
		// Local diffs are appended after the loop, so they follow any diffs that nested
		// IEasyComparable calls wrote into compareDiff.
		compareDiff.addAll(diffs);
		
		// The listener receives only the diffs found at this level, not those written straight
		// into compareDiff.
		if(diffs.size() > 0)
		{
			if(sollObject instanceof IEasyCompareListener)
			{
				IEasyCompareListener listener = (IEasyCompareListener)sollObject;
				listener.setLocalDiffs(diffs);
			}
		}
		
		// Tests the whole list, so a compareDiff that already holds entries makes the result
		// false.
		return !(compareDiff.size() > 0);
	}

	/**
	 * Adds the diffs for one key-value pair. Both values set: the first matching rule below
	 * applies. Only soll set: Add. Only ist set: Delete. Both null: no diff.
	 */
	protected static void findDiffs(ArrayList<EasyCompareDiff> ownDiffs, List<EasyCompareDiff> compareDiff, CompareEntry entry)
	{
		if(KeysToIgnore.contains(entry.key))
			return;
		
		if(entry.sollValue != null && entry.istValue != null)
		{
			LogEx.v("compare: " + entry.key + ", " + entry.sollValue + ", " + (entry.sollValue instanceof IEasyComparable));
			
			//für alle, die in beiden objekten enthalten sind
			if(entry.sollValue instanceof IEasyComparableWithLocalDiffs)
			{
				LogEx.v("compare: easy local ");
				((IEasyComparable) entry.sollValue).compareEasy(entry.istValue, ownDiffs);
			} 
			else if(entry.sollValue instanceof IEasyComparable)
			{
				LogEx.v("compare: easy ");
				((IEasyComparable) entry.sollValue).compareEasy(entry.istValue, compareDiff);
			}
			else if(CollectionHelper.isObjectListOfType(entry.sollValue, ITourEntry.class) || 
					CollectionHelper.isObjectListOfType(entry.istValue, ITourEntry.class))
			{
				findDiffsInTourEntryList(ownDiffs, compareDiff, entry);				
			}
			else if(CollectionHelper.isObjectListOfType(entry.sollValue, IEasyComparable.class) && CollectionHelper.isObjectListOfType(entry.istValue, IEasyComparable.class))
			{
				LogEx.v("compare: easy list ");
				try
				{
					//same size: compare element by element, otherwise one Add/Delete diff for the list
					
					List<IEasyComparable> sollList = ((List<IEasyComparable>)entry.sollValue);
					List<IEasyComparable> istList = ((List<IEasyComparable>)entry.istValue);
					
					// For lists of equal length, elements are compared in index order. Otherwise
					// one diff covers the whole list. For example, soll size 3 against ist size 2
					// gives an Add described as "soll: 3, ist:2".
					if(sollList.size() == istList.size())
					{
						for(int i = 0; i< sollList.size(); i++)
						{
							sollList.get(i).compareEasy(istList.get(i), ownDiffs);
						}
					}
					else if(sollList.size() > istList.size())
					{
						ownDiffs.add(entry.getDiffEntry(EasyCompareDiff.DiffType.Add, "Lists have different size ; soll: " + sollList.size() + ", ist:" + istList.size()));
					}
					else 
					{
						ownDiffs.add(entry.getDiffEntry(EasyCompareDiff.DiffType.Delete, "Lists have different size; soll: " + sollList.size() + ", ist:" + istList.size()));
					}
				}
				catch (ClassCastException ex)
				{
					// A failed cast is only logged, and this key then yields no diff.
					LogEx.e(ex);
				}
			}
			else
			{
				// Only the soll value is tested for being a map; the ist value is then cast to Map
				// as well.
				if (entry.sollValue instanceof Map<?,?>)
				{
					findDiffsInMap(ownDiffs, compareDiff, entry);
				}
				else if(!entry.sollValue.equals(entry.istValue))
				{
					// Values are compared with the soll value's equals and stored in the diff as
					// strings.
					ownDiffs.add(entry.getDiffEntry(EasyCompareDiff.DiffType.Update, "Values are different"));
				}
			}
		}
		else if(entry.sollValue != null && entry.istValue == null)
		{
			ownDiffs.add(entry.getDiffEntry(EasyCompareDiff.DiffType.Add, "New value"));
		}
		else if(entry.sollValue == null && entry.istValue != null)
		{
			ownDiffs.add(entry.getDiffEntry(EasyCompareDiff.DiffType.Delete, "Delete Value"));
		}
	}

	/**
	 * Compares two maps over the union of their keys. Each key becomes its own entry, with the key
	 * text as both key and XML name. For example, soll {a=1, b=2} and ist {a=1, c=3} give Add for
	 * b, Delete for c and nothing for a.
	 */
	protected static void findDiffsInMap(ArrayList<EasyCompareDiff> ownDiffs,
			List<EasyCompareDiff> compareDiff, CompareEntry entry) {
		Map<Object, Object> sollMap = ((Map<Object, Object>)entry.sollValue);
		Map<Object, Object> istMap = ((Map<Object, Object>)entry.istValue);
		
		Set<Object> allKeys = new HashSet<Object>();
		allKeys.addAll(sollMap.keySet());
		allKeys.addAll(istMap.keySet());
		
		for(Object key : allKeys)
		{
			Object sollValue = sollMap.get(key);
			Object istValue = istMap.get(key);
			
			CompareEntry keyEntry = new CompareEntry();
			keyEntry.key = keyEntry.xmlAttributeName = ""+key;
			keyEntry.sollValue = sollValue;
			keyEntry.istValue = istValue;
			
			findDiffs(ownDiffs, compareDiff, keyEntry);
		}
	}

	/**
	 * Matches tour entries by ID over the union of IDs from both lists, despite the set's name.
	 * The key is the simple class name plus "_" plus the ID, taken from the soll entry when it
	 * exists, as in "<SimpleName>_7" for ID 7. An ID found in only one list then becomes an Add or
	 * a Delete in findDiffs.
	 */
	protected static void findDiffsInTourEntryList(ArrayList<EasyCompareDiff> ownDiffs, List<EasyCompareDiff> compareDiff, CompareEntry entry)
	{
		//TODO: what if entries dont have an ID?? This method could throw  null pointer problems!
		List<ITourEntry> sollList = ((List<ITourEntry>)entry.sollValue);
		List<ITourEntry> istList = ((List<ITourEntry>)entry.istValue);
		
		Set<Long> idsInSoll = new HashSet<Long>();
		for(ITourEntry entryInSoll : sollList)
		{
			 idsInSoll.add(entryInSoll.getID());
		}
		for(ITourEntry entryInIst : istList)
		{
			idsInSoll.add(entryInIst.getID());
		}
		
		for(Long id : idsInSoll)
		{
			// Lookup returns the first entry with the ID, so a later duplicate ID in the same list
			// is never compared.
			ITourEntry sollEntry = getToruEntryByID(sollList,id);
			ITourEntry istEntry = getToruEntryByID(istList,id);

			CompareEntry compareEntry = new CompareEntry();
			
			if(sollEntry != null)
			{
				compareEntry.key = sollEntry.getClass().getSimpleName() + "_" + id;
			}else
			{
				compareEntry.key = istEntry.getClass().getSimpleName() + "_" + id;
			}
			
			compareEntry.xmlAttributeName = compareEntry.key;
			compareEntry.sollValue = sollEntry;
			compareEntry.istValue = istEntry;
			
			findDiffs(ownDiffs, compareDiff, compareEntry);
		}
	}

	/**
	 * With no ist field of this name, istValue stays null, which findDiffs reports as Add when the
	 * soll value is set.
	 */
	private static CompareEntry getCompareEntry(Map.Entry<String, ReflectionResult> entry, ReflectionResult value)
	{
		CompareEntry compareEntry = new CompareEntry();
		compareEntry.key = entry.getKey();
		compareEntry.xmlAttributeName = entry.getValue().xmlAttributeName;
		compareEntry.sollValue = entry.getValue().object;
		if(value != null)
			compareEntry.istValue = value.object;
		
		return compareEntry;
	}
	
	public static void getFieldsMap(Object obj, Class<?> clazz, HashMap<String, ReflectionResult> map, boolean hierarchical){
		
		Field[] fields = clazz.getDeclaredFields();
		AccessibleObject.setAccessible(fields, true);
		for(Field field : fields){
			
            try
            {
            	ReflectionResult value = new ReflectionResult();
            	value.type = field.getType();
            	value.object = field.get(obj);
    	        	
            	Attribute xmlAttribute = field.getAnnotation(Attribute.class);
            	if(xmlAttribute != null)
            	{
            		value.xmlAttributeName = xmlAttribute.name();
            	}
            	
            	// Superclasses are read after the subclass, so a superclass field with the same
            	// name replaces the subclass entry.
            	map.put(field.getName(), value);
            	
			} catch (IllegalAccessException e) {
				// A field that cannot be read is left out of the map.
				e.printStackTrace();
			}
		} 
		
		// Stops when the superclass is Object. For C extends B, B is read and Object is not. clazz
		// itself must have a superclass.
		if(hierarchical && clazz.getSuperclass().getSuperclass() != null){
			getFieldsMap(obj, clazz.getSuperclass(), map, hierarchical);
		}  
	}
	
	
	/**
	 * Lists only the class's own declared fields as "name:value;", skipping null values and fields
	 * that throw.
	 */
	public static String getFieldsString(Object obj, Class<?> clazz){
		StringBuffer vs = new StringBuffer();
		Field[] fields = clazz.getDeclaredFields();
		
        AccessibleObject.setAccessible(fields, true);
        for(Field f : fields){
        	if(f == null)
        		continue;
        	
            try {
				if(f.get(obj) != null){
					vs.append(f.getName() + ":" + f.get(obj).toString() + ";");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
        }
		
		return vs.toString();	
	}
	
	
	/**
	 * Returns the first entry whose ID equals the given one, or null when none does.
	 */
	private static ITourEntry getToruEntryByID(List<ITourEntry> list,
			Long id) {
		for(ITourEntry entry : list)
		{
			if(entry.getID().equals(id))
			{
				return entry;
			}
		}
		return null;
	}
	
	
	/**
	 * getField finds only public fields, inherited ones included. A missing field or any other
	 * failure is logged and gives null.
	 */
	public static Object getValueByFieldName(Class<?> clazz, Object object, String fieldName){
		Field field;
		try {
			field = clazz.getField(fieldName);
			return field.get(object);
		} catch (Exception e) {
			LogEx.e("Exception:", e);
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Starts the search at the object's runtime class.
	 */
	public static Object getValueByXmlAttributeName(String xmlAttributeName, Object object, boolean shouldSearchInFieldNamesToo)
	{
		return getValueByXmlAttributeName(xmlAttributeName, object, object.getClass(), shouldSearchInFieldNamesToo);
	}
	
	/**
	 * Gives null both for an absent key and for a key mapped to a null value.
	 */
	public static Object getValueByXmlAttributeNameViaReflectionOverride(String xmlAttributeName, IReflectionOverwrite reflectionOverride)
	{
		HashMap<String, ReflectionResult> map = reflectionOverride.getAllValuesWithXmlAttributeNameKey();
		if(map.containsKey(xmlAttributeName))
		{
			return map.get(xmlAttributeName).object;
		}
		else
		{
			return null;
		}
	}
	
	private static Object getValueByXmlAttributeName(String xmlAttributeName, Object object, Class<?> clazz, boolean shouldSearchInFieldNamesToo)
	{
		try {
			Field[] fields = clazz.getDeclaredFields();
			AccessibleObject.setAccessible(fields, true);
			
			for(Field field : fields)
			{
				Attribute xmlAttribute = field.getAnnotation(Attribute.class);
				if(xmlAttribute != null)
				{
					if(xmlAttribute.name().equals(xmlAttributeName) || 
						(shouldSearchInFieldNamesToo && xmlAttribute.name().equals("") && xmlAttributeName.equals(field.getName())))
					{
						return field.get(object);
					}
				}
			}
			
			// The first test keeps the search from asking Object for its superclass's superclass.
			if(clazz.getSuperclass() != null && clazz.getSuperclass().getSuperclass() != null)
			{
				return getValueByXmlAttributeName(xmlAttributeName, object, clazz.getSuperclass(), shouldSearchInFieldNamesToo);
			} 
			else
				return null;
		} 
		catch (Exception e) 
		{
			LogEx.e(e);
		}
		return null;
	}
	
	public static Object getValueByXmlAttributeNameWithAdditionalData(String xmlAttributeName, Object object, HashMap<String, String> additionalValues, boolean shouldSearchInFieldNamesToo)
	{
		return getValueByXmlAttributeNameWithAdditionalData(xmlAttributeName, object, additionalValues, null, shouldSearchInFieldNamesToo);
	}
	
	/**
	 * Tries the cache if one is given, else the object's own override, else reflection. The extra
	 * values are used only when that yields null, so a field holding null also falls through to
	 * them.
	 */
	public static Object getValueByXmlAttributeNameWithAdditionalData(String xmlAttributeName, Object object, HashMap<String, String> additionalValues, LazyLoadingReflectionCache lazyLoadingCache, boolean shouldSearchInFieldNamesToo)
	{
		Object value = null;
		if(lazyLoadingCache != null)
			value = getValueByXmlAttributeNameViaReflectionOverride(xmlAttributeName, lazyLoadingCache);
		else if(object instanceof IReflectionOverwrite)
			value = getValueByXmlAttributeNameViaReflectionOverride(xmlAttributeName, (IReflectionOverwrite)object);
		else 
			value = getValueByXmlAttributeName(xmlAttributeName, object, shouldSearchInFieldNamesToo);
		
		if(value == null)
		{
			if(additionalValues != null && additionalValues.containsKey(xmlAttributeName))
				return additionalValues.get(xmlAttributeName);
			else
				return null;
		}
		else
		{
			return value;
		}
	}

	/**
	 * Searches clazz and then its superclasses. Only NoSuchFieldException reaches the caller, and
	 * only after the class chain runs out; other failures are logged.
	 */
	public static void setField(Class<?> clazz, Object object, String fieldName, Object value) throws NoSuchFieldException{
		try {
			Field field = clazz.getDeclaredField(fieldName);
			field.setAccessible(true);
			field.set(object, value);
			
		} 
		catch (SecurityException e) 
		{
			e.printStackTrace();
		}
		catch (NoSuchFieldException e) 
		{
			if(clazz.getSuperclass() != null)
			{
				setField(clazz.getSuperclass(), object, fieldName, value);
			}
			else 
				throw e;
		}
		catch (IllegalArgumentException e) {
			LogEx.e("Exception:", e);
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			LogEx.e("Exception:", e);
			e.printStackTrace();
		}
	}


	public static boolean setValueByXmlAttributeName(Object sollCompareObject, String xmlAttributeName, Object value) 
	{
		try
		{
			Field[] fields = sollCompareObject.getClass().getFields();
			for(Field field : fields)
			{
				Attribute xmlAttribute = field.getAnnotation(Attribute.class);
				if(xmlAttribute != null && xmlAttribute.name().equals(xmlAttributeName))
				{
					//parse values if necessary
					if(value != null && field.getType() == Integer.class && value instanceof String)
					{
						try{
							value =  Integer.parseInt((String)value);
						}
						catch(Exception e) {
							LogEx.e(e);
						}
					}
					else if(value != null && field.getType() == Double.class && value instanceof String)
					{
						try{
							value =  Double.parseDouble((String)value);
						}
						catch(Exception e) {
							LogEx.e(e);
						}
					}
					
					field.set(sollCompareObject, value);
					return true;
				}
			}
		}
		catch (Exception e) 
		{
			LogEx.e(e);
		}
		return false;
	}
}
