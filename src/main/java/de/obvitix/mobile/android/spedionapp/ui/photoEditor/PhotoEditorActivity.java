/*
 * Lets the user draw, mark, erase and place text on a picture taken from the launching intent, or
 * on a generated white canvas, and returns the edited picture as an attachment in the activity
 * result. onCreate loads the bundle, picks the picture or a white fallback, and hands it to
 * initViewsAndPhotoEditor, which wires the tool buttons to the PhotoEditor and scales the view to
 * the screen once layout is done. The editor listener keeps a net count of added and removed
 * views, which drives the undo, redo and save buttons and the unsaved-changes prompt on back.
 * Saving renders the edited view to a bitmap, decides between overwriting and creating a copy,
 * starts a PictureSaver and finishes with the new attachment.
 */
package de.obvitix.mobile.android.spedionapp.ui.photoEditor;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.OnSaveBitmap;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.ViewType;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutPhotoeditorActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IPictureAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedPictureAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.metadata.MetaData;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.metadata.MetaDataPosition;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.metadata.MetaDataStorage;
import de.obvitix.mobile.android.spedionapp.model.photoeditor.BrushColor;
import de.obvitix.mobile.android.spedionapp.model.photoeditor.PhotoEditorTool;
import de.obvitix.mobile.android.spedionapp.model.photoeditor.ToolType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.camera.ImageViewIntent;
import de.obvitix.mobile.android.spedionapp.ui.camera.PictureSaver;
import de.obvitix.mobile.android.spedionapp.ui.camera.PictureSaverData;
import de.obvitix.mobile.android.spedionapp.ui.gallery.GalleryHelper;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.ui.util.PhotoEditorHelper;
import de.obvitix.mobile.android.spedionapp.util.attachment.AttachmentHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.OnSingleChoiceDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.OnTextDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ColorPickerDialogBuilder;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.SingleChoiceDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.TextEditDialog;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import ja.burhanrashid52.photoeditor.shape.ShapeBuilder;
import ja.burhanrashid52.photoeditor.shape.ShapeType;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

import java.io.File;
import java.util.List;

import org.simpleframework.xml.Attribute;

public class PhotoEditorActivity extends AbstractDataServiceClient implements ObvitixTextDialogFragment.DialogFragmentListener {

    /**
     * Dialog tags let the shared positive/negative callbacks tell the "nothing drawn" notice apart
     * from the unsaved-changes prompt.
     */
    private static final String TAG_DRAWING_MISSING_DIALOG = "TAG_DRAWING_MISSING_DIALOG";
    private static final String TAG_ON_BACK_PRESSED_DIALOG = "TAG_ON_BACK_PRESSED_DIALOG";
    private LayoutPhotoeditorActivityBinding binding;
    private PhotoEditorBundle bundle;
    private IPictureAttachment photoAttachment;
    private PhotoEditorView mPhotoEditorView;
    private PhotoEditor mPhotoEditor;
    private PhotoEditorTool colorTool;
    private PhotoEditorTool[] mTools;
    private PhotoEditorTool previousSelectedTool;
    private PhotoEditorTool currentSelectedTool;
    private Bitmap mBitmap;
    private Menu actionBarMenu;
    /**
     * Set when a document-management picture could not be loaded; from then on the session is
     * handled like a white-background one for colour, scaling and cleanup on cancel.
     */
    private boolean useWhiteBackgroundAsBackup = false;
    /**
     * Net number of views added minus views removed, as reported by the editor listener; above
     * zero it enables undo and makes back ask before discarding.
     */
    private int changesCount = 0;
    /**
     * Number of undone steps that can still be redone; it rises on undo, falls on redo and is
     * reset to 0 by any fresh edit.
     */
    private int undoChangesCount = 0;
    private boolean redoClicked = false;
    /**
     * EXIF rotation in degrees; getRotatedBitmap sets it back to 0 once a positive rotation has
     * been applied to the shown bitmap, so later saves then pass 0 quarter turns.
     */
    private int rotations;
    private AlertDialog colorSelectDialog;
    /**
     * Red by default; initViewsAndPhotoEditor switches it to black on a white canvas.
     */
    private BrushColor currentColor = BrushColor.RED;
    final BrushColor[] colorPalette = {
            BrushColor.BLACK,
            BrushColor.WHITE,
            BrushColor.RED,
            BrushColor.ORANGE,
            BrushColor.YELLOW,
            BrushColor.GREEN,
            BrushColor.BLUE,
            BrushColor.PURPLE,
    };
    private final ToolType defaultTool = ToolType.BRUSH;
    private final ShapeBuilder shapeBuilder = new ShapeBuilder();
    /**
     * Scale applied to the editor view to fit the screen; getBrushSize uses it for stroke width,
     * and it stays 1.0 until scalePictureToScreen measures the layout.
     */
    private double scaleSize = 1.0;
    private boolean undoClicked = false;
    OnPhotoEditorListener photoEditorListener = new OnPhotoEditorListener() {
        @Override
        public void onEditTextChangeListener(View rootView, String text, int colorCode) {
            // Tapping an existing text item reopens the text dialog in edit mode with that item's
            // current text.
            showTextDialog(true, rootView, text);
        }

        @Override
        public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {
            // The first added view locks the screen orientation, so a rotation does not recreate
            // the activity while edits exist; nothing in this class unlocks it again.
            changesCount++;
            if (changesCount > 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            }
            checkAndChangeButtonStateIfNeeded();
            // The flag is cleared only after checkAndChangeButtonStateIfNeeded has run, so the
            // redo that caused this callback does not reset undoChangesCount.
            if (redoClicked) {
                redoClicked = false;
            }

        }

        @Override
        public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {
            // An undo arrives here as a removed view; undoClicked is cleared after the button
            // update for the same reason redoClicked is cleared after it above.
            changesCount--;
            checkAndChangeButtonStateIfNeeded();
            if (undoClicked) {
                undoClicked = false;
            }
        }

        @Override
        public void onStartViewChangeListener(ViewType viewType) {

        }

        @Override
        public void onStopViewChangeListener(ViewType viewType) {

        }

        @Override
        public void onTouchSourceImage(MotionEvent event) {

        }
    };

    /**
     * Builds a screen-sized white ARGB_8888 bitmap and, as a side effect, replaces photoAttachment
     * with a new temporary .png attachment for it, so a later save or cancel has a file to work
     * on.
     */
    public Bitmap createWhitePicture(DisplayMetrics displayMetrics) {
        Bitmap image = Bitmap.createBitmap(displayMetrics.widthPixels, displayMetrics.heightPixels, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(image);
        canvas.drawBitmap(image, 0f, 0f, null);
        String whitePictureName = AttachmentHelper.getAttachmentFileNameWithVehicleDriverAndTimestamp(".png", this);
        String path = SDCardBasedAttachment.getAttachmentTempFileWithoutHashFolder(whitePictureName).getAbsolutePath();
        photoAttachment = new SDCardBasedPictureAttachment(image, path, whitePictureName, this, false, true);
        return image;
    }

    @Override
    protected String getActionBarTitle() {
        if (bundle != null && bundle.getTitle() != null) {
            return bundle.getTitle();
        } else {
            return getString(R.string.lbl_photoeditor);
        }
    }

    public IPictureAttachment getPicture() {
        ImageViewIntent intent = new ImageViewIntent(getIntent());
        return intent.getPicture() instanceof IPictureAttachment ? (IPictureAttachment) intent.getPicture() : null;
    }

    /**
     * Linear search returning the first tool of that type, or null; mTools is only set by
     * initViews, so this needs initViews to have run.
     */
    public PhotoEditorTool getToolByType(ToolType type) {
        for (PhotoEditorTool tool : mTools) {
            if (tool.type == type) {
                return tool;
            }
        }
        return null;
    }

    /**
     * initViews must run first because it sets mPhotoEditorView and the tools that the editor and
     * selectTool use. A positive rotation is applied to a rotated copy of the bitmap for display
     * only. selectTool then makes the brush both the current and the previous tool, so closing the
     * colour picker later falls back to it. Finally setBrushColor paints the colour swatch and the
     * shape colour.
     */
    public void initViewsAndPhotoEditor(Bitmap mBitmap, int rotations) {
        initViews();

        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView)
                .setPinchTextScalable(true)
                .build();
        mPhotoEditor.setOnPhotoEditorListener(photoEditorListener);
        mPhotoEditor.setShape(shapeBuilder);
        shapeBuilder.withShapeType(ShapeType.BRUSH);
        this.rotations = rotations;
        this.mBitmap = mBitmap;
        mPhotoEditorView.getSource().setImageBitmap(this.rotations > 0 ? getRotatedBitmap(this.mBitmap, this.rotations) : this.mBitmap);
        scalePictureToScreen();
        selectTool(currentSelectedTool);
        if (bundle.getUseWhiteBackground() || useWhiteBackgroundAsBackup) {
            currentColor = BrushColor.BLACK;
        }
        setBrushColor();
    }

    @Override
    public void onBackPressed() {
        // With net changes the user chooses between applying and discarding; with none the editor
        // closes as cancelled.
        if (changesCount > 0) {
            ObvitixTextDialogFragment.newInstance(
                    getStringWithBranding(R.string.lbl_photoeditor_unsaved_changes),
                    getStringWithBranding(R.string.lbl_photoeditor_save_question),
                    getString(R.string.apply_changes),
                    getString(R.string.lbl_discard),
                    Boolean.TRUE,
                    null
            ).show(getSupportFragmentManager(), TAG_ON_BACK_PRESSED_DIALOG);
        } else {
            finishActivityWithResult(false, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LayoutPhotoeditorActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        disableAllActionbarButtons();
        // Must come before reading photoAttachment, which loadBundle fills unless a white
        // background is requested.
        loadBundle();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Bitmap photoBitmap = null;
        // When photoAttachment is null the call throws, and the generic catch logs it and leaves
        // photoBitmap null, so the fallback below takes over.
        try {
            photoBitmap = photoAttachment.getBitmap(this);
        } catch (Exception e) {
            LogEx.e("Error while loading bitmap", e);
        }
        // Every missing picture falls back to a white canvas, but only a document-management
        // picture that did not come from action input is flagged as a backup and reported to the
        // user.
        if (photoAttachment == null || photoBitmap == null) {
            if (bundle.getUsePictureFromDocumentManagement() && !bundle.getUseAttachmentFromActionInput()) {
                useWhiteBackgroundAsBackup = true;
                LogEx.v("PhotoBitmap is null. Use white background as backup.");
                noPictureFoundDialog();
            }
            initViewsAndPhotoEditor(createWhitePicture(displayMetrics), 0);
        } else {
            // The EXIF rotation in degrees, e.g. 90 for a portrait shot stored sideways, is handed
            // on so the picture is shown upright.
            initViewsAndPhotoEditor(photoBitmap, photoAttachment.getExifRotationInDegrees(this));
        }
    }

    /**
     * The activity subscribes to no data types and processes no bundles, so these service hooks
     * return null or do nothing.
     */
    @Override
    public List<DataType> getDataTypes() {
        return null;
    }

    @Override
    public void onDataServiceConnected() {

    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        return null;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return null;
    }

    /**
     * Items are addressed by position: 0 is undo, 1 is redo, 2 is save. Undo and redo start
     * disabled. Outside gallery mode the save item is enabled at once with a check icon and the
     * "apply changes" title; in gallery mode it waits until checkAndChangeButtonStateIfNeeded sees
     * a change. The menu is kept for those later updates.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_photo_editor_activity, menu);
        changeMenuButtonState(menu.getItem(0), false, R.drawable.ic_undo);
        changeMenuButtonState(menu.getItem(1), false, R.drawable.ic_redo);
        if (!bundle.getUsePictureFromGallery()) {
            changeMenuButtonState(menu.getItem(2), true, R.drawable.ic_check_sent);
            menu.getItem(2).setTitle(R.string.apply_changes);
        }
        actionBarMenu = menu;
        return true;
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        // Only the unsaved-changes prompt has a negative action, which discards the edits.
        if (dialog.getTag() != null && dialog.getTag().equals(TAG_ON_BACK_PRESSED_DIALOG)) {
            finishActivityWithResult(false, null);
            return;
        }
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // OK on the "nothing drawn" notice just closes it, while the positive answer to the
        // unsaved-changes prompt starts saving.
        if (dialog.getTag() == null) return;
        if (dialog.getTag().equals(TAG_DRAWING_MISSING_DIALOG)) {
            dialog.dismiss();
        }
        if (dialog.getTag().equals(TAG_ON_BACK_PRESSED_DIALOG)) {
            showSaveDialogOrSaveDirectly();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The counter and flag are set before calling undo so that the listener callback it
            // triggers keeps undoChangesCount instead of resetting it.
            case R.id.undo_menu_item:
                undoChangesCount++;
                undoClicked = true;
                mPhotoEditor.undo();
                return true;
            case R.id.redo_menu_item:
                undoChangesCount--;
                redoClicked = true;
                mPhotoEditor.redo();
                return true;
            case R.id.save_menu_item:
                // Inside an action definition that has not been saved yet, saving with no net
                // changes shows the "nothing drawn" notice instead of saving.
                if (changesCount == 0 && bundle.getIsInActionDefinition() && !bundle.getIsAlreadySavedInActionDefinition()) {
                    ObvitixTextDialogFragment.newInstance(
                            getStringWithBranding(R.string.painting_not_drawn_title),
                            getStringWithBranding(R.string.painting_not_drawn_desc),
                            getString(R.string.ok),
                            null
                    ).show(getSupportFragmentManager(), TAG_DRAWING_MISSING_DIALOG);
                } else {
                    showSaveDialogOrSaveDirectly();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Used for both a pick and a cancel in the colour picker. selectTool(colorTool) made the
     * previously active drawing tool previousSelectedTool, so reselecting it here returns the user
     * to that tool with the new colour applied.
     */
    private void changeBrushColor(BrushColor brushColor) {
        currentColor = brushColor;
        setBrushColor();
        selectTool(previousSelectedTool);
        colorSelectDialog.dismiss();
    }

    private void changeMenuButtonState(MenuItem item, boolean enabled, int drawableId) {
        item.setEnabled(enabled);
        item.setIcon(getTintedDrawable(drawableId, enabled ? R.attr.navbar_itemColor : R.attr.navbar_disabled_itemColor));
    }

    /**
     * Undo is enabled while net changes are above zero; in gallery mode so is save. Example: two
     * strokes give changesCount 2; one undo sets undoChangesCount to 1 and the removal drops
     * changesCount to 1, with undoClicked still set, so redo is enabled; a new stroke then arrives
     * with both flags clear, which resets the count to 0 and disables redo.
     */
    private void checkAndChangeButtonStateIfNeeded() {
        changeMenuButtonState(actionBarMenu.getItem(0), changesCount > 0, R.drawable.ic_undo);
        if (bundle.getUsePictureFromGallery()) {
            changeMenuButtonState(actionBarMenu.getItem(2), changesCount > 0, R.drawable.ic_save);
        }
        if (!redoClicked && !undoClicked) {
            undoChangesCount = 0;
        }
        changeMenuButtonState(actionBarMenu.getItem(1), undoChangesCount > 0, R.drawable.ic_redo);
    }

    /**
     * With newPicture set, the name gets an editing count from PhotoEditorHelper. With override
     * set, the bitmap is written into the existing attachment; otherwise a new attachment is
     * created in the gallery folder under that name. The metadata gets a fresh timestamp but keeps
     * the original position, if there was one, and is stored under the picture name. The save is
     * started with executeOnThreadPool, and the attachment is returned without waiting for it to
     * finish.
     */
    private SDCardBasedPictureAttachment createPicture(Bitmap image, boolean newPicture, boolean override, ProgressDialog p) {
        String pictureName = photoAttachment.getName();
        if (newPicture) {
            pictureName = PhotoEditorHelper.getPhotoNameWithEditingCount(getContext(), pictureName);
        }
        SDCardBasedPictureAttachment picture;
        if (override) {
            photoAttachment.setBitmap(image, this);
            picture = (SDCardBasedPictureAttachment) photoAttachment;
        } else {
            picture = new SDCardBasedPictureAttachment(image, GalleryHelper.getGalleryPath(getContext()) + File.separator + pictureName, pictureName, this, false);
        }
        MetaDataPosition position = null;
        if (photoAttachment.getMetaData() != null && photoAttachment.getMetaData().getPosition() != null) {
            position = photoAttachment.getMetaData().getPosition();
        }
        MetaData metaData = new MetaData().setTimestamp(DateUtilities.getActDateTime()).setPosition(position);
        picture.setMetaData(metaData);
        MetaDataStorage.set(pictureName, picture.getMetaData(), this);
        PictureSaverData data = new PictureSaverData(picture, getContext());
        // Integer division turns degrees into quarter turns, e.g. 270 gives 3.
        data.nrOfRotations = rotations / 90;
        new PictureSaver(
                p,
                success -> LogEx.v("Picture saved"),
                getContext()
        ).executeOnThreadPool(data);
        return picture;
    }

    /**
     * On success the picture goes into the bundle with RESULT_OK. On cancel, temporary pictures
     * from a white canvas or document management are deleted, and the bundle keeps its picture
     * only if it was already saved in the action definition. Both paths return the bundle in a
     * PhotoEditorIntent before finishing.
     */
    private void finishActivityWithResult(boolean success, IPictureAttachment result) {
        if (success) {
            bundle.setPicture(result);
            setResult(RESULT_OK, new PhotoEditorIntent(bundle));
        } else {
            //Remove the temporary picture when leaving without saving
            if (bundle.getUseWhiteBackground() || bundle.getUsePictureFromDocumentManagement() || useWhiteBackgroundAsBackup) {
                photoAttachment.delete(this);
            }
            if (!bundle.getIsAlreadySavedInActionDefinition()) {
                bundle.setPicture(null);
            }
            setResult(RESULT_CANCELED, new PhotoEditorIntent(bundle));
        }
        finish();
    }

    private int getCurrentColor() {
        // Resolves the colour resource of the current BrushColor to an ARGB int.
        return ContextCompat.getColor(getContext(), currentColor.getColor());
    }

    /**
     * With the matrix form of createBitmap, the result is sized to the rotated bounds, so a
     * 4000x3000 source turned by 90 degrees becomes 3000x4000. Filtering smooths the resampling.
     * The rotations field is cleared as a side effect.
     */
    private Bitmap getRotatedBitmap(Bitmap source, float angle) {
        int w = source.getWidth();
        int h = source.getHeight();
        Matrix mtx = new Matrix();
        mtx.postRotate(angle);
        rotations = 0;
        return Bitmap.createBitmap(source, 0, 0, w, h, mtx, true);
    }

    /**
     * The color argument is a theme attribute id, resolved through DarkModeHelper so the icon
     * follows the current theme.
     */
    private Drawable getTintedDrawable(int drawable, @Attribute int color) {
        Drawable d = getResources().getDrawable(drawable);
        d.setTint(DarkModeHelper.getColorFromAttribute(getContext(), color));
        return d;
    }

    /**
     * Brush and marker are built with the drawing-mode flag and their own base sizes of 10 and 25,
     * and they differ in the second flag. Eraser, text and colour use the short constructor. Every
     * tool button routes to selectTool, and the colour tool is kept separately because its icon is
     * a swatch. A description from the bundle is shown in a scrollable info box.
     */
    private void initViews() {
        //Initialize views
        mPhotoEditorView = binding.photoEditorView;

        //Initialize Tools
        mTools = new PhotoEditorTool[]{
                new PhotoEditorTool(ToolType.BRUSH, binding.btnBrush, true, false,10),
                new PhotoEditorTool(ToolType.MARKER, binding.btnMarker, true, true,25),
                new PhotoEditorTool(ToolType.ERASER, binding.btnEraser),
                new PhotoEditorTool(ToolType.TEXT, binding.btnText),
                new PhotoEditorTool(ToolType.COLOR, binding.btnColor)
        };

        currentSelectedTool = getToolByType(defaultTool);

        // Initialize Tools
        for (PhotoEditorTool tool : mTools) {
            if (tool.getType() == ToolType.COLOR) {
                colorTool = tool;
            }
            tool.getToolView().setOnClickListener(v -> selectTool(tool));
        }

        if (bundle.getDesc() != null) {
            final TextView infoText = binding.infoText;
            binding.infoTextContainer.setVisibility(View.VISIBLE);
            infoText.setText(bundle.getDesc());
            infoText.setMovementMethod(new ScrollingMovementMethod());
        }
    }

    /**
     * A bundle that cannot be read is logged and leaves bundle null. With a white background
     * requested, photoAttachment stays unset here and onCreate creates it.
     */
    private void loadBundle() {
        if (getIntent().getExtras() != null) {
            try {
                bundle = new PhotoEditorIntent(getIntent()).getPhotoEditorBundle();
            } catch (Exception e) {
                LogEx.e("Exception: ", e);
            }
        }
        if (bundle != null) {
            if (bundle.getTitle() != null) {
                setActionBarTitle(bundle.getTitle());
            }
            if (!bundle.getUseWhiteBackground()) {
                photoAttachment = bundle.getPicture();
            }
        }
    }

    private void noPictureFoundDialog() {
        TextDialog.show(this, getString(R.string.lbl_picture_missing), getString(R.string.photoeditor_picture_missing_dialog_message) + "\n\n" + getString(R.string.lbl_please_contact_support), getString(R.string.ok), (dialog, which) -> dialog.dismiss());
    }

    /**
     * saveAsBitmap renders the picture together with the added views. There are three paths: a
     * gallery picture saved in place rewrites its file; temporary, action-bound or non-copy
     * sources are overwritten under their name; everything else becomes a new copy. Example: a
     * gallery picture with "save copy" chosen gives saveInGallery false, so with no other flags
     * set the copy branch runs. The activity finishes without waiting for the save, and a failure
     * is only logged while the editor stays open.
     */
    private void saveImage(boolean saveInGallery) {
        mPhotoEditor.saveAsBitmap(new OnSaveBitmap() {
            @Override
            public void onBitmapReady(Bitmap image) {
                ProgressDialog progressDialog = new ProgressDialog(getContext());
                progressDialog.setMessage(getContext().getString(R.string.lbl_imageview_progress));
                progressDialog.setIcon(CompanyBrandingHelper.getBrandingIcon(getContext()));
                progressDialog.setTitle(R.string.lbl_imageview_progress_title);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setIndeterminate(true);
                if (bundle.getUsePictureFromGallery() && saveInGallery) {
                    photoAttachment.setBitmap(image, getContext());
                    PictureSaverData data = new PictureSaverData(photoAttachment, getContext());
                    data.nrOfRotations = rotations / 90;
                    new PictureSaver(
                            progressDialog,
                            success -> LogEx.v("Picture saved"),
                            getContext()
                    ).executeOnThreadPool(data);
                } else if (bundle.getUseWhiteBackground() || bundle.getUsePictureFromDocumentManagement() || bundle.getUseAttachmentFromActionInput() || bundle.getIsAlreadySavedInActionDefinition() || (!bundle.getSaveAsCopy() && saveInGallery)) {
                    photoAttachment = createPicture(image, false, true, progressDialog);
                } else {
                    photoAttachment = createPicture(image, true, false, progressDialog);
                }
                finishActivityWithResult(true, photoAttachment);
            }

            @Override
            public void onFailure(Exception e) {
                LogEx.e("Failed to save image", e);
            }
        });
    }

    /**
     * The work is posted so it runs after layout, when the scroll views have sizes. A white canvas
     * is resized to the scroll view. A photo is scaled uniformly by the smaller ratio, e.g. a
     * 1080x1600 area over a 3000x4000 view gives 0.36 and 0.4, so 0.36, and is then scrolled to
     * the vertical centre. The tool is reselected so the brush size uses the new scale.
     */
    private void scalePictureToScreen() {
        mPhotoEditorView.post(new Runnable() {
            @Override
            public void run() {
                if (useWhiteBackgroundAsBackup || bundle.getUseWhiteBackground()) {
                    mBitmap.setHeight(binding.scrollView.getHeight());
                    mBitmap.setWidth(binding.scrollView.getWidth());
                    mPhotoEditorView.getSource().setImageBitmap(mBitmap);
                } else {
                    binding.horizontalScrollView.setMinimumHeight(binding.scrollView.getHeight());
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) binding.horizontalScrollView.getLayoutParams();
                    lp.height = binding.scrollView.getHeight();
                    binding.horizontalScrollView.setLayoutParams(lp);

                    float scaleX = (float) binding.scrollView.getWidth() / mPhotoEditorView.getWidth();
                    float scaleY = (float) binding.scrollView.getHeight() / mPhotoEditorView.getHeight();
                    float scale = Math.min(scaleX, scaleY);
                    mPhotoEditorView.setScaleX(scale);
                    mPhotoEditorView.setScaleY(scale);
                    scaleSize = scale;
                    binding.scrollView.scrollTo(0, binding.horizontalScrollView.getHeight() / 2 - binding.scrollView.getHeight() / 2);
                    selectTool(currentSelectedTool);
                }
            }
        });
    }

    /**
     * Drawing tools turn on brush mode with a size from getBrushSize(scaleSize), and transparent
     * tools use a translucent form of the current colour. The eraser turns brush mode off and uses
     * a fixed size of 50. Text opens the add-text dialog, and any other tool, which here is only
     * the colour tool, opens the colour picker.
     */
    private void selectTool(PhotoEditorTool selectedTool) {
        previousSelectedTool = currentSelectedTool;
        currentSelectedTool = selectedTool;
        setToolColor();
        if (selectedTool.isToolForDrawingMode()) {
            mPhotoEditor.setBrushDrawingMode(true);
            shapeBuilder.withShapeSize(currentSelectedTool.getBrushSize(scaleSize));
            if (currentSelectedTool.isTransparentTool()) {
                shapeBuilder.withShapeColor(PhotoEditorHelper.getTransparentColorFromColor(getCurrentColor()));
            } else {
                shapeBuilder.withShapeColor(getCurrentColor());
            }
        } else {
            mPhotoEditor.setBrushDrawingMode(false);
            if (selectedTool.getType() == ToolType.ERASER) {
                mPhotoEditor.brushEraser();
                shapeBuilder.withShapeSize(50.0F);
            } else if (selectedTool.getType() == ToolType.TEXT) {
                showTextDialog(false, null, "");
            } else {
                showSelectColorDialog();
            }
        }
    }

    /**
     * Layer 0 of the swatch is tinted with the theme icon colour and layer 1 with the brush
     * colour. After the shape colour changes, eraser mode is applied again if the eraser is the
     * current tool.
     */
    private void setBrushColor() {
        int newColor = getCurrentColor();
        LayerDrawable shape = (LayerDrawable) colorTool.getToolView().getDrawable();
        shape.getDrawable(0).setTint(DarkModeHelper.getColorFromAttribute(this, R.attr.card_icon));
        shape.getDrawable(1).setTint(newColor);
        colorTool.getToolView().setImageDrawable(shape);
        if (currentSelectedTool.isTransparentTool()) {
            newColor = PhotoEditorHelper.getTransparentColorFromColor(getCurrentColor());
        }
        shapeBuilder.withShapeColor(newColor);
        if (currentSelectedTool.getType() == ToolType.ERASER) {
            mPhotoEditor.brushEraser();
        }
    }

    /**
     * Every tool except the colour swatch gets the neutral icon tint, and the current tool is
     * highlighted with the primary colour. The colour tool keeps its swatch tint and is never
     * highlighted.
     */
    private void setToolColor() {
        int color = DarkModeHelper.getColorFromAttribute(this, R.attr.card_icon);
        for (PhotoEditorTool tool : mTools) {
            if (tool.getType() != ToolType.COLOR) {
                tool.getToolView().setColorFilter(color);
            }
        }
        if (currentSelectedTool.getType() != ToolType.COLOR) {
            currentSelectedTool.getToolView().setColorFilter(DarkModeHelper.getColorFromAttribute(this, R.attr.colorPrimary));
        }
    }

    /**
     * Outside gallery mode the copy choice comes from the bundle. In gallery mode the user
     * chooses, and the choice is told apart by comparing it with the label text of "save".
     */
    private void showSaveDialogOrSaveDirectly() {
        if (!bundle.getUsePictureFromGallery()) {
            saveImage(!bundle.getSaveAsCopy());
        } else {
            SingleChoiceDialog singleChoiceDialog = new SingleChoiceDialog();
            singleChoiceDialog.addItem(getString(R.string.lbl_imageview_save), null, Integer.valueOf(R.drawable.ic_save));
            singleChoiceDialog.addItem(getString(R.string.lbl_save_copy), null, Integer.valueOf(R.drawable.ic_copy));
            singleChoiceDialog.setOnSingleChoiceDialogListener(new OnSingleChoiceDialogListener() {
                @Override
                public void onChoice(String choice, Object value) {
                    saveImage(choice.equals(getString(R.string.lbl_imageview_save)));
                }

                @Override
                public void onClick(String choice, Object value) {
                }

                @Override
                public void onSingleChoiceDialogBackPressed() {
                }
            });
            singleChoiceDialog.showDialog(this, getString(R.string.lbl_photoeditor_save), true);
        }
    }

    /**
     * The dialog is kept in a field so changeBrushColor can dismiss it. Cancelling calls
     * changeBrushColor with the unchanged colour, so the previous tool is still reselected.
     */
    private void showSelectColorDialog() {
        ColorPickerDialogBuilder builder = new ColorPickerDialogBuilder(this);
        builder.setTitle(R.string.lbl_photoeditor_select_color);
        builder.setCancelable(true);
        builder.createView(colorPalette, brushColor -> changeBrushColor(brushColor));
        colorSelectDialog = builder.create();
        colorSelectDialog.setOnCancelListener(dialog -> changeBrushColor(currentColor));
        colorSelectDialog.show();
    }

    /**
     * In change mode the existing text view rootView is edited; otherwise new text is added. Both
     * use the current brush colour, and empty input leaves the picture unchanged.
     */
    private void showTextDialog(boolean changeText, View rootView, String oldText) {
        final String title = getString(changeText ? R.string.lbl_photoeditor_change_text : R.string.lbl_photoeditor_add_text);
        TextEditDialog textEditDialog = new TextEditDialog(this,
                title, "",
                getString(R.string.lbl_photoeditor_enter_text), oldText,
                1, null, true);
        textEditDialog.setOnTextDialogListener(new OnTextDialogListener() {
            @Override
            public void onTextEdit(String text) {
                if (text.equals("")) {
                    return;
                }
                if (changeText) {
                    mPhotoEditor.editText(rootView, text, getCurrentColor());
                } else {
                    mPhotoEditor.addText(text, getCurrentColor());
                }
            }
        });

        textEditDialog.show();
    }
}
