/*
 * An Intent that stores its request code as an int extra, so the code travels with the extras when
 * the intent is parceled.
 */
package de.obvitix.mobile.android.spedionapp.ui.camera;

import android.content.Intent;

/**
 * Parcelable Variante von IntentWithRequestCode.
 */

public class ParcelableIntentWithRequestCode extends Intent {

    /**
     * getRequestCode returns -1 when no extra is stored under this key.
     */
    private static final String EXTRA_REQUEST_CODE = "EXTRA_REQUEST_CODE";

    public ParcelableIntentWithRequestCode(Intent intent, int requestCode) {
        super(intent);
        setRequestCode(requestCode);
    }

    public int getRequestCode() {
        return getIntExtra(EXTRA_REQUEST_CODE, -1);
    }

    public void setRequestCode(int requestCode) {
        putExtra(EXTRA_REQUEST_CODE, requestCode);
    }
}
