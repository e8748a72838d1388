/*
 * Raises an event while at least one stored tour lies in the configured state range, and signals
 * the event as finished otherwise. The generator listens to the tour storage for adds, updates and
 * deletes. Each of those callbacks, and the timer trigger, re-runs the same scan over all stored
 * tours. start registers the listeners before the base class starts, and stop removes them before
 * the base class stops.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.tour.status;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataSource;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataStorageManager;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.listeners.IOnAddListener;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.listeners.IOnDeleteListener;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.listeners.IOnUpdateListener;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractTimerBasedEventGenerator;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.IOException;

public class TourStateEventGenerator extends AbstractTimerBasedEventGenerator<TourStateEventGeneratorConfig> implements IOnAddListener, IOnUpdateListener, IOnDeleteListener
{
	public TourStateEventGenerator(TourStateEventGeneratorConfig configuration) {super(configuration);}

	/**
	 * A tour passes when its status lies in [startState, endState), which is 30 to 100 by default,
	 * so 30 and 99 pass and 100 does not. With the place option set, a place at or above endState
	 * rejects the tour.
	 */
	private boolean checkTour(TourMessage tour)
	{
		if(getConfig().isTourInCorrectState(tour.status))
		{
			// checkIfSinglePlaceHasReachedEndState: if one place has reached the EndState, then the tour has reached it's end state, too
			if(getConfig().isCheckIfSinglePlaceHasReachedEndState())
			{
				for(Place place : tour.placeList)
				{				
					if(getConfig().hasPlaceReachedEndState(place.getState()))
						return false;
				}
			}
			
			return true;
		}
		
		return false;
	}	

	private void checkTours()
	{
		try 
		{
			// The scan stops at the first matching tour and calls onEvent once. onEventFinished is
			// reached only when no tour matches, the storage holds no tours, or reading the
			// storage throws.
			for(IMessage message : DataStorageManager.getInstance().getStorage(DataType.TOUR).getAll())
			{
				if( message instanceof TourMessage)
				{
					if(checkTour((TourMessage)message))
					{
						onEvent();
						return;
					}
				}
			}
		}
		catch (IOException e) 
		{
			LogEx.e(e);
		}
		
		onEventFinished();
	}
	
	@Override
	public void notifyByTrigger() 
	{
		checkTours();
	}

	@Override
	public void process(IMessage message, DataType type) 
	{
		checkTours();
	}

	@Override
	public void start()
	{
		try 
		{
			DataStorageManager.getInstance().getStorage(DataType.TOUR).setOnUpdateListener(this);
			DataStorageManager.getInstance().getStorage(DataType.TOUR).setOnAddListener(this);
			DataStorageManager.getInstance().getStorage(DataType.TOUR).setOnDeleteListener(this);
		} 
		catch (IOException e) 
		{
			LogEx.e(e);
		}
		
		super.start();
	}


	@Override
	public void stop()
	{
		try 
		{
			DataStorageManager.getInstance().getStorage(DataType.TOUR).removeOnAddListener(this);
			DataStorageManager.getInstance().getStorage(DataType.TOUR).removeOnUpdateListener(this);
			DataStorageManager.getInstance().getStorage(DataType.TOUR).removeOnDeleteListener(this);
		} 
		catch (IOException e) 
		{
			LogEx.e(e);
		}
		
		super.stop();
	}

	/**
	 * The update, add and delete callbacks ignore their arguments, so any change to the tour
	 * storage leads to a full rescan.
	 */
	@Override
	public void process(IMessage oldMessage, IMessage newMessage, DataSource source, DataType type) 
	{
		checkTours();
	}
	
	@Override
	public void process(IMessage item, DataSource source, DataType type) 
	{
		checkTours();
	}
}
