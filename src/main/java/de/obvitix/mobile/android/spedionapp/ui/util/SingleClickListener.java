package de.obvitix.mobile.android.spedionapp.ui.util;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

public abstract class SingleClickListener implements AdapterView.OnItemClickListener {
	public abstract void onClick(View v, int position);

	// The time, in milliseconds, since boot, of the last click
	private long lastTimeClicked = 0;

	// The minimum interval between clicks - anything less than this is disregarded
	protected int minimumIntervalBetweenClicks;

	public SingleClickListener() {
		this(1000);
	}

	/**
	 * An interval of zero or less lets every click through.
	 */
	public SingleClickListener(int minimumIntervalBetweenClicks) {
		this.minimumIntervalBetweenClicks = minimumIntervalBetweenClicks;
	}

	/**
	 * elapsedRealtime is unaffected by wall-clock changes. lastTimeClicked starts at 0, so with
	 * 1000 ms a click within the first second after boot is dropped.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Get the time now
		long timeNow = SystemClock.elapsedRealtime();

		// Check if now was less than minimumIntervalBetweenClicks since the last click
		if (timeNow - lastTimeClicked < minimumIntervalBetweenClicks) {
			// Less than X(default 1000)ms since last click, so disregard this click
			return;
		}

		// More than X(default1000)ms since last click, so this is a valid click.  Set the lastTimeClicked to timeNow
		lastTimeClicked = SystemClock.elapsedRealtime();

		// Perform whatever the actual click listener code is
		onClick(view, position);
	}
}
