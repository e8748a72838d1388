/*
 * Runs each Callable on one background thread in submission order, then posts its result, or the
 * exception's localized message, to the Looper of the thread that built the TaskRunner, which must
 * therefore have a Looper.
 */
package de.obvitix.mobile.android.spedionapp.util.handler;

import android.os.Handler;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskRunner {

	public interface Callback<R> {
		void onComplete(R result);
		void onError(String message);
	}

	private final Executor executor = Executors.newSingleThreadExecutor();
	private final Handler handler = new Handler();

	public <R> void executeAsync(Callable<R> callable, Callback<R> callback) {
		executor.execute(() -> {
			try {
				final R result = callable.call();
				handler.post(() -> {
					callback.onComplete(result);
				});
			} catch (Exception e) {
				LogEx.e(e);
				handler.post(() -> {
					callback.onError(e.getLocalizedMessage());
				});
			}
		});
	}
}
