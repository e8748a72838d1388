package de.obvitix.mobile.android.spedionapp.model.ui;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Read from XML. strict=false lets unknown attributes pass. Every attribute is optional, so
 * buttonId stays 0 when it is absent.
 */
@Root(name = "FixModuleEntry",strict=false)
public class FixModuleEntry implements Serializable {
	@Attribute(name = "ButtonId", required = false)
	private int buttonId=0;
	// Ein spediondefiniertes Modul
	@Attribute(name = "Module", required = false)
	private String obvitixModule;
	// Ein externes Fremdmodul
	@Attribute(name = "ExternalAppModule", required = false)
	private String externalAppModule;
	// Ein Website-Modul
	@Attribute(name = "WebsiteDefinition", required = false)
	private String websiteDefinition;
	// Ein Knox-Modul
	@Attribute(name = "KnoxCommand", required = false)
	private String knoxCommand;

	/**
	 * Only one module kind is used, checked in this order: Obvitix module, external app, website,
	 * Knox. If several are set, the first non-null wins. Returns null when none is set. valueOf
	 * throws if the name is not an ExtendedDashboardModules constant.
	 */
	public IFavoriteModule getModule() {
		if (getObvitixModule()!=null) {
			return new FavoriteObvitixModule(ExtendedDashboardModules.valueOf(getObvitixModule()));
		} else if (getExternalAppModule()!=null) {
			return new FavoriteExAppModule(getExternalAppModule());
		} else if (getWebsiteDefinition() != null) {
			return new FavoriteWebsiteModule(getWebsiteDefinition());
		} else if (getKnoxCommand() != null) {
			return new FavoriteKnoxModule(getKnoxCommand());
		}
		return null;
	}

	public int getButtonId() {
		return buttonId;
	}

	public String getExternalAppModule() {
		return externalAppModule;
	}

	public String getKnoxCommand() {
		return knoxCommand;
	}

	public String getObvitixModule() {
		return obvitixModule;
	}

	public String getWebsiteDefinition() {
		return websiteDefinition;
	}
}
