/*
 * One check setting parsed from XML attributes: a warning level, a dialog text and an active flag.
 * An attribute left out keeps its default: WARN, null text and inactive.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "TourMultiplePlaceActivationWarningConfig", strict = false)
public class TourMultiplePlaceActivationConfigEntry implements Serializable {
    private static final long serialVersionUID = 9021845151442009589L;
    /**
     * Simple XML matches the attribute text against the enum constant names, so only WARN or
     * STRICT parse.
     */
    @Attribute(name = "warningLevel", required = false)
    private TourMultiplePlaceActivationConfig.TourSortWarningLevel warningLevel = TourMultiplePlaceActivationConfig.TourSortWarningLevel.WARN;

    @Attribute(name = "dialogText", required = false)
    private String dialogText;

    /**
     * An absent attribute leaves the check switched off.
     */
    @Attribute(name = "active", required = false)
    private boolean active = false;

    public String getDialogText() {
        return dialogText;
    }

    public TourMultiplePlaceActivationConfig.TourSortWarningLevel getWarningLevel() {
        return warningLevel;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setDialogText(String dialogText) {
        this.dialogText = dialogText;
    }

    public void setWarningLevel(TourMultiplePlaceActivationConfig.TourSortWarningLevel warningLevel) {
        this.warningLevel = warningLevel;
    }
}
