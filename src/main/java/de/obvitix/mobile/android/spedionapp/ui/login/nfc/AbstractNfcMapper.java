/*
 * Base for the NFC tag mappers. It holds the required loginField attribute that a match maps to.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.nfc;

import org.simpleframework.xml.Attribute;

public abstract class AbstractNfcMapper implements INfcMapper {
    @Attribute(name = "loginField")
    public LoginField loginField;

}
