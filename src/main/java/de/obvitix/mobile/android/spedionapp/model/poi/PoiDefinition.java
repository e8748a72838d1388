/*
 * Root of the POI configuration XML, holding a required group list, optional icons and
 * translation, and a cap on map entries.
 */
package de.obvitix.mobile.android.spedionapp.model.poi;

import de.obvitix.mobile.android.spedionapp.model.base.Translatation;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PoiDefinition", strict = false)
public class PoiDefinition implements Serializable {

	private static final long serialVersionUID = 165908665853196640L;
	
	/**
	 * Stays 500 when the attribute is absent, because the field initializer has already run and
	 * the optional attribute never overwrites it.
	 */
	@Attribute(name = "maxAmountOfEntriesOnMap", required = false)
	public int maxAmountOfEntriesOnMap = 500;

	@Element(name = "Icons", required = false)
	public Icons poiIcons;

	@Element(name = "PoiList", required = true)
	public PoiList poiList;
	
	@Element(name = "translation", required = false)
	public Translatation translation;
}
