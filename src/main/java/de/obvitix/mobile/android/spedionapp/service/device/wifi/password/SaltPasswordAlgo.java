/*
 * Derives a password as the lowercased MD5 hash string of the seed followed by the configured
 * salt.
 */
package de.obvitix.mobile.android.spedionapp.service.device.wifi.password;

import de.obvitix.mobile.base.utils.encoding.HashBuilder;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SaltPasswordAlgo implements IPasswordAlgo {
    @Attribute
    public String salt;

    public SaltPasswordAlgo() {
    }

    @Override
    public String getPassword(String seed) {
        // The seed comes first, so seed "A" with salt "B" hashes the string "AB".
        return HashBuilder.getHashMD5(seed + salt).toLowerCase();
    }
}
