/*
 * Shows a phone number and its name passed in by TelephonebookActivity and renders a QR code for
 * the number. The view binding is inflated and set as the content before the superclass onCreate
 * runs. The number and name come from the two intent extras that onEntryClicked fills, and the QR
 * image encodes a tel: link so that a scanner can dial it.
 */
package de.obvitix.mobile.android.spedionapp.ui.telephone;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.WriterException;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutTelephoneDetailPageBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.barcode.BarcodeHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.IOException;
import java.util.List;

public class TelephoneDetailPage extends AbstractDataServiceClient {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        LayoutTelephoneDetailPageBinding binding = LayoutTelephoneDetailPageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);

        final String phoneNumber = getIntent().getStringExtra(TelephonebookActivity.TELEPHONE_BOOK_DETAIL_PAGE_NUMBER_EXTRA);
        // A missing extra leaves the label blank.
        binding.lblPhoneNumber.setText(phoneNumber);

        String phoneNumberName = getIntent().getStringExtra(TelephonebookActivity.TELEPHONE_BOOK_DETAIL_PAGE_NAME_EXTRA);
        binding.lblPhoneNumberName.setText(phoneNumberName);

        // Without a number, no QR code is made and the image stays empty.
        if (phoneNumber != null) {
            try {
                Bitmap bitmap = BarcodeHelper.createQRCodeBitmap("tel:" + phoneNumber);
                binding.imageQrCode.setImageBitmap(bitmap);
            } catch (WriterException e) {
                LogEx.e(e);
            } catch (IOException e) {
                LogEx.e(e);
            }
        }

    }

    protected int getLayout() {
        return R.layout.layout_telephone_detail_page;
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        return null;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return null;
    }

    @Override
    public List<DataType> getDataTypes() {
        return null;
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lbl_telephone_detail_page_title);
    }

    /**
     * There is nothing to load from the data service; all shown data comes from the intent.
     */
    @Override
    public void onDataServiceConnected() {
    }
}
