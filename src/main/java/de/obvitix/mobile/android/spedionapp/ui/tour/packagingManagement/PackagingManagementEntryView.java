/*
 * A list row that shows and edits one packaging entry: its type, load and unload amounts, optional
 * comments, and up to three state pickers for load, unload and load-unload. init() binds the
 * layout and installs text watchers, and it must run before setData(), which reads that binding.
 * setData() fills the widgets, stores the model, config and translator, and then has
 * refreshStateRepresentation() draw each state picker through initPackageManagementState(). The
 * picker callbacks and the text watchers write straight back into the stored PackagingInfo, so the
 * model always follows the screen. Owners use isRequiredPackageManagementStateDone() to check
 * completeness, and they sort rows through compareTo().
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.packagingManagement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutPackagingManagementItemBinding;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging.PackagingInfo;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging.PackagingManagementConfigEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging.PackagingManagementState;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging.PackagingManagementStateList;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.OnSingleChoiceDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.SingleChoiceDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.textwatcher.IntegerTextWatcher;
import de.obvitix.mobile.android.spedionapp.util.ui.textwatcher.SimpleTextWatcher;

/**
 * Rows order themselves by the packaging type name, then by assignment, so a container can sort a
 * list of them directly.
 */
public class PackagingManagementEntryView extends LinearLayout implements Comparable<PackagingManagementEntryView> {

    public PackagingManagementEntryView(Context context) {
        super(context);
    }

    public PackagingManagementEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PackagingManagementEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PackagingManagementEntryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Called from the delete icon with both the model and this row, so the owner can drop the data
     * and remove the view together.
     */
    public interface PackagingDeleteListener {
        void onDelete(PackagingInfo packagingInfo, PackagingManagementEntryView entryView);
    }
    /**
     * The model this row edits in place; it is null until setData() has run, which is why every
     * watcher checks for null first.
     */
    private PackagingInfo packagingInfo;
    private PackagingManagementConfigEntry config;
    private LanguageTranslator translator;
    /**
     * Optional; without it, tapping the delete icon does nothing.
     */
    private PackagingManagementEntryView.PackagingDeleteListener listener;
    private boolean highlight = false;

    /**
     * Null until init() binds it, so setData() and any refresh before init() would fail.
     */
    private LayoutPackagingManagementItemBinding binding;

    /**
     * Draws one state picker. If the list is missing or inactive, it hides the field and the icon.
     * Otherwise a missing state is replaced by the configured preselection and reported through
     * the callback so the model stores it, because reassigning the parameter alone would change
     * only the display. The click and focus handlers are installed in both cases, but
     * showPackageStatusDialog() ignores inactive lists.
     */
    private void initPackageManagementState(PackagingManagementStateList availablePackageManagementStates, PackagingManagementState packageStatus, EditText statusField, ImageView statusIcon, LanguageTranslator translator, IOnPackagingManagementStateSelectedListener onPackagingManagementStateSelectedListener, boolean amountChanged) {
        if (availablePackageManagementStates != null && availablePackageManagementStates.isActive()) {
            // no state chosen yet: fall back to the configured preselection and report it
            if (packageStatus == null) {
                packageStatus = availablePackageManagementStates.getStateWithName(availablePackageManagementStates.preselectedName);
                if (packageStatus != null) {
                    onPackagingManagementStateSelectedListener.onSelected(packageStatus.name, packageStatus);
                }
            }
            if (packageStatus != null && packageStatus.name != null) {
                statusField.setText(translator.translate(packageStatus.name));
                statusIcon.setImageResource(R.drawable.ic_check_box_checked_green);
            }
            statusField.setVisibility(View.VISIBLE);
            // The amount change counts only when the list demands an entry on amount change.
            // Example: optional=true, requireStateEntryOnAmountChange=true and amount changed
            // gives a visible icon; with the flag false the icon is gone.
            boolean stateRequired = isStateRequired(availablePackageManagementStates, availablePackageManagementStates.requireStateEntryOnAmountChange && amountChanged);
            statusIcon.setVisibility(stateRequired ? View.VISIBLE : View.GONE);
        } else {
            statusField.setVisibility(View.GONE);
            statusIcon.setVisibility(View.GONE);
        }

        // The selection text comes from the dialog, where labels are already translated, so it is
        // shown as is; the green check then marks the state as set before the caller's callback
        // stores it.
        IOnPackagingManagementStateSelectedListener localPackagingStatusListener = (selectedStatusName, selectedState) -> {
            statusField.setText(selectedStatusName);
            statusIcon.setImageResource(R.drawable.ic_check_box_checked_green);
            onPackagingManagementStateSelectedListener.onSelected(selectedStatusName, selectedState);
        };

        statusField.setOnClickListener(v -> showPackageStatusDialog(availablePackageManagementStates, localPackagingStatusListener));
        // Opening on focus as well as on click means moving focus to the field, for example by
        // keyboard navigation, also brings up the dialog.
        statusField.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showPackageStatusDialog(availablePackageManagementStates, localPackagingStatusListener);
            }
        });
    }

    /**
     * True when no state is needed or one with a name is set. Example: an optional list with
     * requireStateEntryOnAmountChange=true, a changed amount and a null state gives false; the
     * same list with an unchanged amount gives true.
     */
    private boolean isRequiredPackageManagementStateDone(PackagingManagementStateList availablePackageManagementStates, PackagingManagementState packageStatus, boolean amountChanged) {
        return availablePackageManagementStates == null
                || !availablePackageManagementStates.isActive()
                || (availablePackageManagementStates.optional && (!availablePackageManagementStates.requireStateEntryOnAmountChange || !amountChanged))
                || (packageStatus != null && packageStatus.name != null);
    }

    /**
     * A null list is required only when amountChanged is true; a non-optional list is always
     * required.
     */
    private boolean isStateRequired(PackagingManagementStateList availablePackageManagementStates, boolean amountChanged) {
        return amountChanged
                || (availablePackageManagementStates != null && !availablePackageManagementStates.optional);
    }

    /**
     * Every one of the three slots must be done; needs setData() to have run first, since config
     * and packagingInfo are dereferenced directly.
     */
    public boolean isRequiredPackageManagementStateDone() {
        return isRequiredPackageManagementStateDone(config.packagingManagementStatesAtLoad, packagingInfo.loadState, packagingInfo.isImportedLoadAmountChanged())
                && isRequiredPackageManagementStateDone(config.packagingManagementStatesAtUnload, packagingInfo.unloadState, packagingInfo.isImportedUnloadAmountChanged())
                && isRequiredPackageManagementStateDone(config.packagingManagementStatesAtLoadUnload, packagingInfo.loadUnloadState, packagingInfo.isImportedLoadOrUnloadAmountChanged());
    }

    /**
     * Re-runs setData() with the stored objects so every widget is read again from the model after
     * a model-level change.
     */
    private void refreshAllValues() {
        setData(packagingInfo, config, translator);
    }

    /**
     * Each callback writes the chosen state into its own slot of packagingInfo, so a preselection
     * or a dialog pick reaches the model. It runs on every amount edit too, because whether a
     * state is required depends on the changed-amount flags.
     */
    private void refreshStateRepresentation() {
        initPackageManagementState(config.packagingManagementStatesAtLoad, packagingInfo.loadState, binding.etPackagingLoadStatus, binding.etPackagingLoadStateIcon, translator, (selectedPackagingStatusName, packagingState) -> packagingInfo.loadState = packagingState, packagingInfo.isImportedLoadAmountChanged());
        initPackageManagementState(config.packagingManagementStatesAtUnload, packagingInfo.unloadState, binding.etPackagingUnloadStatus, binding.etPackagingUnloadStateIcon, translator, (selectedPackagingStatusName, packagingState) -> packagingInfo.unloadState = packagingState, packagingInfo.isImportedUnloadAmountChanged());
        initPackageManagementState(config.packagingManagementStatesAtLoadUnload, packagingInfo.loadUnloadState, binding.etPackagingLoadUnloadStatus, binding.etPackagingLoadUnloadStateIcon, translator, (selectedPackagingStatusName, packagingState) -> packagingInfo.loadUnloadState = packagingState, packagingInfo.isImportedLoadOrUnloadAmountChanged());
    }

    /**
     * The model builds the counter entry and the whole row is then redrawn from it.
     */
    public void createCounterEntry() {
        packagingInfo.createCounterEntry();
        refreshAllValues();
    }

    /**
     * Call once after the layout is inflated and before setData().
     */
    public void init() {
        binding = LayoutPackagingManagementItemBinding.bind(this);

        binding.icDelete.setOnClickListener(this::onDeleteButtonClick);

        // Each parsed amount goes into the model, and the state pickers are redrawn with the new
        // amount.
        binding.etPackagingLoadAmount.addTextChangedListener(new IntegerTextWatcher() {
            @Override
            public void setValue(int value) {
                if (packagingInfo != null) {
                    packagingInfo.setLoadAmount(value);
                    refreshStateRepresentation();
                }
            }
        });
        binding.etPackagingUnloadAmount.addTextChangedListener(new IntegerTextWatcher() {
            @Override
            public void setValue(int value) {
                if (packagingInfo != null) {
                    packagingInfo.setUnloadAmount(value);
                    refreshStateRepresentation();
                }
            }
        });
        // Comments go straight to the model; no redraw, since no state rule depends on them.
        binding.etPackagingLoadComment.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(String s) {
                if (packagingInfo != null) {
                    packagingInfo.setLoadComment(s);
                }
            }
        });
        binding.etPackagingUnloadComment.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(String s) {
                if (packagingInfo != null) {
                    packagingInfo.setUnloadComment(s);
                }
            }
        });
    }

    /**
     * Needs setData() first; reads the flag straight from the model.
     */
    public boolean isImportedEntry() {
        return packagingInfo.isImported;
    }

    public void onDeleteButtonClick(View v) {
        if (listener != null) {
            listener.onDelete(packagingInfo, this);
        }
    }

    /**
     * Mirror of createCounterEntry(): the model reverts and the row is redrawn.
     */
    public void revertCounterEntry() {
        packagingInfo.revertCounterEntry();
        refreshAllValues();
    }

    /**
     * Sets a state from outside, but leaves an existing one alone unless overwriteExisting is
     * true; whatever getStateWithName returns for the name is stored. The pickers are redrawn even
     * when nothing was assigned.
     */
    public void selectLoadState(String packageStateName, boolean overwriteExisting) {
        PackagingManagementStateList availablePackageStates = config.packagingManagementStatesAtLoad;
        if (availablePackageStates != null && (packagingInfo.loadState == null || overwriteExisting)) {
            PackagingManagementState packageState = availablePackageStates.getStateWithName(packageStateName);
            packagingInfo.loadState = packageState;
        }
        refreshStateRepresentation();
    }

    /**
     * Same rule as selectLoadState(), applied to the load-unload slot.
     */
    public void selectLoadUnloadState(String packageStateName, boolean overwriteExisting) {
        PackagingManagementStateList availablePackageStates = config.packagingManagementStatesAtLoadUnload;
        if (availablePackageStates != null && (packagingInfo.loadUnloadState == null || overwriteExisting)) {
            PackagingManagementState packageState = availablePackageStates.getStateWithName(packageStateName);
            packagingInfo.loadUnloadState = packageState;
        }
        refreshStateRepresentation();
    }

    /**
     * Same rule as selectLoadState(), applied to the unload slot.
     */
    public void selectUnloadState(String packageStateName, boolean overwriteExisting) {
        PackagingManagementStateList availablePackageStates = config.packagingManagementStatesAtUnload;
        if (availablePackageStates != null && (packagingInfo.unloadState == null || overwriteExisting)) {
            PackagingManagementState packageState = availablePackageStates.getStateWithName(packageStateName);
            packagingInfo.unloadState = packageState;
        }
        refreshStateRepresentation();
    }

    /**
     * Fills every widget, then stores the three references, then draws the state pickers. Needs
     * init() to have bound the layout first.
     */
    public void setData(PackagingInfo packagingInfo, PackagingManagementConfigEntry config, LanguageTranslator translator) {
        binding.txtPackagingType.setText(packagingInfo.getTypeName());
        // Appending "" turns the int into text; setting it fires the amount watchers, which write
        // back only once packagingInfo is stored.
        binding.etPackagingLoadAmount.setText(packagingInfo.getLoadAmount() + "");
        binding.etPackagingUnloadAmount.setText(packagingInfo.getUnloadAmount() + "");
        binding.etPackagingLoadComment.setText(packagingInfo.getLoadComment());
        binding.etPackagingUnloadComment.setText(packagingInfo.getUnloadComment());

        binding.txtPackagingLoadDesc.setText(translator.translate(config.loadTitle) + ":");
        binding.txtPackagingUnloadDesc.setText(translator.translate(config.unloadTitle) + ":");

        // Gives a suffix such as " - label: value". INVISIBLE rather than GONE keeps the space
        // reserved when there is no assignment.
        if (packagingInfo.assignment != null) {
            binding.txtPackagingAssignment.setText(" - " + config.assignmentLogic.label + ": " + packagingInfo.assignment);
            binding.txtPackagingAssignment.setVisibility(View.VISIBLE);
        } else {
            binding.txtPackagingAssignment.setVisibility(View.INVISIBLE);
        }

        if (config.commentAtLoad) {
            binding.etPackagingLoadComment.setVisibility(View.VISIBLE);
        } else {
            binding.etPackagingLoadComment.setVisibility(View.GONE);
        }

        if (config.commentAtUnload) {
            binding.etPackagingUnloadComment.setVisibility(View.VISIBLE);
        } else {
            binding.etPackagingUnloadComment.setVisibility(View.GONE);
        }

        if (packagingInfo.isDeletionAllowed) {
            binding.icDelete.setVisibility(View.VISIBLE);
        } else {
            binding.icDelete.setVisibility(GONE);
        }

        // The references are stored after the setText calls, so on the very first call the
        // watchers still see null and write nothing back. On later refreshes they write back the
        // values being shown.
        this.packagingInfo = packagingInfo;
        this.config = config;
        this.translator = translator;

        // Drawn last, because initPackageManagementState reads config and packagingInfo through
        // the callbacks and fields set just above.
        refreshStateRepresentation();
    }

    /**
     * The darkOrange theme attribute is resolved to a color resource through DarkModeHelper, so
     * the shade follows the current theme; resource 0 removes the background.
     */
    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
        if(highlight){
            setBackgroundColor(ContextCompat.getColor(getContext(), DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.darkOrange)));
        } else {
            setBackgroundResource(0);
        }
    }

    /**
     * Does nothing for a null or inactive list. Each state is added with its translated name as
     * the label and the state object as payload; onChoice casts that payload back, so every item
     * must carry a PackagingManagementState.
     */
    public void showPackageStatusDialog(PackagingManagementStateList availablePackageStates, IOnPackagingManagementStateSelectedListener onPackagingManagementStateSelectedListener) {
        if (availablePackageStates != null && availablePackageStates.isActive()) {
            // A new translator is built from the view's context here; the translator stored by
            // setData() is not used.
            LanguageTranslator translator = new LanguageTranslator(getContext());

            SingleChoiceDialog singleChoiceDialog = new SingleChoiceDialog();

            for (PackagingManagementState packageState : availablePackageStates.states) {
                singleChoiceDialog.addItem(translator.translate(packageState.name), packageState);
            }
            singleChoiceDialog.setOnSingleChoiceDialogListener(new OnSingleChoiceDialogListener() {
                @Override
                public void onChoice(String selection, Object optionalData) {
                    onPackagingManagementStateSelectedListener.onSelected(selection, (PackagingManagementState) optionalData);
                }

                @Override
                public void onClick(String selection, Object optionalData) {
                }

                @Override
                public void onSingleChoiceDialogBackPressed() {
                }
            });
            singleChoiceDialog.showDialog(getContext(), "Select State", true);
        }
    }

    /**
     * When either row has no data, or the type names match and either assignment is null, the
     * result is 0. Example: type "A" with assignment "x" against type "A" with no assignment gives
     * 0.
     */
    @Override
    public int compareTo(PackagingManagementEntryView compareEntryView) {
        if (packagingInfo != null && compareEntryView.packagingInfo != null) {
            int result = packagingInfo.getTypeName().compareTo(compareEntryView.packagingInfo.getTypeName());
            if(result != 0) return result;
            if(packagingInfo.assignment != null && compareEntryView.packagingInfo.assignment != null) return packagingInfo.assignment.compareTo(compareEntryView.packagingInfo.assignment);
        }
        return 0;
    }

    /**
     * Returns the same object that the watchers and pickers change, not a copy.
     */
    public PackagingInfo getData() {
        return packagingInfo;
    }

    public PackagingDeleteListener getListener() {
        return listener;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setListener(PackagingDeleteListener listener) {
        this.listener = listener;
    }
}
