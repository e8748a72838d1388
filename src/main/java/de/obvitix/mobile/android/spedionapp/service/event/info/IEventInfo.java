/*
 * Contract for event payloads: an id, a timeout, a measured duration and extra string values that
 * can be read by name, with instances required to be serializable.
 */
package de.obvitix.mobile.android.spedionapp.service.event.info;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelector;

import java.io.Serializable;
import java.util.HashMap;

public interface IEventInfo extends IValueByXmlAttributeNameSelector,
        Serializable {
    void addAdditionalValue(String key, String value);

    void addAdditionalValues(HashMap<String, String> values);

    HashMap<String, String> getAdditionalValues();

    Long getDuration();

    String getId();

    int getTimeout();

    void setDurationViaStartTime(Long startTime);

}
