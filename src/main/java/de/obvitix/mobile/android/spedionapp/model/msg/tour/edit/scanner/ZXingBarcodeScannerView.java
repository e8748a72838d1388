/*
 * Barcode view that maps start and stop scanning onto resume and pause and offers a torch toggle.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner;

import android.content.Context;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class ZXingBarcodeScannerView extends DecoratedBarcodeView implements
		DecoratedBarcodeView.TorchListener {

	/**
	 * Changes only through the listener callbacks below, so two toggles before a callback arrives
	 * both request the same torch state.
	 */
	private boolean toggleState = false;

	public ZXingBarcodeScannerView(Context context) {
		super(context);
		setTorchListener(this);
	}

	public void startScanning() {
		resume();
	}

	public void stopScanning() {
		pause();
	}

	public void toggleTorch() {
		if (!toggleState)
			setTorchOn();
		else
			setTorchOff();
	}

	public void init() {
	};

	public void onTorchOff() {
		toggleState = false;
	};

	public void onTorchOn() {
		toggleState = true;
	};
}
