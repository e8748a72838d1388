/*
 * Builds a support message with FORM code 2000 that carries a numeric error code and the
 * description KnoxErrorCodeUtils returns for it.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.support;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.util.knox.registration.KnoxErrorCodeUtils;

import org.simpleframework.xml.Root;

@Root(name = "SupportMessage", strict = false)
public class KnoxSupportMessage extends SupportMessage {

    private static final long serialVersionUID = 4311114150534918710L;

    public KnoxSupportMessage(int errorCode, Context context) {
        super(context);
        form = 2000;
        this.errorCode = errorCode;
        errorDescription = KnoxErrorCodeUtils.getMessage(errorCode);
    }

}
