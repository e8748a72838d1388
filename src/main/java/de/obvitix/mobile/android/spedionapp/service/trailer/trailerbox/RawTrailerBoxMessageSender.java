/*
 * Collects raw Bluetooth LE scan records from trailer boxes as timestamped hex lines and sends
 * them in batches as an action event while a preference switch is on. The value "off" disables it,
 * "filter" keeps only the device whose MAC matches the associated trailer box, and any other value
 * keeps every device. Each scan callback appends to the buffer and then tries to send. Sending
 * happens at most once per interval. After five minutes from the stored start time, the next send
 * switches the preference back to "off" and unregisters from the trailer box worker.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy.IBluetoothLeDeviceListener;
import de.obvitix.mobile.android.spedionapp.util.encoding.ByteArrayConverter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.IPrefChangeListener;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsChangeManager;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.text.SimpleDateFormat;
import java.util.Date;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

public class RawTrailerBoxMessageSender implements IServiceWorker, IBluetoothLeDeviceListener {
	private static final String TRAILER_TELEMATICS_SEND_RAW_VALUES = "TRAILER_TELEMATICS_SEND_RAW_VALUES";
	private static final String TRAILER_TELEMATICS_SEND_RAW_VALUES_START_TIME = "TRAILER_TELEMATICS_SEND_RAW_VALUES_START_TIME";
	private final TrailerBoxServiceWorker trailerBoxServiceWorker;
    private boolean filter = false;

    /**
     * Pending lines for the next event; replaced by a fresh buffer after every send attempt.
     */
    StringBuilder receivedBundles = new StringBuilder(1024);

	private Date startSendTime;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * When the switch is turned on, now is stored as the start time so the five-minute window
     * begins again before start() reads it.
     */
    private final IPrefChangeListener trailerTelematicsRawDataPrefChangeListener = new IPrefChangeListener() {
		@Override
		public void onPrefChange(String key, String value) {
			if (isEnabled()) {
				LogEx.v("Raw Data sender is enabled");
				setStartSendTime(DateUtilities.getActDateTime());
				start();
			} else {
				stop();
			}
		}
	};
	private final IMainProcessingLogic mainProcessingLogic;
	private final ContextWrapper context;
	private long lastSendTime;
	private final long sendIntervall;
    /**
     * Five minutes in milliseconds.
     */
    private static final long SEND_RAW_VALUES_MAX_SEND_TIME = 300000;
    /**
     * One minute in milliseconds, used when no action definition exists.
     */
    private static final long DEFAULT_SEND_INTERVALL = 60000;

    public RawTrailerBoxMessageSender(IMainProcessingLogic mainProcessingLogic, ContextWrapper context, TrailerBoxServiceWorker trailerBoxServiceWorker) {
		this.trailerBoxServiceWorker = trailerBoxServiceWorker;
		this.mainProcessingLogic = mainProcessingLogic;
		this.context = context;
		this.lastSendTime = 0;
		
		ActionDefinition actionDef = ActionDefinitionBuilder.getInstance(context).getStaticActionDefinition(StaticActionDefinitionTypes.TrailerTelematikRawData);
		// The action timeout is compared against epoch milliseconds in sendData, so it acts as the
		// interval in milliseconds.
		this.sendIntervall = actionDef != null ? actionDef.actionTimeout.intValue() : DEFAULT_SEND_INTERVALL;
		
		// The listener is registered before start() so a later switch-on is caught; the start()
		// call resumes sending if the preference is still on.
		PrefsChangeManager.getInstance().registerListener(TRAILER_TELEMATICS_SEND_RAW_VALUES, trailerTelematicsRawDataPrefChangeListener);
		this.start();
	}

	private Date getStartSendTime() {
		// With no stored value the default is now, so the elapsed time starts at zero.
		String str = PrefsHelper.loadString(context, TRAILER_TELEMATICS_SEND_RAW_VALUES_START_TIME, DateUtilities.getActDateTimeString());
		return DateUtilities.toDate(str);
	}
	
	private boolean isSendTimeOver() {
		// Example: start 10:00:00, check at 10:05:00 gives 300000 ms, which counts as over.
		return DateUtilities.getDurationFromNowAsLong(startSendTime) >= SEND_RAW_VALUES_MAX_SEND_TIME;
	}

	private void sendData() {
		// lastSendTime starts at 0, so the first call sends at once. With a 60000 ms interval and
		// a last send at 1000000, the next send happens only once now is past 1060000.
		if (DateUtilities.getActDateTime().getTime() > lastSendTime + sendIntervall) {
			LogEx.v("sendRawTrailerData");
			
			this.lastSendTime = DateUtilities.getActDateTime().getTime();
			
			ActionDefinition actionDef = ActionDefinitionBuilder.getInstance(context).getStaticActionDefinition(StaticActionDefinitionTypes.TrailerTelematikRawData);
			Action event = actionDef != null ? actionDef.getAction(context) : null;
			
			if (event != null) {
				event.additionalValues.put("TrailerTelematicsRawData", receivedBundles.toString());
			}
			
			// The buffer is cleared even when no event could be built, so lines are dropped rather
			// than kept piling up.
			receivedBundles = new StringBuilder(1024);
			
			if (event != null) {
				mainProcessingLogic.send(event);
			}
			
			// The limit is checked only after a send, so stopping happens at the first send that
			// is five minutes or more after the start.
			if(isSendTimeOver()) {
				stop();
			}
		}
	}

	private void setStartSendTime(Date startSendTime) {
		PrefsHelper.saveString(context, TRAILER_TELEMATICS_SEND_RAW_VALUES_START_TIME, DateUtilities.toString(startSendTime));
	}

	@Override
	public boolean isEnabled() {
		// A missing preference counts as off; "filter" and "all" both count as on.
		return !PrefsHelper.loadString(context, TRAILER_TELEMATICS_SEND_RAW_VALUES, "off").equals("off");
	}

	@Override
	public void onDeviceFound(BluetoothLeDevice device) {
        // Parsed as !filter || (MAC known && MAC equals device address), so without filtering
        // every device is logged. Each line reads "HH:mm:ss address: hexScanRecord".
        if (!filter || (trailerBoxServiceWorker.getAssociatedMacAddress() != null) && trailerBoxServiceWorker.getAssociatedMacAddress().equals(device.getAddress())) {
            receivedBundles.append(dateFormat.format(new Date())).append(" ").append(device.getAddress()).append(": ").append(ByteArrayConverter.toHexString(device.getScanRecord())).append("\n");
        }
		// Sending is driven only by scan callbacks; without scans no batch goes out.
		sendData();
	}

	@Override
    public void start(){
    	// Loaded before the enabled check, so the window continues from the stored time, such as
    	// one set by the preference listener.
    	this.startSendTime = getStartSendTime();
    	if (isEnabled()) {
    		LogEx.v("start with interval " + sendIntervall);
    		if (this.trailerBoxServiceWorker != null) {
				// The stored start time is then overwritten with now, while the field keeps the
				// earlier value for this run.
				PrefsHelper.saveString(context, TRAILER_TELEMATICS_SEND_RAW_VALUES_START_TIME, DateUtilities.getActDateTimeString());
    			filter = PrefsHelper.loadString(context, TRAILER_TELEMATICS_SEND_RAW_VALUES, "all").equals("filter");
                // Header line so the receiver can see the mode and the associated MAC of this
                // batch.
                receivedBundles.append("Sending Raw STBox Data; filtered: ").append(filter).append(", associated TrailerTag: ").append(trailerBoxServiceWorker.getAssociatedMacAddress()).append("\n");
                trailerBoxServiceWorker.registerRawListener(this);
    		}
    	}
    }

	@Override
	public void stop(){
		LogEx.v("stop");
		if (this.trailerBoxServiceWorker != null) {
			// Writing "off" makes isEnabled false, so a later start() will not register again
			// until the switch is turned on.
			PrefsHelper.savePref(context, TRAILER_TELEMATICS_SEND_RAW_VALUES, "off");
			trailerBoxServiceWorker.removeRawListener(this);
		}
    }
	
	@Override
	public void dispose() {
		
	}
}
