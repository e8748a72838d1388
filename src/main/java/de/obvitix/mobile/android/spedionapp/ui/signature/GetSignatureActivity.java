/*
 * Collects a handwritten signature and returns it to the caller inside a SignatureIntent. onCreate
 * reads the SignatureBundle from the launching intent, fills in or hides the title and text areas,
 * and adds a SignatureView as the drawing surface. If the bundle already holds an attachment, that
 * attachment is shown as an image in place of the drawing surface. The finish button first checks
 * that a signature exists, then turns the drawing into an attachment in the bundle's output format
 * and returns RESULT_OK. The back button returns the same bundle with RESULT_CANCELED.
 */
package de.obvitix.mobile.android.spedionapp.ui.signature;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.viewmodel.CreationExtras;

import com.caverock.androidsvg.SVG;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsInfo;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IPictureAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedSVGAttachment;
import de.obvitix.mobile.android.spedionapp.model.signature.SignatureBundle;
import de.obvitix.mobile.android.spedionapp.model.signature.SignatureIntent;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.FixDisplayOrientationHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;
import de.obvitix.mobile.base.utils.file.FileReader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetSignatureActivity extends AbstractDataServiceClient implements ISignatureDrawingListener {

	/**
	 * Shared by showSignatureNotDrawnErrorMsg and onCreateDialog, and the only id that
	 * onCreateDialog handles itself.
	 */
	private static final int SIGNATURE_NOT_DRAWN_DIALOG_ID = 156;

	private LinearLayout mContent;
	private SignatureView mSignatureView;
	private ImageView imageView;

	/**
	 * Holds the working state. A non-null signature.signature means an attachment exists, and both
	 * validation and processSignature then skip the drawn path.
	 */
	private SignatureBundle signature = new SignatureBundle();

	private LinearLayout getContentLinearLayout() {
		return findViewById( R.id.ll_signature_confirm_content_in_signature );
	}

	private TextView getContentView() {
		return findViewById( R.id.tv_signature_confirm_content_in_signature );
	}

	/**
	 * Parses the stored preference string as an orientation constant. A missing or non-numeric
	 * value is logged and yields SCREEN_ORIENTATION_UNSPECIFIED (-1).
	 */
	private Integer getDefaultSignatureOrientation() {
		try {
			return Integer.valueOf(PrefsHelper.loadPref( getContext(), "DEFAULT_SIGNATURE_ORIENTATION" ));
		} catch (Exception e) {
			LogEx.e("Exception: ", e);
		}
		return SCREEN_ORIENTATION_UNSPECIFIED;
	}

	private TextView getDescriptionView() {
		return findViewById( R.id.tv_signature_confirm_title_in_signature );
	}

	private ScrollView getScrollContentView() {
		return findViewById( R.id.sv_signature_confirm_content_in_signature );
	}

	private String getTextFromSignature() {
		return signature.signatureText;
	}

	/**
	 * Without an attachment, the exact bounds of the drawn path decide. RectF.isEmpty is true when
	 * the width or the height is zero, so a perfectly horizontal stroke from (10,20) to (50,20)
	 * counts as nothing drawn.
	 */
	private boolean isValidSignatureDrawn(final SignatureView signatureView) {

		if (signature.signature != null) {
			return true;
		}

		RectF r = new RectF();
		Path path = signatureView.getPath();
		path.computeBounds(r, true);
		return !r.isEmpty();
	}

	/**
	 * The view gets the literal id 100 instead of a resource id, and the lint suppression covers
	 * that.
	 */
	@SuppressLint( "ResourceType" )
	private void loadView( LinearLayout mContent ) {
		// Passing the activity as the listener is what makes onStartDrawing fire.
		mSignatureView = new SignatureView( this, null, this );
		mContent.setGravity( Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL );
		mSignatureView.setId( 100 );
		mContent.addView( mSignatureView );
	}

	/**
	 * Keeps an existing attachment untouched. Otherwise it exports the drawing in the bundle's
	 * chosen format, and a null or any format other than SVG or JPG falls back to PNG.
	 */
	private void processSignature() {
		mSignatureView.setDrawingCacheEnabled( true );

		if (signature.signature != null) {
			LogEx.v( "Signature: alte vorhanden" );
		} else {
			SignatureOutputFormat signatureOutputFormat = signature.getOutputFormat(this);
			if (signatureOutputFormat != null && signatureOutputFormat.equals(SignatureOutputFormat.SVG))
				signature.signature = mSignatureView.getSignatureSVG();
			else if (signatureOutputFormat != null && signatureOutputFormat.equals(SignatureOutputFormat.JPG))
				signature.signature = mSignatureView.getSignatureJPG();
			else
				signature.signature = mSignatureView.getSignaturePNG();
		}
	}

	private void setDefaultDisplayOrientation() {
		Integer rotation = getDefaultSignatureOrientation();
		// A negative value, such as the -1 fallback, leaves rotation to the system. A value such
		// as 0 requests that fixed orientation.
		if (rotation >= 0) { /* automatic rotation is not active */
			try {
				setRequestedOrientation( rotation);
			} catch ( Exception e ) {
				LogEx.e("Exception: ", e);
			}
		}
	}

	private void showSignatureNotDrawnErrorMsg() {

		// Avoids showing a dialog while the activity is already finishing.
		if ( isFinishing() ) {
			return;
		}

		showDialog( SIGNATURE_NOT_DRAWN_DIALOG_ID );

	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_get_signature_title);
	}

	@Override
	public List<DataType> getDataTypes() {
		return new ArrayList<>();
	}

	@Override
	public void onDataServiceConnected() {

	}

	@Override
	public CreationExtras getDefaultViewModelCreationExtras() {
		return CreationExtras.Empty.INSTANCE;
	}

	/**
	 * A valid drawing is still converted and stored in the bundle, so the caller receives it, but
	 * only under RESULT_CANCELED.
	 */
	@Override
	public void onBackPressed() {
		if (isValidSignatureDrawn(mSignatureView)) {
			processSignature();
		}
		setResult(RESULT_CANCELED, new SignatureIntent(signature));
		finish();
	}

	public void onClearClicked( View v ) {
		// With a stored attachment shown, clearing deletes that attachment and brings back the
		// drawing view. The image view is released afterwards.
		if ( imageView != null ) {
			imageView.setVisibility( View.GONE );
			// Clearing the reference means the next clear call resets the drawing instead of
			// repeating this branch.
			imageView = null;
			mSignatureView.setVisibility( View.VISIBLE );
			if (signature.signature != null) {
				signature.signature.delete(this);
			}
			signature.signature = null;
		} else {
			mSignatureView.clear();
		}
	}

	@Override
	public void onCreate( Bundle savedInstanceState )  {
		super.onCreate( savedInstanceState );

		// Runs before setContentView so the layout is built in the requested orientation.
		setDefaultDisplayOrientation();
		setContentView( R.layout.layout_get_signature );
		disableAllActionbarButtons();

		// Swaps the button bar from the bottom to the top when the preference is set. The default
		// is false.
		if (PrefsHelper.loadBooleanPref( this, "SIGNATURE_BUTTONS_AT_TOP", false )) {
			findViewById(R.id.buttons_bottom).setVisibility(View.GONE);
			findViewById(R.id.buttons_top).setVisibility(View.VISIBLE);
		}

		// Only reset the stored view when the activity is created for the first time.
		if ( savedInstanceState == null ) {
			SignaturViewLoader.getInstance().resetView();
		}

		// If parsing throws, the error is logged and the empty bundle from the field initializer
		// remains.
		if(getIntent().getExtras() != null ) {
			try {
				signature = new SignatureIntent(getIntent()).getSignatureBundle( );
			} catch (Exception e) {
				LogEx.e("Exception: ", e);
			}
		}

		// Covers getSignatureBundle returning null, so signature is non-null from here on.
		if (signature == null) {
			signature = new SignatureBundle();
		}

		mContent = findViewById( R.id.get_signature_linearlayout );

		// Either field is enough to show both views, and a null title shows as empty text. With
		// neither, the text areas are hidden and the drawing area takes all space with weight 1.
		if ( signature.title != null || signature.signatureText != null ) {
			getDescriptionView().setText( signature.title );
			getContentView().setText( getTextFromSignature() );
		} else {
			getScrollContentView().setVisibility( View.GONE );
			getDescriptionView().setVisibility( View.GONE );
			mContent.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, 1 ) );
			if ( getContentLinearLayout() != null ) {
				getContentLinearLayout().setVisibility( View.GONE );
			}
		}

		// Missing GPS data is only logged. The possibly null value is still handed to the view
		// below.
		GpsInfo gpsData = (GpsInfo) getIntent().getSerializableExtra( "GPS_INFO_FROM_THE_SIGNATURE" );
		if (gpsData == null || gpsData.location == null) {
			LogEx.e("No GPS data available");
		}

		loadView( mContent );
		if (signature != null && mSignatureView != null) {
			mSignatureView.signatoryName = signature.signatureName;
			mSignatureView.setLastGPSInfo(gpsData);
		}
		mContent.invalidate();

		// A stored attachment replaces the drawing surface, and the user must press clear to draw
		// again.
		IAttachment signatureAttachment = signature.signature;
		if (signatureAttachment != null) {
			imageView = new ImageView(this);
			// With DST_OVER, white is painted behind the image, so transparent pixels appear
			// white.
			imageView.setColorFilter(0xffffffff, PorterDuff.Mode.DST_OVER);

			// The SVG file at the attachment's URL is read, parsed, rendered to a Picture and
			// copied into an ARGB_8888 bitmap of the same size. A read or parse failure is logged
			// and leaves the image view blank, with the drawing surface still hidden.
			if (signatureAttachment instanceof SDCardBasedSVGAttachment) {
				SDCardBasedSVGAttachment svgattachment = (SDCardBasedSVGAttachment) signatureAttachment;

				String svgString = null;
				try {
					svgString = FileReader.getTextFromFile(new File(svgattachment.getUrl()));
				} catch (IOException e) {
					LogEx.e(e);
				}
				if (svgString != null) {
					SVG svg = null;
					try {
						svg = SVG.getFromString(svgString);
					} catch (Exception c) {
						LogEx.e("SVG failed in cause of incorrect svgString", c);
					}
					if (svg != null) {
						Picture picture = svg.renderToPicture();
						Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(bitmap);
						canvas.drawPicture(picture);
						imageView.setImageBitmap(bitmap);
					}
				}
			} else if (signatureAttachment instanceof IPictureAttachment) {
				// Other attachment types get no bitmap, and the image view stays empty.
				imageView.setImageBitmap(((IPictureAttachment) signatureAttachment).getBitmap(this));
			}

			mSignatureView.setVisibility(View.GONE);
			mContent.addView(imageView);
		}
	}

	@Override
	protected Dialog onCreateDialog( int id ) {
		if ( id == SIGNATURE_NOT_DRAWN_DIALOG_ID ) {
			return TextDialog.get( this, getString( R.string.signature_not_drawn_title ), getString( R.string.signature_not_drawn_desc ),
					getString( R.string.lbl_ok ) );
		}

		return super.onCreateDialog( id );
	}

	/**
	 * With no valid signature, the activity stays open and shows the error dialog.
	 */
	public void onFinishClicked( View v ) {

		if ( isValidSignatureDrawn(mSignatureView) ) {
			processSignature();
			setResult(RESULT_OK, new SignatureIntent(signature));
			LogEx.v("Attachment Signature Taken");
			finish();
		} else {
			showSignatureNotDrawnErrorMsg();
		}
	}

	/**
	 * The bundle goes into the activity's own intent, which onCreate parses again on recreation,
	 * rather than into the out bundle.
	 */
	@Override
	protected void onSaveInstanceState( Bundle out ) {
		// Store the signature in the intent before calling the super method.
		getIntent().putExtra("SIGNATURE_BUNDLE", (Parcelable) signature);
		super.onSaveInstanceState( out );
	}

	@Override
	public void onStartDrawing() {
		// The screen is locked only when no fixed orientation is configured, so it stops turning
		// once a stroke begins.
		if (getDefaultSignatureOrientation() == SCREEN_ORIENTATION_UNSPECIFIED) {
			FixDisplayOrientationHelper.disableRotation( this );
		}
	}

	/**
	 * This activity supplies no get or process bundle visitors, so both getters return null.
	 */
	@Override
	public IGetBundleVisitor getGetBundleVisitor() {
		return null;
	}

	@Override
	public IProcessBundleVisitor getGetProcessVisitor() {
		return null;
	}
}
