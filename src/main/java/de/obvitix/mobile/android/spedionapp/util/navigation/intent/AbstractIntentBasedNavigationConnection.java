/*
 * Base for connections that drive an external navigation app by launching Android intents.
 * Subclasses build the intents, and routeTo and show hand them to one launcher that starts the
 * activity and turns failures into error notifications for the publisher. Connection start and
 * stop do nothing, the log file request returns null, and file-based routing always reports an
 * error.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation.intent;

import android.content.ActivityNotFoundException;
import android.content.ContextWrapper;
import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.navigation.INavigationInfoPublisher;
import de.obvitix.mobile.navigation.base.destination.FileBasedNavigationDestination;
import de.obvitix.mobile.navigation.base.destination.INavigationDestination;
import de.obvitix.mobile.navigation.base.destination.INavigationDestinationWithAdress;
import de.obvitix.mobile.navigation.base.destination.NavigationError;

public abstract class AbstractIntentBasedNavigationConnection implements IIntentBasedNavigationConnection
{

	private final ContextWrapper context;

	private final INavigationInfoPublisher navigationInfoPublisher;

	public AbstractIntentBasedNavigationConnection(
			ContextWrapper context, INavigationInfoPublisher navigationInfoPublisher)
	{
		this.context = context;
		this.navigationInfoPublisher = navigationInfoPublisher;
	}

	/**
	 * A null intent, such as MapTrip's address route or Navigon's show intent, is reported as
	 * NavigationWrapperNotInstalled; an intent no installed app can handle raises
	 * ActivityNotFoundException and is reported as NavigationNotInstalled.
	 */
	private void checkIntentAndStartActivity(Intent intent)
	{
		if (intent != null)
		{
			try
			{
				context.startActivity(intent);
			}
			catch (ActivityNotFoundException e)
			{
				navigationInfoPublisher.notifyErrorListeners(NavigationError.NavigationNotInstalled);
				LogEx.e("Exception: ", e);
			}
		}
		else
		{
			navigationInfoPublisher.notifyErrorListeners(NavigationError.NavigationWrapperNotInstalled);
		}
	}

	@Override
	public void routeTo(INavigationDestination destination)
	{
		checkIntentAndStartActivity(getIntent(destination));
	}

	@Override
	public void show()
	{
		LogEx.v("NaviStarter Show Navi " + this);
		checkIntentAndStartActivity(getShowIntent());
	}

	@Override
	public void startConnection()
	{
		// Not used
	}

	@Override
	public void stopConnection()
	{
		// Not used
	}

	/**
	 * Which routeTo overload runs is chosen at compile time from the argument's declared type.
	 */
	@Override
	public void routeTo(INavigationDestinationWithAdress destination)
	{
		checkIntentAndStartActivity(getIntent(destination));
	}

	@Override
	public void routeTo(FileBasedNavigationDestination destination)
	{
		// Not implemented
		navigationInfoPublisher.notifyErrorListeners(NavigationError.FileBasedNavigationNotPossible);
	}

	@Override
	public String requestLogFileUri(String suppportKey)
	{
		// Not used
		return null;
	}

	@Override
	public String getVersion()
	{
		// Intent-based connections cannot query the app's version, so a fixed "?" is returned.
		return "?";
	}

}
