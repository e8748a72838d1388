/*
 * An Intent that keeps a request code in a plain Java field rather than in an extra. This means
 * the code is not among the intent's extras and does not travel with them.
 */
package de.obvitix.mobile.android.spedionapp.ui.camera;

import android.content.Context;
import android.content.Intent;

public class IntentWithRequestCode extends Intent {

    /**
     * This is 0 when the no-argument constructor is used.
     */
    private int requestCode;

    public IntentWithRequestCode() {
        super();
    }

    public IntentWithRequestCode(Intent intent, int requestCode) {
        super(intent);
        setRequestCode(requestCode);
    }

    public IntentWithRequestCode(Context context, Class<?> activ, int requestCode) {
        super(context, activ);
        setRequestCode(requestCode);
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
