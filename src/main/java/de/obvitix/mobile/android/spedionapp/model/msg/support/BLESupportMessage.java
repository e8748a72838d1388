/*
 * Builds a support message with FORM code 2001 that adds the device model name and the Android
 * release string as key-value attachments. These sit beside the app version that the base
 * constructor records.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.support;

import android.content.Context;
import android.os.Build;

import de.obvitix.mobile.android.spedionapp.util.info.DeviceEnvironmentHelper;

import org.simpleframework.xml.Root;

@Root(name = "SupportMessage", strict = false)
public class BLESupportMessage extends SupportMessage {

    private static final long serialVersionUID = -4357768409533325088L;

    public BLESupportMessage(Context context) {
        super(context);
        form = 2001;
        addKeyValueAttachment("DeviceModel", DeviceEnvironmentHelper.getModelName());
        addKeyValueAttachment("AndroidVersion", Build.VERSION.RELEASE);

    }

}
