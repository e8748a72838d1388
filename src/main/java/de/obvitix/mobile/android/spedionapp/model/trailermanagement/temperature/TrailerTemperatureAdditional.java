/*
 * One optional Key/Value/Tag entry read from XML, serializable together with its owning
 * TrailerTemperatureInfo.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class TrailerTemperatureAdditional implements Serializable {
    private static final long serialVersionUID = -642615425154671013L;

    @Element(required = false)
    public String Key;
    @Element(required = false)
    public String Value;
    @Element(required = false)
    public String Tag;

    public TrailerTemperatureAdditional() {
    }

    public TrailerTemperatureAdditional(String key, String value) {
        this.Key = key;
        this.Value = value;
    }

    /**
     * True when both Key and Value are non-null. Tag is not checked, and empty strings still count
     * as valid.
     */
    public boolean isValid(){
        return this.Key != null && this.Value != null;
    }
}
