package de.obvitix.mobile.android.spedionapp.util.knox.registration;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * class to read the configured knox licence keys from xml
 *
 * <KnoxLicences>
 * <ElmLicence>elm licence</ElmLicence>
 * <KlmLicence>klm licence</KlmLicence>
 * </KnoxLicences>
 */
@Root(strict = false)
public class KnoxLicenceKeyConfiguration implements Serializable {

	private static final long serialVersionUID = 2304789885915293148L;

	/**
	 * The root is not strict and both elements are optional. Missing or extra elements still
	 * parse, and a missing licence stays null.
	 */
	@Element(name = "ElmLicence", required = false)
	private String elmLicence;

	@Element(name = "KlmLicence", required = false)
	private String klmLicence;

	/**
	 * loads the current configured knox licence keys from prefs, if they exist
	 *
	 * @return the knox licence config or null if it could not be read
	 */
	public static KnoxLicenceKeyConfiguration loadFromPref(Context context) {
		String token = PrefsHelper.loadPref(context, "MDM_KNOX_LICENCE");

		// Any deserialization failure is logged and turned into null, so every caller has to check
		// the result before reading a licence.
		try {
			return (KnoxLicenceKeyConfiguration) SimpleXMLSerializer.deserializeFromString(KnoxLicenceKeyConfiguration.class, token);
		} catch (Exception e) {
			LogEx.e(e);
			return null;
		}
	}

	public String getElmLicence() {
		return elmLicence;
	}

	public String getKlmLicence() {
		return klmLicence;
	}
}
