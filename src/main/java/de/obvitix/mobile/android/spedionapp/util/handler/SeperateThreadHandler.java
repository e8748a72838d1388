/*
 * Runs an Android Handler on its own Looper thread. init() starts a maximum-priority thread that
 * prepares a Looper, creates the Handler and loops. Meanwhile the caller polls every 2 ms until
 * the handler field is set, so getHandler returns a handler once init returns. destroy() quits
 * that Looper, interrupts its thread and clears the field, and init calls it first when a handler
 * already exists.
 */
package de.obvitix.mobile.android.spedionapp.util.handler;

import android.os.Handler;
import android.os.Looper;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

/**
 * Create a handler in an own thread
 */
public class SeperateThreadHandler {
	private Handler	handler;
	protected String	threadName;

	protected SeperateThreadHandler() {
	}

	public void destroy() {
		if (handler != null) {
			Looper l = handler.getLooper();
			if (l != null) {
				l.quit();
				if (l.getThread() != null) {
					l.getThread().interrupt();
				}
			}
		}

		handler = null;

	}

	/**
	 * create handler with a new thread
	 */
	public void init() {
		if (handler != null)
			destroy();

		Thread thread;
		if ((threadName == null) || (threadName.equals(""))) {
			thread = new Thread() {
				@Override
				public void run() {
					Looper.prepare();
					handler = new Handler();
					Looper.loop();
				}
			};
		} else {
			thread = new Thread(threadName) {
				@Override
				public void run() {
					Looper.prepare();
					handler = new Handler();
					Looper.loop();
				}
			};
		}
		thread.setPriority(Thread.MAX_PRIORITY);

		thread.start();

		while (handler == null) {
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				LogEx.e("Exception:", e);
				e.printStackTrace();
			}
		}
	}

	public SeperateThreadHandler(String name) {
		threadName = "SeperateThreadHandler-" + name;

	}

	public Handler getHandler() {
		return handler;
	}
}
