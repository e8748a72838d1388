/*
 * Serializable holder for a single uuid string, set through the constructor or directly through
 * the public field.
 */
package de.obvitix.mobile.android.spedionapp.model.data;

import java.io.Serializable;

public class TrailerAutomaticAttachInfo  implements Serializable {

    public String uuid;

    public TrailerAutomaticAttachInfo() {
    }

    public TrailerAutomaticAttachInfo(String uuid) {
        this.uuid = uuid;
    }
}
