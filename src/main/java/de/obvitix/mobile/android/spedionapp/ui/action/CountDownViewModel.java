/*
 * Keeps the countdown state: the start time, the required duration and the skippable flag. The
 * remaining time is the duration minus the time elapsed since the start, with a floor of 0. For
 * example, a duration of 600000 ms with a start 240000 ms ago leaves 360000 ms; a start 12 minutes
 * ago gives 0. A one-second CountDownTimer pushes values into two LiveData objects created on
 * first use, and the activity observes them.
 */
package de.obvitix.mobile.android.spedionapp.ui.action;

import android.os.CountDownTimer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import de.obvitix.mobile.base.utils.datetime.Duration;

import java.util.Date;

public class CountDownViewModel extends ViewModel {

	private static final int COUNT_DOWN_INTERVAL = 1000;
	/**
	 * A Date is used only as a mutable holder for a millisecond count, not as a point in time.
	 */
	private final Date configDurationUntilPermissionToContinue = new Date();
	private MutableLiveData isCountDownFinished;
	private MutableLiveData remainingWaitingTime;
	private Date startTime;
	private boolean isCountDownSkipable = false;

	/**
	 * The timer length is the remaining time at the moment of the call, so a later call runs a
	 * shorter timer; each tick reads the clock again instead of using millisUntilFinished.
	 */
	public void addCountDownTimer() {
		// wait until remaining time is 0
		// then Finish countdown

		new CountDownTimer(getRemainingWaitingTime(),
				COUNT_DOWN_INTERVAL) {
			public void onTick(long millisUntilFinished) {
				// Sent on every tick, so observers see false until onFinish.
				isCountDownFinished().setValue(false);
				onChangeRemainingWaitingTime().setValue(
						getRemainingWaitingTime());
			}

			public void onFinish() {
				onChangeRemainingWaitingTime().setValue(
						getRemainingWaitingTime());
				// The last remaining time is published before the finished flag, so the countdown
				// row is up to date when observers react to the end.
				isCountDownFinished().setValue(true);
			}
		}.start();

	}

	public long getConfigDurationUntilPermissionToContinue() {
		return configDurationUntilPermissionToContinue.getTime();
	}

	public String getConfigDurationUntilPermissionToContinueInFormattedAsString() {
		Duration duration = new Duration();
		duration.setDuration(configDurationUntilPermissionToContinue.getTime());
		return duration.toString();
	}

	public long getRemainingWaitingTime() {

		long duration = getConfigDurationUntilPermissionToContinue()
				- (new Date().getTime() - startTime.getTime());

		// Once the duration has passed, the value stays at 0 instead of going negative.
		duration = duration < 0 ? 0 : duration;

		return duration;
	}

	public String getRemainingWaitingTimeInFormattedAsString() {
		Duration duration = new Duration();
		duration.setDuration(getRemainingWaitingTime());
		return duration.toString();
	}

	public MutableLiveData isCountDownFinished() {
		// Created once and then reused, so the timer and the observers share the same instance.
		if (isCountDownFinished == null) {
			isCountDownFinished = new MutableLiveData();
		}
		return isCountDownFinished;
	}

	public MutableLiveData onChangeRemainingWaitingTime() {
		if (remainingWaitingTime == null) {
			remainingWaitingTime = new MutableLiveData();
		}
		return remainingWaitingTime;
	}

	public void setConfigDurationUntilPermissionToContinue(long duration) {
		this.configDurationUntilPermissionToContinue.setTime(duration);
	}
	
	public void setCountDownSkipable(Boolean isCountDownSkipable) {
		// A null argument leaves the flag unchanged, so it stays false unless it was set before.
		if(isCountDownSkipable != null){
			this.isCountDownSkipable = isCountDownSkipable;
		}
	}

	public Date getStartTime() {
		return startTime;
	}

	public boolean isCountDownSkipable() {
		return isCountDownSkipable;
	}

	public void setStartTime(Date startWorkflowActionTime) {
		this.startTime = startWorkflowActionTime;
	}
}
