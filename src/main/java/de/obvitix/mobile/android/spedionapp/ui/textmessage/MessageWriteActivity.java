package de.obvitix.mobile.android.spedionapp.ui.textmessage;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.model.LatLng;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutMessageWriteActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AddProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.MessageDataSerializer;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedAttachmentConverter;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.text.AbstractTextMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.text.recievers.AbstractMessageReceiver;
import de.obvitix.mobile.android.spedionapp.model.msg.text.recievers.CentralOfficeMessageReceiver;
import de.obvitix.mobile.android.spedionapp.model.msg.text.recievers.MessageReceiverList;
import de.obvitix.mobile.android.spedionapp.model.msg.text.recievers.definition.ExtendedTextMessageRecieversDefintion;
import de.obvitix.mobile.android.spedionapp.ui.attachment.AttachmentChooser;
import de.obvitix.mobile.android.spedionapp.ui.attachment.AttachmentListActivity;
import de.obvitix.mobile.android.spedionapp.ui.poi.MapsHelper;
import de.obvitix.mobile.android.spedionapp.ui.poi.mapsV2.PositionSelectMapsV2Activity;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.ui.HeaderViewWithAddButton;
import de.obvitix.mobile.android.spedionapp.util.ui.OnMultipleChoiceDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ChoiceElement;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.MultipleChoiceDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.SearchableMultibleChoiceDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.TextDialogWithNegativeButton;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * MessageWriteActivity
 *
 * Writes a new Text Message
 *
 * Draft State will be saved through the {@link MessageDataSerializer}
 *
 * Called for answer a TextMessage with extra params:
 * MESSAGE_REPLY_TO -> receiver to reply to
 * MESSAGE_REPLY_TO_TYPE -> type of that receiver
 *
 * and further more MESSAGE_ORIGINAL containing {@link OriginalTextMessage}
 */
public class MessageWriteActivity extends AbstractMessageActivity implements MessageDataSerializer.MessageDraftListener {

    public static final String MESSAGE_REPLY_TO = "MESSAGE_REPLY_TO";
    public static final String MESSAGE_REPLY_TO_TYPE = "MESSAGE_REPLY_TO_TYPE";
    public static final String MESSAGE_ORIGINAL = "MESSAGE_ORIGINAL";
    
    public static final String MESSAGE_REPLY_SOURCE_ID = "MESSAGE_REPLY_SOURCE_ID";

    /**
     * Extra set on the intent for the {@link AttachmentListActivity} started from this activity.
     */
    public static final String CALLED_FROM_MESSAGE_WRITE_ACTIVITY = "CALLED_FROM_MESSAGE_WRITE_ACTIVITY";
    private static final int ENTER_TEXT_WARNING = 231456;
    private static final int ATTACHMENT_MAXIMUM_REACHED = 23123622;
    private static final int ATTACHMENT_MAXIMUM_SIZE_REACHED = 23123624;
    private static final int NO_RECEIVER_SELECTED = 23125773;
    public static final int ADD_POSITION_REQUEST_CODE = 757;
    private AttachmentChooser attachmentChooser;

    private static final int ATTACHMENT_OVERRIDE_WARNING = 23123623;

    private static final int ID_ATTACHMENT_ALREADY_EXISTS_DIALOG = 3110;

    private static final String TAG_MSG_SECURITY = "TAG_MSG_SECURITY";
    
    ArrayList<IAttachment> newlyAddedAttachments = new ArrayList<IAttachment>();
    private LayoutMessageWriteActivityBinding binding;

    /**
     * Cache the extended text message receivers definition.
     */
    private ExtendedTextMessageRecieversDefintion cachedExtendedTextMessageRecieversDefintion;

    /**
     * Receivers of this {@link MessageWriteActivity}.
     */
    private MessageReceiverList receivers;

    private static final List<DataType> dataTypes = new ArrayList<DataType>() {{
       // Only outgoing text messages are handled by this activity.
       add(DataType.OUTGOINGTEXTMSG);
    }};

    /**
     * Maximum nr of attachments, read from the preferences on first use
     */
    private Integer MAXIMUM_NR_OF_ATTACHMENTS = null;
    
    private boolean calledFromShareActivity = false;
    
    private boolean clearDraft = false;

    private String messageTextToAppendToDraft = "";

    private boolean messageTemplateLoaded = false;

    /**
     * Writes the given text to the text message log file "TextMessageLog.txt".
     *
     * @param logText text to log
     */
    public static void writeTextMessageLog(String logText){
    	LogFileWriter.writeLog(logText, "TextMessageLog.txt");
    }

    /**
     * Set visbility of the "Add position - button" (gps position markend on a android map) depending on value read from preferences (android.settings) and
     * if GooglePlayServices is available on this device.
     */
    private void checkIfPositionSearchIsAvailable() {
        // The button is hidden when either Play Services is missing or the preference is off. This
        // code never shows it again.
        if (MapsHelper.isGooglePlayServicesOnDevice(this) == false || PrefsHelper.loadBooleanPref(this, "TEXTMESSAGE_IS_POSITON_ADD_BUTTON_ENABLED") == false) {
            findViewById(R.id.btn_messagewrite_add_pos).setVisibility(View.GONE);
        }
    }
    
    private void clearDraft() {
    	// The flag is set before the stored draft is cleared, so the pause caused by finish() does
    	// not save it again.
    	clearDraft = true;
    	MessageDataSerializer messageDataSerializer = new MessageDataSerializer(this);
    	messageDataSerializer.clear(false);
    }

    private void clearDraftAndFinish() {

        clearDraft();

        // back / finish activity
        finish();

	}
    
    private void deleteAllAttachments(){
    	if(attachments != null){
    		for (IAttachment attachment : attachments) {
				LogEx.v("Delete Message from ui: delete attachment: "
						+ attachment.getName());
				attachment.delete(MessageWriteActivity.this);
			}            
    	}
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.txt_actionbar_msg_write);
    }

    private ExtendedTextMessageRecieversDefintion getCachedExtendedTextMessageRecieversDefintion() {
        if (cachedExtendedTextMessageRecieversDefintion == null) {
        	cachedExtendedTextMessageRecieversDefintion = ExtendedTextMessageRecieversDefintion.loadFromPrefsAndConvertReceivers(this);
        }
        return cachedExtendedTextMessageRecieversDefintion;
    }
    
    @Override
	protected Integer getContextMenuForAttachmentItem() {
		return R.menu.context_menu_attachments;
	}
    
    private int getMaxNrOfAttachments(){
    	if(MAXIMUM_NR_OF_ATTACHMENTS == null){
            // The preference must hold a decimal integer, otherwise Integer.valueOf throws
            // NumberFormatException. The value is read once per activity instance.
            MAXIMUM_NR_OF_ATTACHMENTS = Integer.valueOf(PrefsHelper.loadPref(this, "TEXTMESSAGE_MAX_NR_OF_ATTACHMENTS"));    		
    	}
    	return MAXIMUM_NR_OF_ATTACHMENTS;
    }

    private EditText getMessageEditText() {
        return ((EditText) findViewById(R.id.et_messagewrite_text));
    }

    /**
     * Reads {@link OriginalTextMessage} set as extra in the Intent.
     *
     * @return Original Message set in intent
     */
    private OriginalTextMessage getOriginalMessage() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().containsKey(MESSAGE_ORIGINAL)) {
                return intent.getExtras().getParcelable(MESSAGE_ORIGINAL);
            }
        }
        return null;
    }

    /**
     * Get remaining #attachments ( ATTACHMENT_MAXIMUM - attachments.size() ).
     *
     * @return remaining number of attachments
     */
    private int getRemainingNrOfAttachments() {
        // Requires attachments to be non-null. The result is negative when more attachments are
        // held than allowed.
        return getMaxNrOfAttachments() - attachments.size();
    }

    /**
     * Get the message text typed in the input text field.
     * @return the typed text
     */
    private String getWrittenText() {
        return getMessageEditText().getText().toString();
    }

    /**
     * Could the central office default receiver switch be switched on in the settings (android)?
     * @return true / false
     */
    private boolean isCentralOfficeDefaultReceiver() {
        return PrefsHelper.loadBooleanPref(this, "TEXTMESSAGE_IS_CENTRAL_OFFICE_DEFAULT_RECEIVER");
    }

    /**
     * Load all receivers that are set to default receivers in the ExtendedTextMessageDefinition.
     */
    private void loadDefaultReceivers() {
        // The definition is used through its MessageReceiverList API. The local list below shadows
        // the field, hence this.receivers.
        MessageReceiverList cachedExtendedTextMessageRecieversDefintion = getCachedExtendedTextMessageRecieversDefintion();

        if (isExtendedTextMessageEnabled() && cachedExtendedTextMessageRecieversDefintion != null && cachedExtendedTextMessageRecieversDefintion.hasReceivers()) {
            List<AbstractMessageReceiver> receivers = cachedExtendedTextMessageRecieversDefintion.getReceivers();
            for (AbstractMessageReceiver messageReceiver : receivers) {
                if (messageReceiver.isDefault()) {
                    // Requires the receivers field to be non-null, which overwriteDraft ensures.
                    this.receivers.add(messageReceiver);
                }
            }
        }
    }

    /**
     * Add {@link #MESSAGE_REPLY_TO} as receiver to the receiver list (replace old "to-fields")
     */
    private void loadReplyToReceivers() {
        if(getIntent() != null){
            // Both the receiver and its type extra must be present; one alone is ignored.
            if(getIntent().hasExtra(MESSAGE_REPLY_TO) && getIntent().hasExtra(MESSAGE_REPLY_TO_TYPE)){
            	MessageReceiverList cachedExtendedTextMessageRecieversDefintion = getCachedExtendedTextMessageRecieversDefintion();

		        if (isExtendedTextMessageEnabled() && cachedExtendedTextMessageRecieversDefintion != null && cachedExtendedTextMessageRecieversDefintion.hasReceivers()) {
		        	AbstractMessageReceiver replyToReceiver = cachedExtendedTextMessageRecieversDefintion.getReplyToReceiver(getIntent().getStringExtra(MESSAGE_REPLY_TO), getIntent().getStringExtra(MESSAGE_REPLY_TO_TYPE));
		        	                	
		        	// When no receiver matches the reply-to extras, the current list is kept
		        	// unchanged.
		        	if(replyToReceiver != null){
		        		this.receivers.clear();
		        		this.receivers.add(replyToReceiver);
		        	}
	            }
            }
        }
    }
    
    /**
     * Three steps:
     * <ul>
     * <li>Show the original message</li>
     * <li>create receivers->populate defaults, then apply the reply-to receiver</li>
     * <li>check if a GPS position can be added:</li>
     *   	<ul>
     *   		<li>Google Play Service is available on device</li>
     *   		<li>the add position button is enabled in the preferences</li>
     *   	</ul>
     * </ul>
     */
    private void overwriteDraft() {
        showOriginal();

        // Defaults are loaded only when no receivers are held. A draft's own receiver list is
        // never extended with defaults.
        if(receivers == null){
            receivers = new MessageReceiverList();
            loadDefaultReceivers();
        }
        // This runs after the stored or default receivers are set, so a valid reply-to receiver
        // always replaces the whole list.
        loadReplyToReceivers(); //new receivers override the old receivers
    	
        updateReceiverHeader();
        checkIfPositionSearchIsAvailable();
    }

    /**
     * Saves the current draft using the {@link MessageDataSerializer}, so that it can
     * be completed later.
     */
    private void saveDraft() {
        String draftText = getMessageEditText().getEditableText().toString();
        MessageDataSerializer serializer = new MessageDataSerializer(this);
        MessageDataSerializer.MessageDraftListener.MessageData data = new MessageDataSerializer.MessageDraftListener.MessageData(receivers, draftText, attachments);
        serializer.save(data);
    }

    /**
     * Sets the receiver header title and, if receivers can be chosen, the add button.
     * @param title header title
     */
    private void setReceiverHeader(String title) {
        ExtendedTextMessageRecieversDefintion extendedTextMessageRecieversDefintion = getCachedExtendedTextMessageRecieversDefintion();
        HeaderViewWithAddButton hvwab = (HeaderViewWithAddButton) findViewById(R.id.messagewrite_reciever_header);
        hvwab.setTitle(title);
        if (isExtendedTextMessageEnabled() == false || extendedTextMessageRecieversDefintion == null || extendedTextMessageRecieversDefintion.hasReceivers() == false) {
            hvwab.setAddButtonVisibility(false);
        } else {
            hvwab.setOnAddClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MultipleChoiceDialog chooser = new SearchableMultibleChoiceDialog();
                    chooser.setElements(extendedTextMessageRecieversDefintion.getMultibleChoiseElements(receivers.getReceivers()));
                    chooser.setOnMultipleChoiceDialogListener(new OnMultipleChoiceDialogListener() {
                        @Override
                        public void onMultipleChoice(List<ChoiceElement> elements) {
                            ArrayList<AbstractMessageReceiver> selectedReceivers = new ArrayList<AbstractMessageReceiver>();
                            for (ChoiceElement ce : elements) {
                                if (ce.value) {
                                    selectedReceivers.add((AbstractMessageReceiver) ce.object);
                                }
                            }
                            // The dialog's selection replaces the whole list. Only elements still
                            // checked become receivers.
                            receivers.setReceivers(selectedReceivers);
                            updateReceiverHeader();
                        }
                    });
                    chooser.showDialog(MessageWriteActivity.this, getString(R.string.message_write_receiver_choose_dialog), true);
                }
            });
        }
    }

    /**
     * Adds Original Message to the view
     */
    private void showOriginal() {
        OriginalTextMessage originalMessage = getOriginalMessage();
        if (originalMessage != null) {
            ((LinearLayout) findViewById(R.id.messagewrite_original_container)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.messagewrite_original_message)).setText(originalMessage.text);
        }
    }

    /**
     * Asks before deleting a draft that has text or attachments; an empty draft is cleared directly.
     */
    private void showSecurityQuestion() {
        String messageText = getWrittenText();
        if(messageText != null && messageText.length() > 0 || (attachments != null && attachments.size() > 0)){
        	ObvitixTextDialogFragment.newInstance(
                getString(R.string.message_security_title),
                getString(R.string.message_security_text),
                getString(R.string.mnu_delete_message),
                getString(R.string.keep))
                .show(getSupportFragmentManager(), TAG_MSG_SECURITY);
        }
        else{
        	clearDraftAndFinish();
        }
    }

    /**
     * Updates the Receiver Header.
     */
    private void updateReceiverHeader() {
        setReceiverHeader(receivers.getReceiverHeader(this, false, isCentralOfficeDefaultReceiver()));
    }


    /**
     * Sets up the layout and the attachment chooser and takes over a message template passed as "message" extra.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	if(this.getIntent().hasExtra("CALLED_FROM_SHARE_ACTIVITY")){
    		LogEx.d("CALLED_FROM_SHARE_ACTIVITY" + " was set!");
    		calledFromShareActivity = true;
    	}
    	
    	binding = LayoutMessageWriteActivityBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		
		binding.btnMessagewriteAddPos.setOnClickListener(this::onAddPositionButtonClick);
		binding.btnMessagewriteAttachment.setOnClickListener(this::onAttachmentButtonClick);

        setTitle(getString(R.string.lbl_write_message_activity)); //Title
        setActionBarTitle(getString(R.string.lbl_write_message_activity));//Titel within content on app screen

        attachmentChooser = new AttachmentChooser(this);

        try{
        	
        	Bundle extras = getIntent().getExtras();
        	if(extras != null){
	            // This extra is read before super.onCreate so the text is already in the field and
	            // the flag is already set when onResume runs.
	            String messageTemplate = (String) extras.get("message");
	            if(messageTemplate != null){
	                EditText text = getMessageEditText();
	                text.setText(messageTemplate);
	                text.setSelection(messageTemplate.length());
	                messageTemplateLoaded = true;
	                // The extra is removed so that a recreated activity does not load the template
	                // again and wipe the draft in onResume.
	                getIntent().removeExtra("message");
	            }
        	}
        }        
        catch(Exception e){
        	LogEx.e("Exception: ", e);
        }

        super.onCreate(savedInstanceState);

        registerForContextMenu(findViewById(R.id.attachment_item));
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_menu_messagewrite, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.context_menu_attachment_delete) {
            return super.onContextItemSelected(item);
        }
        // Every attachment and its file is deleted, not only one item.
        for (IAttachment attachment : attachments) {
            attachment.delete(this);
        }
        attachments.clear();
        updateAttachmentView();
        return true;
    }

    /**
     * Dialogs IDs {@link #ENTER_TEXT_WARNING} is shown when the message text is empty when calling {@link MessageWriteActivity#onSendButtonClick(View)}
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        LogEx.v("onCreateDialog " + id);

        if (id == ENTER_TEXT_WARNING) {
            return TextDialog.get(this, getString(R.string.lbl_write_text_message_no_text_title), getString(R.string.lbl_write_text_message_no_text_desc), getString(R.string.lbl_ok));

        } else if (id == ATTACHMENT_MAXIMUM_REACHED) {
            LogEx.v("id = ATTACHMENT_MAXIMUM_REACHED");
            return TextDialog.get(this, getString(R.string.lbl_write_text_max_attachment_title), getString(R.string.lbl_write_text_max_attachment_desc), getString(R.string.lbl_ok));

        } else if (id == ATTACHMENT_MAXIMUM_SIZE_REACHED) {
        	LogEx.v("id = ATTACHMENT_MAXIMUM_SIZE_REACHED");
        	// The maximum in MB is inserted into the description text.
        	int maxMB = PrefsHelper.loadIntPref(getContext(), "TEXTMESSAGE_MAX_SIZE_OF_ALL_ATTACHMENTS_IN_MB");
        	return TextDialog.get(this, getString(R.string.max_attachment_size_reached_title), MessageFormatWithQuoteEscaping.format(getString(R.string.max_attachment_size_reached_description), maxMB), getString(R.string.lbl_ok));
        }
            
        else if (id == ID_ATTACHMENT_ALREADY_EXISTS_DIALOG) {
            return TextDialog.get(this, getString(R.string.lbl_att_already_in_list_title), getString(R.string.lbl_att_already_in_list), getString(R.string.lbl_ok));
        } else if(id == ATTACHMENT_OVERRIDE_WARNING){
        	LogEx.v("id = ATTACHMENT_OVERRIDE_WARNING");
        	return TextDialogWithNegativeButton.get(
        			this,
        			getString(R.string.attachment_override_warning_title),
    				getString(R.string.attachment_override_warning_desc),
    				getString(R.string.lbl_yes),
    				getString(R.string.lbl_no),
        			new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							MessageWriteActivity.this.dismissDialog(ATTACHMENT_OVERRIDE_WARNING);
							// Confirmation empties the chooser and allows exactly one new pick.
							attachmentChooser.clearAttachments();	
							attachmentChooser.showDialog(1);
						}
					},
        			new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							MessageWriteActivity.this.dismissDialog(ATTACHMENT_OVERRIDE_WARNING);							
						}
					}
			);
		}
        else if(id == NO_RECEIVER_SELECTED){
        	return TextDialog.get(this, getString(R.string.textmsg_no_receiver_selected_title), getString(R.string.textmsg_no_receiver_selected_desc), getString(R.string.lbl_ok));
        }else {
            return super.onCreateDialog(id);
        }
    }

    /**
     * Delete Button! 
     * 
     * Shows Security Question with 
     * Right hand side: Delete
     * Left hand side: Keep
     * 
     * @param view
     */
    public void onDeleteButtonClick(View view) {    	
        showSecurityQuestion();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Deletes the attachments and the draft when the security question is confirmed.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
    	
    	if(dialog.getTag().equals(TAG_MSG_SECURITY)){
    		//generic message security question...
    		deleteAllAttachments();
    		clearDraftAndFinish();
    	}
    	else{
    		super.onDialogPositiveClick(dialog);
    	}  
    }

    /**
     * Reads the draft loaded through the {@link MessageDataSerializer}.
     * This method updates {@link MessageWriteActivity#receivers} to the stored receivers and adds the
     * stored text to the edit text box. Then the stored and the newly chosen attachments are added.
     */
    @Override
    public void onDraftLoaded(MessageDataSerializer.MessageDraftListener.MessageData data) {

        // Stored receivers replace the current list. When they are null, overwriteDraft falls back
        // to the default receivers.
        this.receivers = data.getReceivers();
        String text = "";

        /*
        * Draft content is added to the text box
        */
        if(data.getDraftText() != null){
            text += data.getDraftText();
        }
        
        if(messageTextToAppendToDraft != null){
        	text += messageTextToAppendToDraft;
        	// The position text appended in onActivityResult is only kept if it is merged here.
        	// Loading the draft overwrites the edit text, so the text is added once to the stored
        	// text and then reset. Otherwise a later onResume would append it a second time.
        	messageTextToAppendToDraft = "";//clear because of onResume
        }

        setMessageText(text);
        
        /*
         * Draft attachments are added
         */
        for (IAttachment attachment : data.getAttachments()) {

        	if(!attachment.isAttachmentInList(getContext(), attachments)){
        		
            	// A stored attachment whose file no longer exists is not restored; the user is
            	// told by a dialog instead.
            	if(attachment instanceof SDCardBasedAttachment && !((SDCardBasedAttachment)attachment).getFile().exists()){
                    //File does not exist...
            		showAttachmentFileNotFoundDialog(attachment);
            	}
            	else{
            		attachments.add(attachment);	
            	}
        	}        	
        }
        
        /*
         * Add the attachments chosen in onActivityResult...
         */
        for(IAttachment attachment : newlyAddedAttachments){
        	
        	if(!attachment.isAttachmentInList(this, attachments)){
        		attachments.add(attachment);
        	}
        	else{
        		if (!isFinishing()) {
                    showDialog(ID_ATTACHMENT_ALREADY_EXISTS_DIALOG);
                }
        		
        		attachment.delete(this); //deleted the file which is already in the list of attachments.. removed it from storage..
        	}
        }
        
        newlyAddedAttachments.clear();
        
        updateAttachmentView();
        overwriteDraft();
    }

	@Override
    public void onDraftSaved() {
    	// The in-memory list is emptied after saving. The next onDraftLoaded fills it from the
    	// stored data again, so entries are not held twice.
    	attachments.clear();
    }

    @Override
    public void onHomeClick() {
        super.onHomeClick();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skipped once clearDraft() has run, so the pause that follows finish() after sending or
        // deleting does not write the draft back.
        if(!clearDraft){
        	saveDraft();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        
        {
        	getMessageEditText().requestFocus();
        	// The keyboard is hidden when a template was passed in, since the text is already
        	// filled in.
        	if (messageTemplateLoaded) {
					View view = getMessageEditText();
					InputMethodManager imm = (InputMethodManager) MessageWriteActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				// there is a saved draft... delete when template
				// is loaded
				MessageDataSerializer serializer = new MessageDataSerializer(this);
				serializer.clear(true);
				this.overwriteDraft();
				messageTemplateLoaded = false;
			} else {
				MessageDataSerializer serializer = new MessageDataSerializer(this);
				// The stored draft comes back through onDraftLoaded, which rebuilds the text,
				// attachments and receivers. Any text already in the field is replaced there.
				serializer.load();				
			}
        	// When started from sharing, all action bar buttons are disabled.
        	if(calledFromShareActivity){
        		disableAllActionbarButtons();
        	}
        	
        	if (!isSignedIn())
     	       showDialog(USER_ALREADY_LOGGED_OFF);
        }
        
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Send text message.
     * Three cases:
     * <ul>
     * <li>Central office only</li>
     * <li>Central office + other receivers</li>
     * <li>Other receivers</li>
     * </ul>
     *
     * @param view
     */
    public void onSendButtonClick(View view) {
        String writtenText = getWrittenText();
        
        // The receiver check comes before the text check. With the central office as default
        // receiver, an empty receiver list is allowed.
        if (isCentralOfficeDefaultReceiver() == false && (receivers.hasReceivers() == false)) {
            if (!isFinishing()) {
                showDialog(NO_RECEIVER_SELECTED);
            }
            return;
        }

        // Text made only of whitespace counts as empty and shows ENTER_TEXT_WARNING.
        if (writtenText.trim().length() > 0) {

            // The button is disabled before building the message so a second tap cannot send it
            // twice.
            findViewById(R.id.btn_messagewrite_send).setEnabled(false);
            
            AbstractTextMessage message = AbstractTextMessage.create(this);  //outgoing message
            OriginalTextMessage originalMessage = getOriginalMessage();

            String msgText = writtenText;

            if (originalMessage != null) {
                // For a reply, the sent text is the typed text, a blank line, the reply title, a
                // newline and the original text.
                msgText += "\n\n" + originalMessage.getReplyTitle(this) + "\n" + originalMessage.text;
            }

            message.setMessageText(msgText);
            Driver driver = Driver.loadFromPreference(this);
            // The driver name is used unless both first and last name are empty. One empty part
            // gives a name with a leading or trailing space.
            if ((driver != null) && (!(driver.getFirstName().equals("") && driver.getLastName().equals("")))) {
                message.from = (driver.getFirstName() + " " + driver.getLastName());
            } else {
                message.from = getString(R.string.txt_driver_name_unknown);
            }
            message.setTime(Calendar.getInstance().getTime());
            message.generateUIDForMessage();

            message.state = AbstractTextMessage.MESSAGE_OUTGOING_STATE_WRITTEN;
            
            //Check for reply source id.
            if (getIntent().hasExtra(MESSAGE_REPLY_SOURCE_ID)){
            	long originalMessageId = getIntent().getLongExtra(MESSAGE_REPLY_SOURCE_ID, -1L);
            	// The extra defaults to -1, so only positive ids are taken as the reply source.
            	if (originalMessageId > 0){
            		message.source_id = originalMessageId;
            	}
            }

            if (getIntent().hasExtra(MessageTemplateActivity.MESSAGE_TEMPLATE_NR)){
            	message.messageTemplateNumber = Integer.valueOf(getIntent().getStringExtra(MessageTemplateActivity.MESSAGE_TEMPLATE_NR));
            }

            if (receivers != null && receivers.hasReceivers()) {
                List<CentralOfficeMessageReceiver> centralOfficeReceivers = new ArrayList<>();
                receivers.setUpReceivers();

                int addCopyToCentralOffice = 0;
                for (AbstractMessageReceiver receiver : receivers.getReceivers()) {
                    if (receiver instanceof CentralOfficeMessageReceiver) {
                        centralOfficeReceivers.add((CentralOfficeMessageReceiver) receiver);
                    }
                    if (receiver.isAddCopyToCentralOffice()) {
                        addCopyToCentralOffice++;
                    }
                }
                // Central office receivers are taken out of the list because they are not sent as
                // ordinary receivers. The message is personal only when no receiver is central
                // office and none asks for a copy.
                if ((centralOfficeReceivers.size() > 0) || (addCopyToCentralOffice > 0)) {
                    //central office receivers are taken out of the receiver list
                    receivers.getReceivers().removeAll(centralOfficeReceivers);
                } else {
                    //nothing goes to the central office: the message is personal
                    message.setPersonal(true);
                }
                message.setReceivers(receivers);
            }

            if (attachments != null && attachments.size() > 0) {
            	
            	// Checked again at send time, since stored and newly picked attachments are merged
            	// without checking the limit.
            	if(attachments.size() > getMaxNrOfAttachments()){
            		showDialog(ATTACHMENT_MAXIMUM_REACHED);//attachments length > max
            		return;
            	}
            	
            	/*
            	 * Check if all attachments combined have a length < MAX!
            	 */
            	int maxMegaByteAttachment = PrefsHelper.loadIntPref(getContext(), "TEXTMESSAGE_MAX_SIZE_OF_ALL_ATTACHMENTS_IN_MB");
            	// The limit is exclusive: a total equal to the maximum is rejected. For example,
            	// with a limit of 10 MB, 10 MB of attachments shows the dialog.
            	if(calculateAttachmentsSizeInMB(getContext(), attachments) >= maxMegaByteAttachment){
            		showDialog(ATTACHMENT_MAXIMUM_SIZE_REACHED);//attachments length > max
            		return;
            	}

                if (isExtendedTextMessageEnabled()) {
                    for (IAttachment attachment : attachments) {
                    	try{
                    		IAttachment newOutgoingAttachment = SDCardBasedAttachmentConverter.copyToOutgoing(message, attachment);
                            message.addAttachmentToList(newOutgoingAttachment);
                    	}
                    	catch(FileNotFoundException e){
                    		//The attachment file has not been found!!!
                    		showAttachmentFileNotFoundDialog(attachment);
                    		
                        	// Returning right after the removal keeps the loop from going on over
                        	// the changed list. The message is not sent and the user can try
                        	// again.
                        	attachments.remove(attachment);
                            updateAttachmentView();//refresh view with deleted attachment
                            return; //do not go further
                    	}                    	
                    }
                    LogEx.v("setAttachments: " + message.getAttachments().size());
                } else {
                    /*
                     * Default Implementation
                     */
                    message.setAttachment(attachments.get(0));
                }
            }

            try {
                super.process(new AddProcessBundle(DataType.OUTGOINGTEXTMSG, message).buildBundle());
                writeTextMessageLog( "onSendButtonClicked, text:" + message.getMessageText());
            } catch (IOException e) {
                LogEx.e(e.getMessage());
                e.printStackTrace();
                findViewById(R.id.btn_messagewrite_send).setEnabled(true);
                return;
            }
            // clearDraft() sets the flag before finish(), so onPause does not save the sent text
            // as a draft again.
            clearDraft();
            setResult(RESULT_OK);
            finish();
        } else {
            if (!(isFinishing())) {
                showDialog(ENTER_TEXT_WARNING); //user did not enter message text
            }
        }
    }

    /**
     * Sets the message text of the draft to something different and sets the cursor to the end.
     * Usually used in case new stuff should be added to the draft
     * @param text
     */
    public void setMessageText(String text) {
        EditText messageEditText = getMessageEditText();
        messageEditText.setText(text);
        messageEditText.setSelection(messageEditText.getText().length());
    }

    @Override
    protected void updateMessage(IMessage message) {
    }

    @Override
    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return null;
    }

    /**
     * Handles the position selected on the map and the attachments chosen through the {@link AttachmentChooser}.
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogEx.v("onActivityResult : " + requestCode + " - resultCode: " + resultCode + "- " + this);
        
        if(data != null){
        	
	        if(requestCode == ADD_POSITION_REQUEST_CODE){
	            if(resultCode == RESULT_OK){
	                LatLng latLong = (LatLng) data.getParcelableExtra("SELECTED_POSITION");
	                if(latLong != null){
	                		
	                    // Locale.ENGLISH forces a decimal point, because the comma separates
	                    // latitude from longitude. At most six decimals are written, for example
	                    // 48.1371234 and 11.5753822 give "(Navigation:48.137123,11.575382)".
	                    NumberFormat numfor = new DecimalFormat("##.######",  new DecimalFormatSymbols(Locale.ENGLISH)); //Coordinates should always use a point
	                    StringBuilder messageTextPosition = new StringBuilder("(");
			    		messageTextPosition.append("Navigation:");
			    		messageTextPosition.append(numfor.format(latLong.latitude));
			    		messageTextPosition.append(",");
			    		messageTextPosition.append(numfor.format(latLong.longitude));
			    		messageTextPosition.append(")");
	                    getMessageEditText().append(messageTextPosition.toString());
	                    
	                    //the message appended should also be added to the draft text.
	                    messageTextToAppendToDraft = messageTextPosition.toString();
	                    
	                }
	            }
	        }
	        else{
	        	
	            if(attachmentChooser.analyseActivityResult(requestCode, resultCode, data)){
	            	LogEx.v("Attachments. " + attachmentChooser.getAttachments());
	            	if(attachmentChooser.getAttachments() != null && attachmentChooser.getAttachments().size() > 0){
	            		
	            		// In extended mode, picks are only collected here. They join the list in
	            		// onDraftLoaded, after the stored draft has been loaded again in onResume.
	            		if(isExtendedTextMessageEnabled()){
	            			for(IAttachment attachment: attachmentChooser.getAttachments()){
	            				
	            				// for request code 3013 attachments named "Name" are skipped
	            				if(!(requestCode == AttachmentChooser.SIGNATURE_NAME_ACTIVITY_RESULT && attachment.getName().equals("Name"))){
	            					newlyAddedAttachments.add(attachment);
	            				}            				
	            				LogEx.v("onActivityResult : set new attachment");
	            			}        
	            			// The chooser is emptied so the same picks are not collected twice.
	            			attachmentChooser.clearAttachments();
	            		}
	            		else{
	            			// Without extended text messages, the first pick replaces any existing
	            			// attachment.
	            			IAttachment attachment = attachmentChooser.getAttachments().get(0);
	            			attachments.clear();
	            			attachments.add(attachment);
	            		}            		
	            	}
	            	
	            	updateAttachmentView();
	            }
	        }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Called when the Add Position button is clicked to mark a position on a map and the selected position
     * will be added to the already typed rest of the message.
     *
     * @param view that called this method
     */
    public void onAddPositionButtonClick(View view) {

    	{
    		Intent intent = new Intent(this, PositionSelectMapsV2Activity.class);
    		intent.putExtra("HIDE_ACTION_BAR_BUTTONS", true);
    		startActivityForResult(intent, ADD_POSITION_REQUEST_CODE);
    	}       
        
    }

    /**
     * Opens the {@link AttachmentChooser} to choose a new attachment for the message.
     * This either replaces existing attachments or adds new ones.
     *
     * @param view the button that was clicked
     */
    public void onAttachmentButtonClick(View view) {
    	    	
        if(isExtendedTextMessageEnabled()){
        	
        	LogEx.v("onAttachmentButtonClick");
        	
        	/*
        	 * Multiple mode, support multiple attachments
        	 */
        	if (attachments != null && attachments.size() >= getMaxNrOfAttachments()){
        		if(!isFinishing()){
        			showDialog(ATTACHMENT_MAXIMUM_REACHED);  	
        		}
        	}
        	else{
        		/*
                 * clear current attachments before opening another activity like the MediaChooserActivity.
                 */
                attachmentChooser.clearAttachments();

                // The chooser is limited to the free slots. For example, a maximum of 5 with 2
                // attached allows 3 more.
                attachmentChooser.showDialog(getRemainingNrOfAttachments());
                LogEx.v("attachmentChosser start " + this);
            }
        }
        else{
        	/*
        	 * generic attachment adding mode
        	 */
        	if(attachments != null && attachments.size() > 0){
        		if(!isFinishing()){
        			showDialog(ATTACHMENT_OVERRIDE_WARNING);         			
        		}

			}
        	else{
                attachmentChooser.showDialog(1); 
        	}
        }
    }

    @Override
    public void onAttachmentViewClick(View view) {
        if(attachments != null){
        	// Exactly one attachment opens directly. Any other count, including zero, opens the
        	// list activity.
        	if(attachments.size() == 1){
        		LogEx.v("attachment view");
        		attachments.get(0).view(this);
        	}
        	else{
	            Intent intent = AttachmentListActivity.createIntent(attachments, MessageWriteActivity.this,
	                    MessageWriteActivity.this.getString(R.string.lbl_attachment_list_txtmsg_title),
	                    getContextMenuForAttachmentItem(), false, false);
	            intent.putExtra(CALLED_FROM_MESSAGE_WRITE_ACTIVITY, true);
	            startActivityForResult(intent, AttachmentListActivity.ATTACHMENT_VIEW_RESULT);	
        	}          	
        }
    }

	@Override
	public void onDataServiceConnected() {
		//Nothing to do...
	}

	public void showAttachmentFileNotFoundDialog(IAttachment attachment){
		ObvitixTextDialogFragment.newInstance(
                getString(R.string.attachment_file_missing_title),
                MessageFormatWithQuoteEscaping.format(getString(R.string.attachment_file_missing_text), attachment.getName()),
                getString(R.string.ok),
                null)
                .show(getSupportFragmentManager(), "AttachmentMissing");
	}
}
