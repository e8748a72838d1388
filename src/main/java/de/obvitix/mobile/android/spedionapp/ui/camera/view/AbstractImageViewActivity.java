/*
 * Displays one picture attachment in a zoomable TouchImageView, with subclass-defined left and
 * right buttons, a quarter-turn button and a hand-off to the photo editor. The picture comes from
 * the editor's returned bundle once one exists, otherwise from the launching intent. showPicture
 * loads a bitmap, turns its EXIF rotation into initalRotationCounter and shows it rotated by EXIF
 * angle plus the user's turns. rotationCounter counts the user's quarter-turns, survives activity
 * recreation through the saved state, and is reset when the editor returns. saveChanges hands the
 * rotation to PictureSaver only when the turns are not a multiple of four; otherwise it calls
 * onPictureSaved directly.
 */
package de.obvitix.mobile.android.spedionapp.ui.camera.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.CreationExtras;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IPictureAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.metadata.MetaData;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.metadata.MetaDataStorage;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.camera.ImageViewIntent;
import de.obvitix.mobile.android.spedionapp.ui.camera.PictureSaver;
import de.obvitix.mobile.android.spedionapp.ui.camera.PictureSaverData;
import de.obvitix.mobile.android.spedionapp.ui.photoEditor.PhotoEditorActivity;
import de.obvitix.mobile.android.spedionapp.ui.photoEditor.PhotoEditorBundle;
import de.obvitix.mobile.android.spedionapp.ui.photoEditor.PhotoEditorIntent;
import de.obvitix.mobile.android.spedionapp.util.bitmap.BitmapHelper;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.touchview.TouchImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractImageViewActivity extends AbstractDataServiceClient implements PictureSaver.OnPictureSavedListener
{

    /**
     * On phones in portrait, the left button label is cut to this many characters plus "..." by
     * cropTextOnSmallDisplays.
     */
    private static final int MAX_NUMBER_CHARACTERS_LEFT_BUTTON_TEXT = 12;
    /**
     * Scaled by display density in setImage and subtracted from the display height; at density 3.0
     * this removes 300 pixels.
     */
    private final static int ESTIMATED_ACTIONBAR_HIGHT_IN_PIXEL = 100;
    /**
     * Set when the editor returns a bundle; from then on getPicture and the title read the picture
     * from here instead of the launching intent.
     */
    private PhotoEditorBundle bundleFromPhotoEditor = null;
    private final static String EXTRA_ROTATION_COUNTER = "EXTRA_ROTATION_COUNTER";
    /**
     * User quarter-turns since loading or since the last editor result; written to and read back
     * from the saved state under EXTRA_ROTATION_COUNTER.
     */
    private int rotationCounter = 0;
    /**
     * EXIF rotation in quarter-turns, set by showPicture; 270 degrees gives 3.
     */
    private int initalRotationCounter = 0;
    private boolean IsSignature = false;
    /**
     * Loaded by showPicture; editing and rotating do nothing while it is null, and onDestroy
     * recycles it.
     */
    private android.graphics.Bitmap currentBitmap;

    public static final int PHOTO_EDITOR_REQUEST_CODE = 1;

    /**
     * Forwards to the private editImage so the click listener in createButtonText can start the
     * editor.
     */
    static void startImageEditor(AbstractImageViewActivity aiv, boolean isFromGallery, boolean saveCopyOnSave)
    {
		aiv.editImage(isFromGallery, saveCopyOnSave);
    }

    static void performRotationt(AbstractImageViewActivity aiv)
    {
		aiv.rotateBitmap();
    }

    /**
     * Uses the editor bundle's picture name when present, else the intent's; a null or empty name
     * falls back to the title string resource.
     */
    @Override
    protected String getActionBarTitle()
    {
        String imageViewTitle;

        if(bundleFromPhotoEditor!=null)
            imageViewTitle = bundleFromPhotoEditor.getPicture().getName();
        else
            imageViewTitle = new ImageViewIntent(getIntent()).getPicture().getName();

        LogEx.v("ImageView title: "+imageViewTitle);

        if(imageViewTitle!=null && imageViewTitle.length() > 0)
            return imageViewTitle;
        else
            return getString(R.string.lbl_imageview_title);

    }

    @Override
    public List<DataType> getDataTypes()
    {
        return new ArrayList<>();
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor()
    {
        return null;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor()
    {
        return null;
    }

    /**
     * Supplies empty creation extras instead of the default ones.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras()
    {
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * A null return hides the left button; a non-null one may be cropped on small displays.
     */
    protected abstract String getLeftButtonText();

    protected abstract String getRightButtonText();

    /**
     * False makes the turn button INVISIBLE, so it keeps its layout space, unlike the GONE used
     * for the other buttons.
     */
    protected abstract boolean isTurnButtonEnabled();

    /**
     * Called from onBackPressed in place of the default back handling.
     */
    protected abstract void onBackClick();

    protected abstract void onLeftButtonClick();

    protected abstract void onRightButtonClick();

    /**
     * Nothing to do on connection; the picture is loaded in onCreate.
     */
    @Override
    public void onDataServiceConnected()
    {

    }

    /**
     * Wires the four buttons from the abstract hooks and the intent; onCreate calls it after
     * showPicture.
     */
    private void createButtonText()
    {
        final Button btnLeftButton = findViewById(R.id.btn_imageview_leftbutton);
        final Button btnRightButton = findViewById(R.id.btn_imageview_rightbutton);
	    final ImageButton btnPerformTurn = findViewById(R.id.btn_imageview_turn);
	    final ImageButton btnPerformImageEdit = findViewById(R.id.btn_imageview_edit);

	    if(getLeftButtonText()!=null)
        {
            btnLeftButton.setText(cropTextOnSmallDisplays(getLeftButtonText()));
            btnLeftButton.setVisibility(View.VISIBLE);

            btnLeftButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onLeftButtonClick();
                }
            });
        }
        else
        {
            btnLeftButton.setVisibility(View.GONE);
        }


        if(getRightButtonText()!=null)
        {
            // The right label is shown as given, without cropping.
            btnRightButton.setText(getRightButtonText());
            btnRightButton.setVisibility(View.VISIBLE);

            btnRightButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onRightButtonClick();
                }
            });
        }
        else
        {
            btnRightButton.setVisibility(View.GONE);
        }

	    if(isTurnButtonEnabled())
	    {
		    btnPerformTurn.setVisibility(View.VISIBLE);
		    btnPerformTurn.setOnClickListener(new View.OnClickListener()
		    {
			    @Override
			    public void onClick(View v)
			    {
				    performRotationt(AbstractImageViewActivity.this);
			    }
		    });
	    }
	    else
		    btnPerformTurn.setVisibility(View.INVISIBLE);

	    final ImageViewIntent imageViewIntent = new ImageViewIntent(getIntent());
	    // Editing is offered only when the intent allows it and IsSignature is false.
	    if(!imageViewIntent.canBeEdited() || IsSignature)
	    {
		    btnPerformImageEdit.setVisibility(View.GONE);
	    }
	    else
	    {
		    btnPerformImageEdit.setVisibility(View.VISIBLE);
		    btnPerformImageEdit.setOnClickListener(new View.OnClickListener()
		    {
			    @Override
			    public void onClick(View v)
			    {
				    // saveChanges runs before the editor starts, so a pending rotation is already
				    // handed to PictureSaver.
				    saveChanges(true);
				    startImageEditor(AbstractImageViewActivity.this, imageViewIntent.isFromGallery(), imageViewIntent.saveCopyOnSave());
			    }
		    });
	    }
    }

    /***
     * Crops texts on small displays which are longer than {@link #MAX_NUMBER_CHARACTERS_LEFT_BUTTON_TEXT}
     */
    private String cropTextOnSmallDisplays(String inputText)
    {
        // Example: a 20-character label on a phone in portrait becomes its first 12 characters
        // plus "...", 15 in all; on tablets or in landscape it is returned unchanged.
        if(!DeviceInfoHelper.isTablet(this) && DeviceInfoHelper.isInPortraitOrientation(this)
        && inputText.length() > MAX_NUMBER_CHARACTERS_LEFT_BUTTON_TEXT)
            inputText = inputText.substring(0, MAX_NUMBER_CHARACTERS_LEFT_BUTTON_TEXT) + "...";
        return inputText;
    }

    /**
     * Builds a PhotoEditorBundle with the current picture and starts the editor; onActivityResult
     * handles the reply under PHOTO_EDITOR_REQUEST_CODE.
     */
    private void editImage(boolean isUsePictureFromGallery, boolean saveCopyOnSave)
    {
        final android.graphics.Bitmap localBitmap = currentBitmap;
        if (localBitmap != null)
        {
            LogEx.v("imageView: edit Bitmap");

            final PhotoEditorBundle photoEditorBundle = new PhotoEditorBundle();

            photoEditorBundle.setTitle(getPictureName());
            photoEditorBundle.setUsePictureFromGallery(true);
            photoEditorBundle.setPicture(getPicture());
            photoEditorBundle.setUsePictureFromGallery(isUsePictureFromGallery);
            photoEditorBundle.setSaveAsCopy(saveCopyOnSave);

            final PhotoEditorIntent photoEditorIntent = new PhotoEditorIntent(photoEditorBundle);
            photoEditorIntent.setClass(this, PhotoEditorActivity.class);
            photoEditorIntent.setRequestCode(PHOTO_EDITOR_REQUEST_CODE);
            startActivityForResult(photoEditorIntent, PHOTO_EDITOR_REQUEST_CODE);
        }
    }

    private void rotateBitmap()
    {
        if(currentBitmap!=null)
        {
            LogEx.v("imageView: rotate Bitmap");
            rotationCounter++;
            // The modulo binds only to initalRotationCounter, so with initalRotationCounter 1 and
            // rotationCounter 2 the angle is (2 + 1) * 90 = 270.
            getImageView().rotateImage((rotationCounter + initalRotationCounter%4) * 90);
        }
    }

    private void setCurrentRotation()
    {
        	if(currentBitmap !=null)
			{
				LogEx.v("imageView: rotate Bitmap to Current Rotation");
				getImageView().rotateImage((rotationCounter + initalRotationCounter % 4) * 90);
			}
	}

    /**
     * Created on first use and then reused, so onCreate and every later caller work on the same
     * view.
     */
    private TouchImageView touchImageView = null;
    protected TouchImageView getImageView()
    {

        if(touchImageView==null)
        {
            touchImageView  = new TouchImageView(this);
            final LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            touchImageView.setLayoutParams(llp);
        }
        return touchImageView;
    }

    /**
     * The editor bundle takes precedence; otherwise the intent's picture is returned only if it is
     * an IPictureAttachment, else null.
     */
    public IPictureAttachment getPicture()
    {
        if(this.bundleFromPhotoEditor!=null)
        {
            return this.bundleFromPhotoEditor.getPicture();
        }

        final ImageViewIntent imageViewIntent = new ImageViewIntent(getIntent());

        if(imageViewIntent.getPicture() instanceof IPictureAttachment)
            return (IPictureAttachment) imageViewIntent.getPicture();
        else
            return null;
    }

    public String getPictureName()
    {
        IPictureAttachment picture = getPicture();
        if(picture==null)
            return null;
        else
            return picture.getName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only a successful editor reply is handled; a cancelled one leaves the picture and
        // rotation as they were.
        if (requestCode == PHOTO_EDITOR_REQUEST_CODE && resultCode == RESULT_OK)
        {
            final PhotoEditorIntent photoEditorIntent = new PhotoEditorIntent(intent);
            PhotoEditorBundle photoEditorBundle = photoEditorIntent.getPhotoEditorBundle();
            if (photoEditorBundle != null)
            {

                this.bundleFromPhotoEditor = photoEditorBundle;
                // Records the changed picture's name on this activity's intent under
                // "picture_changed".
                getIntent().putExtra("picture_changed", getPictureName());
            }

            // Turns are reset and the view is made visible again, since saveChanges sets it to
            // GONE before saving a rotation.
            rotationCounter = 0;
            getImageView().setVisibility(View.VISIBLE);
            showPicture();
        }
    }


    @Override
    public void onBackPressed()
    {
        onBackClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
	    setContentView(R.layout.layout_image_view_activity);
        super.onCreate(savedInstanceState);
        checkAndDisableActionBarButtonsViaIntent();

        final LinearLayout imageContainer = findViewById(R.id.image_container);

        imageContainer.addView(getImageView());
        // The counter is restored before showPicture so the first display already includes turns
        // made before recreation.
        if(savedInstanceState !=null)
            rotationCounter=savedInstanceState.getInt(EXTRA_ROTATION_COUNTER, 0);
        LogEx.v("ImageView onCreate");

        showPicture();
        createButtonText();

        Runtime.getRuntime().maxMemory();

        disableAllActionbarButtons();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy()
    {
        // Recycling frees the bitmap's pixel memory; the null makes rotate and edit do nothing
        // afterwards.
        if(currentBitmap!=null && !currentBitmap.isRecycled())
        {
            currentBitmap.recycle();
            currentBitmap=null;
        }

        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Read back in onCreate from the saved state.
        outState.putInt(EXTRA_ROTATION_COUNTER, rotationCounter);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Four turns make a full circle, so a counter of 4 or 8 counts as unchanged and goes straight
     * to onPictureSaved with finishAfterSave; other counts go to PictureSaver.
     */
    protected void saveChanges(boolean finishAfterSave)
    {
        if((rotationCounter % 4) != 0 )
        {
            LogEx.v("ImageView: Save: dataChanged");

            // The image view is disposed and hidden before the save starts.
            getImageView().dispose();
            getImageView().setVisibility(View.GONE);
            System.gc();

            PictureSaverData psd = new PictureSaverData(getPicture(), this);
	        // The saved rotation combines user and EXIF turns: one user turn on a 90-degree EXIF
	        // picture gives 2.
	        psd.nrOfRotations=rotationCounter+initalRotationCounter;
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(psd.getContext().getString(R.string.lbl_imageview_progress));
            dialog.setIcon(CompanyBrandingHelper.getBrandingIcon(this));
            dialog.setTitle(R.string.lbl_imageview_progress_title);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setIndeterminate(true);
            // This activity is passed as the listener, so onPictureSaved is the callback once
            // saving finishes; the dialog shows an indeterminate progress bar meanwhile.
            final PictureSaver saver = new PictureSaver(dialog,this, this);

            saver.executeOnThreadPool(new PictureSaverData[]{psd});
            getIntent().putExtra("picture_changed", getPictureName());
        } else
        {
            LogEx.v("ImageView: Save: dataNotChanged");
            onPictureSaved(finishAfterSave);
        }
    }

    /**
     * Reads the attachment's stored metadata by name; a null attachment would throw here, and
     * missing metadata leaves the view unchanged.
     */
    public void setBackgroundForSignatures(IAttachment attachment)
    {
        MetaData metaData = MetaDataStorage.get(attachment.getName(), this);
        if( metaData!= null )
        {

            if(metaData.getIsSignature())
            {
                // DST_OVER draws the white behind the existing pixels, so transparent areas of a
                // signature show white.
                getImageView().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.DST_OVER);
            }
        }
    }

    /**
     * Fits the bitmap to the display width and the height left after the action bar estimate: a
     * 1080 by 1920 display at density 3.0 gets 1080 by 1620.
     */
    public void setImage(android.graphics.Bitmap bitmap, int rotation)
    {

        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        final Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        height = height - (int) (ESTIMATED_ACTIONBAR_HIGHT_IN_PIXEL * density);
        if(getImageView()!=null)
        {
            LogEx.v("ImageView: setImage");
            getImageView().setImage(bitmap, width, height,rotation);
        } else {
            LogEx.e("image view is null");
        }
    }

    /**
     * Needs a non-null picture, since setBackgroundForSignatures and the EXIF lookup both call
     * methods on it.
     */
    public void showPicture()
    {

        IPictureAttachment iPictureAttachment = getPicture();
        setBackgroundForSignatures(iPictureAttachment);

        currentBitmap = BitmapHelper.getBitmapFromPicture(iPictureAttachment, this, 1000, 700);

        int nrOfRotations = iPictureAttachment.getExifRotationInDegrees(this);
        // Integer division turns degrees into quarter-turns: 90 gives 1, 180 gives 2.
        initalRotationCounter =  nrOfRotations / 90 ;

        // The angle is EXIF degrees plus 90 per user turn; EXIF 90 with one turn displays at 180.
        if(currentBitmap !=null)
            setImage(currentBitmap, nrOfRotations + rotationCounter *90);
	}
}
