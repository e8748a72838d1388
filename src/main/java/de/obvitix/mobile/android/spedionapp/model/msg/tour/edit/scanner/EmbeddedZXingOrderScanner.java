/*
 * Runs a continuous camera barcode scanner inside a container view of the host activity instead of
 * a separate screen. The constructor requires the activity to provide that container, replaces its
 * contents with the scanner view plus torch and exit overlay buttons, configures the view from a
 * scan intent and starts continuous decoding. Every decoded barcode passes a duplicate filter
 * before listeners receive it as an OrderScanResult whose id is the barcode text. start and stop
 * show and hide the container, while pause and resume suspend and resume decoding without removing
 * it.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.tour.edit.scanner.AbstractOrderScanner;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.List;

import com.google.zxing.integration.android.IntentIntegrator;

public class EmbeddedZXingOrderScanner extends AbstractOrderScanner implements BarcodeCallback, IEmbeddedOrderScannerConsumingBackPress
{
	private final ZXingBarcodeScannerView scannerView;
	private final ViewGroup barcodeScanningContainer;
	/**
	 * A 3000 ms window: the same text accepted at 0 s is dropped at 1.2 s, because the stored time
	 * is not refreshed by a dropped scan, and accepted again at 3.5 s.
	 */
	private BarcodeDuplicateFilter barcodeDuplicateFilter = new BarcodeDuplicateFilter(3000);

	public EmbeddedZXingOrderScanner(FragmentActivity context) 
	{
		// Checked before any view is touched, so a wrong activity type leaves its layout
		// unchanged.
		if(!(context instanceof IActivityWithBarcodeScanningContainer))
			throw new IllegalStateException("EmbeddedScanner can only be used in IActivityWithBarcodeScanningContainer");
		
		scannerView = new ZXingBarcodeScannerView(context);
		barcodeScanningContainer = ((IActivityWithBarcodeScanningContainer)context).getBarcodeScanningContainer();

		// Clearing first ensures that a scanner built earlier in the same container does not stay
		// stacked underneath this one.
		barcodeScanningContainer.removeAllViews();
		barcodeScanningContainer.addView(scannerView);

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without attaching, then added explicitly after the scanner view, so the buttons
		// are drawn above it.
		ImageButton exitButton = (ImageButton)inflater.inflate(R.layout.layout_barcode_scanner_exit_overlay, barcodeScanningContainer, false);
		ImageButton flashLightButton = (ImageButton)inflater.inflate(R.layout.layout_barcode_scanner_flashlight_overlay, barcodeScanningContainer, false);
		flashLightButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				scannerView.toggleTorch();
			}
		});

		barcodeScanningContainer.addView(flashLightButton);
		barcodeScanningContainer.addView(exitButton);
		
		// IntentIntegrator is used only to assemble the scan settings as an intent for
		// initializeFromIntent; no activity is started here.
		IntentIntegrator intentBuilder = new IntentIntegrator(context);
		intentBuilder.setOrientationLocked(false);
		intentBuilder.setBeepEnabled(false);
		intentBuilder.setPrompt("");
		
		scannerView.initializeFromIntent(intentBuilder.createScanIntent());
		// Continuous mode delivers a result for every frame in which a barcode is decoded, which
		// is why barcodeResult filters duplicates.
		scannerView.decodeContinuous(this);
	}

	@Override
	public void barcodeResult(BarcodeResult result) 
	{
		LogEx.v(result.toString());
		
		// Repeats of the same text within the window are dropped silently.
		if(barcodeDuplicateFilter.onBarcodeScanned(result.getText()))
		{
			notifyListeners(new OrderScanResult(result.getText()));
		}
	}

	@Override
	public void possibleResultPoints(List<ResultPoint> resultPoints) 
	{
		
	}

	@Override
	public void pause() 
	{
		// Pauses the underlying barcode view but leaves the container visible.
		scannerView.getBarcodeView().pause();
	}

	@Override
	public void resume() 
	{
		// Registers this callback for continuous decoding again.
		scannerView.decodeContinuous(this);
	}
	
	@Override
	public void start() 
	{
		LogEx.v("StartScanning");
		
		// isShown is false if the view or any ancestor is not visible, so a repeated start while
		// already visible does nothing.
		if(!scannerView.isShown())
		{
			barcodeScanningContainer.setVisibility(View.VISIBLE);
			scannerView.startScanning();
		}
	}

	@Override
	public void stop() 
	{
		LogEx.v("StopScanning");
		
		scannerView.stopScanning();
		scannerView.pause();
		// Hiding the container removes the scanner and its overlay buttons from the screen
		// together.
		barcodeScanningContainer.setVisibility(View.GONE);
	}

	@Override
	public boolean isAvailableOnDevice()
	{
		return true;
	}
}
