/*
 * Turns FMS data updates from the manager into event start and finish calls. start registers this
 * object as a data listener after the base start, and stop unregisters it after the base stop, so
 * updates arrive only between the two. Each non-null update goes to isFMSEventActive, and its
 * answer picks onEvent or onEventFinished. Subclasses can override the FmsData variants to attach
 * values. A data timeout maps to onEventTimeout.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms;

import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsDataListener;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class AbstractFmsBasedEventGenerator<T extends IEventGeneratorConfig> extends AbstractEventGenerator<T>
implements IFmsDataListener
{

	private final IFmsManager fmsManger;

	public AbstractFmsBasedEventGenerator(T config, IFmsManager fmsManger) {
		super(config);
		this.fmsManger = fmsManger;
	}
	
	/**
	 * Builds a new formatter on each call with at most two decimals and US symbols, so the
	 * separator is a dot whatever the device locale: 12.5 gives "12.5" and 80.0 gives "80".
	 */
	public DecimalFormat getDecimalFormatter()
	{
		DecimalFormat decimalFormatSymbols = new DecimalFormat("0.##",new DecimalFormatSymbols(Locale.US));
		return decimalFormatSymbols;
	}

	/**
	 * Decides from one update whether the event condition holds; it is only called with non-null
	 * data.
	 */
	public abstract boolean isFMSEventActive(FmsData fmsData);

	protected void onEvent(FmsData fmsData)
	{
		onEvent();
	}

	protected void onEventFinished(FmsData fmsData)
	{
		onEventFinished();
	}

	@Override
	public void onFmsDataChange(FmsData fmsData)
	{
		if(fmsData == null){
			return;
		}
		if(isFMSEventActive(fmsData))
		{
			onEvent(fmsData);
		}else
		{
			onEventFinished(fmsData);
		}
	}


	@Override
	public void onFmsDataTimeout()
	{
		onEventTimeout();
	}

	@Override
	public void start()
	{
        super.start();
		fmsManger.registerFmsDataListener(this);
	}

	@Override
	public void stop()
	{
        super.stop();
		fmsManger.unregisterFmsDataListener(this);
	}


}
