/*
 * Exposes events through one getter returning a list of IDtcoEvent.
 */
package de.obvitix.mobile.dtco.analysis.data.event;

import java.util.List;

public interface IDtcoEventList {
    public List<IDtcoEvent> getList();
}
