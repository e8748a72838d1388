/*
 * Intent that carries one SignatureBundle under SIGNATURE_BUNDLE, built either from a bundle or by
 * copying another intent's extras.
 */
package de.obvitix.mobile.android.spedionapp.model.signature;

import android.content.Intent;
import android.os.Parcelable;

import de.obvitix.mobile.android.spedionapp.ui.camera.IntentWithRequestCode;

public class SignatureIntent extends IntentWithRequestCode{

    public static final String SIGNATURE_BUNDLE = "SIGNATURE_BUNDLE";

    public SignatureIntent(SignatureBundle bundle) {
        // The cast selects the Parcelable overload of putExtra, because SignatureBundle is both
        // Parcelable and Serializable.
        putExtra(SIGNATURE_BUNDLE, (Parcelable) bundle);
    }

    public SignatureIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            // A null intent, or one without extras, leaves this intent empty, so
            // getSignatureBundle returns null.
            putExtras(intent);
        }
    }

    public SignatureBundle getSignatureBundle() {
        if (getExtras() == null) {
            return null;
        }
        return (SignatureBundle)getSerializableExtra(SIGNATURE_BUNDLE);
    }
}
