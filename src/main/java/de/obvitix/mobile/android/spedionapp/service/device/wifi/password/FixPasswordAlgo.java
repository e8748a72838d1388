/*
 * Supplies a password held in an XML attribute and ignores the seed, so every call returns that
 * same stored value.
 */
package de.obvitix.mobile.android.spedionapp.service.device.wifi.password;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class FixPasswordAlgo implements IPasswordAlgo {
    @Attribute
    private String password;

    public FixPasswordAlgo() {
    }

    @Override
    public String getPassword(String seed) {
        return password;
    }
}
