/*
 * Shows the stored message templates as a numbered list and hands a tapped template to
 * MessageWriteActivity. onCreate builds the list once: templates are deserialized from the
 * MESSAGE_TEMPLATES preference XML, each label is translated for the default locale, and each row
 * becomes a map keyed by MESSAGE_TEMPLATE_NR and ITEM_MESSAGE that the SimpleAdapter binds to two
 * text views. A tap starts the write screen for a result, passing the row's text and number, and a
 * RESULT_OK answer closes this activity too. It declares OUTGOINGTEXTMSG as its data type and
 * supplies no bundle visitors.
 */
package de.obvitix.mobile.android.spedionapp.ui.textmessage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.template.MessageTemplate;
import de.obvitix.mobile.android.spedionapp.model.msg.template.MessageTemplates;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.util.ListAdapterHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MessageTemplateActivity extends AbstractDataServiceClient {
	/**
	 * Tags the write request so onActivityResult reacts only to its own result.
	 */
	public static final int REQUEST_CODE_WRITE_MESSAGE = 4123;
	
	public static final String ITEM_MESSAGE = "message";
	public static final String MESSAGE_TEMPLATE_NR ="number";
	private static final List<DataType> dataTypes = new ArrayList<DataType>() {

		{
			this.add(DataType.OUTGOINGTEXTMSG);
		}
	};
	
	
	private SimpleAdapter messageTemplateAdapter = null;
	/**
	 * Row maps backing the adapter; cleared and refilled on each build.
	 */
	List<Map<String, ?>> messageTemplateMap = new LinkedList<Map<String, ?>>();
	private MessageTemplates messageTemplates = null;
	private LanguageTranslator langTranslator = null;

	@Override
	protected String getActionBarTitle() {
		return this.getString(R.string.txt_actionbar_msg_template);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.layout_message_template_acivity);
		
		super.onCreate(savedInstanceState);
		
		initList();
	}

	private void initList() {
		updateMessageTemplateInit();
	}
	
    private void updateMessageTemplateInit() {
    	try {
    		// If this throws, messageTemplates keeps its previous value (null on the first build)
    		// and the list stays empty; if only the translator fails, langTranslator keeps its
    		// previous value and the raw labels are shown.
    		messageTemplates = (MessageTemplates) SimpleXMLSerializer.deserializeFromString(MessageTemplates.class, PrefsHelper.loadPref(getContext(), "MESSAGE_TEMPLATES")); 
    		langTranslator = new LanguageTranslator(this, messageTemplates.translation);
    	}catch(Exception e){
    		LogEx.e("Exception: ", e);
    	}
    	
	    // Clearing first keeps a repeated build from duplicating rows.
	    messageTemplateMap.clear();
    		
    	if(messageTemplates != null) {
       		// Translation uses Locale.getDefault().toString(), which on a device set to German for
       		// Germany is "de_DE".
       		for(MessageTemplate msg : messageTemplates.messagetemplate) {
   				// Without a translator the labels are shown as given.
   				messageTemplateMap.add(
   					createItem(msg.messageTemplateNumber, langTranslator == null ? msg.messageLabel :
   							langTranslator.translate(msg.messageLabel, Locale.getDefault().toString())));
       		}
       	}
		
    	// The from-keys and to-ids pair by index: the number goes to list_message_number and the
    	// text to list_message_text.
    	messageTemplateAdapter = new SimpleAdapter(getContext(), messageTemplateMap, R.layout.layout_message_template_list_item,
                new String[] { MESSAGE_TEMPLATE_NR, ITEM_MESSAGE }, new int[] { R.id.list_message_number, R.id.list_message_text });
			
    	ListView lv = ListAdapterHelper.getListView(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        @Override
	        public void onItemClick(AdapterView<?> parent, View view,
	                int position, long id) {

	        	// The cast holds because createItem builds every row as a HashMap of strings.
	        	@SuppressWarnings("unchecked")
	        	HashMap<String, String> item = (HashMap<String, String>)messageTemplateAdapter.getItem(position);

	        	if(item != null) {
	        		LogEx.i(item.get(MessageTemplateActivity.ITEM_MESSAGE));

	        		Intent intent = new Intent();
	        		intent.setClass(getContext(), MessageWriteActivity.class);
	        		intent.setAction(Intent.ACTION_VIEW);
	        		// The extras reuse the row keys, so the write screen receives the shown text
	        		// under ITEM_MESSAGE and the number under MESSAGE_TEMPLATE_NR.
	        		intent.putExtra(MessageTemplateActivity.ITEM_MESSAGE, item.get(MessageTemplateActivity.ITEM_MESSAGE));
	        		intent.putExtra(MessageTemplateActivity.MESSAGE_TEMPLATE_NR, item.get(MessageTemplateActivity.MESSAGE_TEMPLATE_NR));
	        		
	        		startActivityForResult(intent, REQUEST_CODE_WRITE_MESSAGE);
	        	}
	        }

	    });

		ListAdapterHelper.setListAdapter(this, messageTemplateAdapter); 
    }
    
    public Map<String, ?> createItem(String messageNr, String msg) {
        Map<String, String> item = new HashMap<String, String>();
        item.put(MESSAGE_TEMPLATE_NR, messageNr);
        item.put(ITEM_MESSAGE, msg);
        return item;
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any other result, such as cancelling the write screen, returns the user to the template
		// list.
		if(requestCode == REQUEST_CODE_WRITE_MESSAGE && resultCode == Activity.RESULT_OK) {
			finish();
		}
	}

	@Override
	public void onDataServiceConnected() {
	}

	@Override
	public List<DataType> getDataTypes() {
		return dataTypes;
	}
	
	@Override
	public IGetBundleVisitor getGetBundleVisitor() {
		return null;
	}
	
	@Override
	public IProcessBundleVisitor getGetProcessVisitor() {
		return null;
	}
}
