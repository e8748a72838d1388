/*
 * Event info whose id and timeout are fixed at construction, with the rest left at the base
 * defaults.
 */
package de.obvitix.mobile.android.spedionapp.service.event.info;

public class DefaultEventInfo extends AbstractEventInfo {

    public DefaultEventInfo(String id, int timeout) {
        super();
        setId(id);
        setTimeout(timeout);
    }

    private static final long serialVersionUID = 2900085774760025461L;
}
