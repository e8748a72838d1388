package de.obvitix.mobile.android.spedionapp.ui.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.barcode.BarcodeListBundle;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;

/** Codes from the hardware scanner are listed; the list goes back only within its minimum and maximum. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScanListActivityTest {

    @Rule
    public ScreenServiceRule env = new ScreenServiceRule();

    @Test
    public void scannedCodesGoBackOnceEnoughAreListed() {
        // as AttachmentChooser.getBarcodeListIntent builds it for a barcode-list input with 2..3 codes
        Intent intent = new Intent(env.app, BarcodeScanListActivity.class)
                .putExtra(BarcodeScanListActivity.MIN_BARCODES, 2).putExtra(BarcodeScanListActivity.MAX_BARCODES, 3)
                .putExtra(BarcodeScanListActivity.BARCODE_VIEW_HEADER_TEXT, "Scan the pallet labels");
        BarcodeScanListActivity screen = env.start(BarcodeScanListActivity.class, intent);
        EditText scanField = screen.findViewById(R.id.scanFiled);
        ListView list = screen.findViewById(R.id.barcodescan_list);

        // the hardware scanner types each code followed by a line end
        scanField.append("4006381333931\r\n");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("", scanField.getText().toString());
        screen.findViewById(R.id.btn_barcode_scan_list_activity_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("NotEnough"));
        assertFalse(screen.isFinishing());

        scanField.append("PAL-000123\n");
        screen.findViewById(R.id.btn_barcode_scan_list_activity_ok).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        BarcodeListBundle result = Shadows.shadowOf(screen).getResultIntent().getParcelableExtra(BarcodeScanListActivity.BARCODE_SCAN_LIST_RESULT);
        assertEquals(Arrays.asList("4006381333931", "PAL-000123"), result.contentList);
    }

    /** Deleting one code and taking it back with "undo" lists every code once again. */
    @Test
    public void undoOfADeleteListsEachCodeOnce() {
        Intent intent = new Intent(env.app, BarcodeScanListActivity.class).putExtra(BarcodeScanListActivity.MAX_BARCODES, 3);
        BarcodeScanListActivity screen = env.start(BarcodeScanListActivity.class, intent);
        EditText scanField = screen.findViewById(R.id.scanFiled);
        ListView list = screen.findViewById(R.id.barcodescan_list);
        scanField.append("4006381333931\n");
        scanField.append("PAL-000123\n");

        Shadows.shadowOf(list).performItemClick(0);
        AlertDialog delete = (AlertDialog) ShadowDialog.getLatestDialog();
        Shadows.shadowOf(delete.getListView()).performItemClick(0);
        delete.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        screen.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(2, list.getAdapter().getCount());

        screen.findViewById(R.id.btn_barcode_scan_list_activity_ok).performClick();
        BarcodeListBundle result = Shadows.shadowOf(screen).getResultIntent().getParcelableExtra(BarcodeScanListActivity.BARCODE_SCAN_LIST_RESULT);
        assertEquals(Arrays.asList("4006381333931", "PAL-000123"), result.contentList);
    }
}
