package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.firmware;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A firmware update class for a cangine.
 * 
 */
@Root(name = "CangineFirmwareUpdate", strict = false)
public class CangineFirmwareUpdate { 
	/**
	 * The firmware cangine type
	 */
	@Attribute
	private CangineVersionInfo.CangineType type;
	
	/**
	 * The firmware url
	 */
	@Attribute
	private String url;

	/**
	 * 
	 * @return
	 * 		The firmware cangine type
	 */
	public CangineVersionInfo.CangineType getType() {
		// The type is read from the XML attribute by enum constant name.
		return type;
	}

	/**
	 * 
	 * @return
	 * 		The firmware url.
	 */
	public String getUrl() {
		// With strict = false, unknown XML content is ignored, but both attributes are required by
		// default.
		return url;
	}

	/**
	 * 
	 * @param type
	 * 		The type of the cangine.
	 */
	public void setType(CangineVersionInfo.CangineType type) {
		this.type = type;
	}

	/**
	 * 
	 * @param url
	 * 		The firmware url
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	
	
}
