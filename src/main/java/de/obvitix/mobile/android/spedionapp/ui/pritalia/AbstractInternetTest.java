/*
 * Workshop test that probes an HTTP URL again and again on a timer and reports Ok or Failure.
 * testInternetUrlConnection stores the target and schedules refreshRunnable. Each run sends the
 * request and judges the status code; for GET it can also compare the body with compareString. It
 * then posts the new state and warning to the UI thread and schedules itself again. finish sets
 * isStopped and destroys the timeout helper, which ends the cycle. The constructor initialises
 * that helper, so probes can be scheduled at once.
 */
package de.obvitix.mobile.android.spedionapp.ui.pritalia;

import android.app.Activity;

import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.timeout.SeparateThreadTimeoutHelper;
import de.obvitix.mobile.base.utils.timeout.ITimeoutHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public abstract class AbstractInternetTest extends AbstractWorkshopTest {
	private static final long serialVersionUID = 3172503139862593167L;
    private static int REFRESH_INTERVALL = 2500;
	private String url = null;
	private String credentials = null;
	private String httpRequestMethod;
	private String compareString;
	private ITimeoutHelper timeoutHelper;
    private Activity activity;
    /**
     * Checked before the request and again after it. If finish is called while a request is
     * blocking, that run neither updates the UI nor reschedules.
     */
    protected boolean isStopped;

	public AbstractInternetTest(int titleResource, Activity activity) {
		super(titleResource, activity);
        this.activity = activity;
		this.timeoutHelper = new SeparateThreadTimeoutHelper("AbstractInternetTest");
		timeoutHelper.init();
	}

	@Override
	public void finish() {
        isStopped = true;
		timeoutHelper.destroy();
	}

	public void testInternetUrlConnection(String url,
                                          String credentials,
                                          String httpMethod,
                                          String compareString) {
		this.url = url;
		this.credentials = credentials;
		this.httpRequestMethod = httpMethod;
		this.compareString = compareString;

        // The first probe runs after 1000 ms and later ones every REFRESH_INTERVALL (2500 ms). A
        // repeat call replaces the fields that the next run reads.
        timeoutHelper.setTimeout(1000L, refreshRunnable);
	}

    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
			if(!isStopped) {
				HttpURLConnection urlConnection = null;
				WorkshopTestState newState = WorkshopTestState.Ok;
				String warning = null;
				int responseCode = 0;
				String responseMessage = "";

				try {
					URL url = new URL(AbstractInternetTest.this.url);
					urlConnection = (HttpURLConnection)url.openConnection();
					urlConnection.setRequestMethod(httpRequestMethod);
					// A 2 s connect limit and a 5 s read limit cap how long one run can block.
					urlConnection.setConnectTimeout(2000);
					urlConnection.setReadTimeout(5000);

					if(credentials != null) {
						// credentials goes in verbatim after "Basic ", so by the HTTP Basic scheme
						// it must already be the base64 form of user:password.
						urlConnection.setRequestProperty("Authorization", "Basic " + credentials);
					}

					urlConnection.connect();
					responseCode = urlConnection.getResponseCode();
					responseMessage = urlConnection.getResponseMessage();
					if(responseCode >= 200 && responseCode < 300) {
						if(httpRequestMethod.equals("GET")) {
							InputStream in = urlConnection.getInputStream();
							Scanner scanner = new Scanner(in);
							StringBuilder inputStringBuilder = new StringBuilder();
							// Lines are joined with no separator, so a body of "a\nb" is compared
							// as "ab".
							while(scanner.hasNext()) {
								inputStringBuilder.append(scanner.nextLine());
							}

							scanner.close();

							if(compareString != null) {
								if(compareString.equals(inputStringBuilder.toString())) {
									newState = WorkshopTestState.Ok;
								}
								else {
									// A body mismatch gives Failure but leaves warning null; only
									// non-2xx codes and exceptions set a warning.
									newState = WorkshopTestState.Failure;
								}
							}
							else {
								newState = WorkshopTestState.Ok;
							}
						}
						else {
							newState = WorkshopTestState.Ok;
						}
					}
					else {
						newState = WorkshopTestState.Failure;
						warning = "ResponseCode: " + responseCode + "\r\n" + responseMessage;
					}
					urlConnection.disconnect();
				} catch (Exception e) {
					if(urlConnection != null) {
						urlConnection.disconnect();
					}

					newState = WorkshopTestState.Failure;
					// If the failure comes before a response, the warning shows responseCode 0 and
					// an empty message.
					warning = "ResponseCode: " + responseCode + "\r\n" + responseMessage + "\r\n" + e.getMessage();
					LogEx.e(e);
				}

				// If the activity is gone or finishing, no rescheduling happens and the loop stops
				// on its own.
				if(!isStopped && activity != null && !activity.isFinishing()) {
					final WorkshopTestState finalNewState = newState;
					final String finalWarning = warning;
					// State, warning and listener notification are applied on the UI thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setState(finalNewState);
							setWarning(finalWarning);
							notifyTestChangeListeners();
						}
					});

					timeoutHelper.setTimeout(REFRESH_INTERVALL, refreshRunnable);
				}
			}
        }
    };
}
