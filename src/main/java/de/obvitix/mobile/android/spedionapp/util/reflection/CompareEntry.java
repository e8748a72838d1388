package de.obvitix.mobile.android.spedionapp.util.reflection;

/**
 * Holds one field's soll and ist values side by side while two objects are compared.
 */
public class CompareEntry {
	
	/**
	 * the unique key of this field (e.g. the field name)
	 */
	public String key;
	
	/**
	 * the value with this key (e.g. XML Attribute Value)
	 */
	public Object sollValue;
	
	/**
	 * the XML attribute name of the field
	 */
	public String xmlAttributeName;
	
	/**
	 * the value in the local object with same key (e.g. XML Attribute Value)
	 */
	public Object istValue;
	
	public CompareEntry()
	{
		
	}
	
	/**
	 * The values are turned into strings by concatenation, so a null becomes the text "null" and
	 * the number 5 becomes "5".
	 */
	public EasyCompareDiff getDiffEntry(EasyCompareDiff.DiffType type, String description)
	{
		EasyCompareDiff easyCompareDiffEntry = new EasyCompareDiff();
		easyCompareDiffEntry.key = key;
		easyCompareDiffEntry.xmlAttributeName = xmlAttributeName;
		easyCompareDiffEntry.sollValue = "" + sollValue;
		easyCompareDiffEntry.istValue = "" + istValue;
		easyCompareDiffEntry.desc = description;
		easyCompareDiffEntry.diffType = type;
		return easyCompareDiffEntry;
	}
}
