/*
 * Serializable holder whose name stays null until setName is called; the accessors add no checks.
 */
package de.obvitix.mobile.android.spedionapp.model.data;

import java.io.Serializable;

/**
 * A swap body attached to the vehicle (body 1 or body 2), known by its name.
 */
public class Body implements Serializable {

    private static final long serialVersionUID = 3391525406390446741L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
