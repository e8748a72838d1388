package de.obvitix.mobile.android.spedionapp.ui.barcode;

import android.os.Bundle;
import android.widget.Button;

import de.obvitix.mobile.android.spedionapp.R;

/**
 * Activity fuer die Barcode Oberflaeche ohne Zurueck Button
 *
 */
public class BarcodeViewActivityWithoutBackButton extends BarcodeViewActivity {

    @Override
    public void onCreate(Bundle icicle) {
        // Runs first so the view hierarchy holding the back button exists before the lookup below.
        super.onCreate(icicle);
        Button button = (Button) findViewById(R.id.btn_barcode_view_back);
        button.setVisibility(Button.GONE);
    }

    /**
     * Swallows the back key, so this screen cannot be left that way.
     */
    @Override
    public void onBackPressed() {
        // Nichts kann hier passieren
    }

}
