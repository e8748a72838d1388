package de.obvitix.mobile.android.spedionapp.ui.textmessage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.MessageSummaryEntry;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.MessageSummaryGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * Messages home screen. It hides buttons according to preferences and shows the unread count of
 * incoming messages.
 */
public class MessageActivity extends AbstractDataServiceClient {
	
	private static final List<DataType> dataTypes = new ArrayList<DataType>() {
		private static final long serialVersionUID = 1L;

		{
			this.add(DataType.INFO);
		}
	};
	
	/**
	 * The summary arrives asynchronously through the get visitor's visit(MessageSummaryGetBundle).
	 */
	private void updateCounters() {
		super.get(new MessageSummaryGetBundle().buildBundle());
	}
	
	@Override
	protected String getActionBarTitle() {
		return this.getString(R.string.lbl_messages_title);
	}
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.layout_message_activity);
        
        // The write module defaults to enabled when the preference is missing. If it is disabled,
        // all three sending buttons are hidden.
        if(!PrefsHelper.loadBooleanPref(this, "TEXTMESSAGE_IS_MESSAGE_WRITE_MODULE_ENABLED", true)) {
        	findViewById(R.id.home_btn_msg_outgoing_container).setVisibility(View.GONE);
			findViewById(R.id.home_btn_msg_send_container).setVisibility(View.GONE);
        	findViewById(R.id.home_btn_msg_temp_send_container).setVisibility(View.GONE);
        } else if(PrefsHelper.loadPref(this, "MESSAGE_TEMPLATES") != null &&
        		PrefsHelper.loadPref(this, "MESSAGE_TEMPLATES").length() ==0) {
        	findViewById(R.id.home_btn_msg_temp_send_container).setVisibility(View.GONE);
        }
        
        // Visibility is set up before the superclass onCreate runs.
        super.onCreate(savedInstanceState);
    }
    
	@Override
	protected void onResume() {
		// Counters are requested on every resume, and again once the data service connects.
		updateCounters();
		
		super.onResume();
	}

	@Override
	public void onDataServiceConnected() {
		updateCounters();
	}
	
	public void onMsgIncomingButtonClick(View v) {
		this.startActivityIfNotBlockedBecauseDriving(IncomingMessageListActivity.class.getName());
	}
	
	public void onMsgOutgoingButtonClick(View v) {
		this.startActivityIfNotBlockedBecauseDriving(OutgoingMessageListActivity.class.getName());
	}
	
	public void onSendMsgButtonClick(View v) {
		this.startActivityIfNotBlockedBecauseDriving(MessageWriteActivity.class.getName());
	}
	
	public void onSendMsgTemplateButtonClick(View v) {
		this.startActivityIfNotBlockedBecauseDriving(MessageTemplateActivity.class.getName());
	}

	@Override
	public IGetBundleVisitor getGetBundleVisitor() {
		
		return new AbstractGetBundleVistor() {
			@Override
			public void visit(MessageSummaryGetBundle data) {
				AbstractMap<DataType, MessageSummaryEntry> bundle = null;
				
				try {
					bundle = data.getSummary();
				} catch (Exception e) {
					LogEx.e("Exception:", e);
					e.printStackTrace();
				}

				TextView nrOfMsgs = (TextView)findViewById(R.id.home_btn_msg_incoming_cnt);

				// The incoming count is always shown, even when it is 0.
				nrOfMsgs.setText(""+bundle.get(DataType.INCOMINGTEXTMSG).nrOfUnReadOrNotTransmittedMessagesOrNrOfTours);
				
				// A count above 0 uses the branding accent colour. Otherwise the theme's lightText
				// colour is used. Both branches keep the view visible.
				if(bundle.get(DataType.INCOMINGTEXTMSG).nrOfUnReadOrNotTransmittedMessagesOrNrOfTours > 0) {
					nrOfMsgs.setTextColor(CompanyBrandingHelper.getColorAccent(MessageActivity.this));
					nrOfMsgs.setVisibility(View.VISIBLE);
				} else {
					nrOfMsgs.setTextColor(getResources().getColor(DarkModeHelper.getColorRessourceIdFromAttribute(getContext(),R.attr.lightText)));
					nrOfMsgs.setVisibility(View.VISIBLE);
				}
				
			}
		};
	}

	@Override
	public IProcessBundleVisitor getGetProcessVisitor() {
		// This screen handles no process results.
		return null;
	}

	@Override
	public List<DataType> getDataTypes() {
		return dataTypes;
	}

}
