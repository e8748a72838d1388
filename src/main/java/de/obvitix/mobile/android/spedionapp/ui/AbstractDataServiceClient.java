/*
 * Base activity for screens that talk to a background data service through a DataServiceProvider,
 * which it creates and ties to onCreate and onDestroy. Outgoing requests go out as get bundles or
 * process bundles. Replies are handled by two shared visitors that subclasses cannot replace,
 * while subclasses supply their own visitors, title and data types. The shared visitors cover
 * driving blocks, navigation errors, automatic logout or reboot, brightness changes and
 * text-to-speech for incoming messages. Secure mode swallows disabled keys, and the screen
 * brightness is re-applied on each resume and when the service reports a change.
 */
package de.obvitix.mobile.android.spedionapp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.viewmodel.CreationExtras;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IsModuleCurrentlyBlockedBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AbstractProcessBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AutomaticLogoutProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AutomaticRebootProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IncomingTextMessageBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.MaxWorkTimeReachedProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.NavigateDestinationNotFoundProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.NavigateErrorProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.NavigateProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.NotificationCancelProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.ScreenBrightnessChangeProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TourVersionDowngradeExceptionProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TriggerCommunicationServiceProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.login.LogOutReason;
import de.obvitix.mobile.android.spedionapp.model.msg.text.AbstractTextMessage;
import de.obvitix.mobile.android.spedionapp.ui.action.ActionChooser;
import de.obvitix.mobile.android.spedionapp.ui.camera.CameraActivity;
import de.obvitix.mobile.android.spedionapp.ui.tools.AppUpdateDialoge;
import de.obvitix.mobile.android.spedionapp.ui.tools.ScreenBrightness.ScreenBrightnessStorage;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.ui.util.UiHelper;
import de.obvitix.mobile.android.spedionapp.util.audio.MediaPlayerHelper;
import de.obvitix.mobile.android.spedionapp.util.handler.ThreadPoolAsyncTask;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxCommandExecutor;
import de.obvitix.mobile.android.spedionapp.util.knox.device.KnoxRestartCommand;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.navigation.NavigationDestinationNotFoundErrorMsgTranslator;
import de.obvitix.mobile.android.spedionapp.util.navigation.NavigationErrorDialogChooser;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.textToSpeach.ITextToSpeachInitListener;
import de.obvitix.mobile.android.spedionapp.util.textToSpeach.TextToSpeachHelper;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.IDialogCreator;
import de.obvitix.mobile.android.spedionapp.util.ui.KeyLockDisabler;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.CustomAlertDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.CustomAlertDialogBuilder;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.DialogRotator;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;
import de.obvitix.mobile.navigation.base.destination.INavigationDestinationWithNotFoundReason;

import java.util.List;

public abstract class AbstractDataServiceClient extends ActivityWithStartFunctionality implements
		IDataServiceClient,IBundlePublisher {

	/**
	 * Intent extra key; when present and true, checkAndDisableActionBarButtonsViaIntent disables
	 * every action bar button.
	 */
	public static final String DISABLE_ACTION_BAR_BUTTONS = "DISABLE_ACTION_BAR_BUTTONS";
	/**
	 * Ids for showDialog that onCreateDialog maps to its own dialogs; the two logout ids share one
	 * builder branch.
	 */
	protected static final int MAX_WORKTIME_REACHED_DIALOG_ID = 4545;
	protected static final int USER_ALREADY_LOGGED_OFF = 4546;

	protected static final int PLACE_DELETE_NOT_POSSIBLE_DIALOG_ID = 4586;
	/**
	 * The single channel for get and process bundles; its onCreate and onDestroy are driven from
	 * this activity's lifecycle.
	 */
	private final DataServiceProvider dataServiceProvider = new DataServiceProvider(
			this,this);
	@Override
	public abstract void onDataServiceConnected();

	/**
	 * Shared by every timeout dialog to post its countdown ticks; created with the activity, so
	 * ticks run on the thread that built the activity.
	 */
	final Handler handler = new Handler();

	/**
	 * Created in onCreate; the key handlers depend on it, so keys delivered before onCreate would
	 * find it null.
	 */
	private SecureModeManager secureModeManager;


	private void setActionBarTitle() {
		String actionBarTitle = getActionBarTitle();
		setActionBarTitle(actionBarTitle);
	}

	/**
	 * Returns true only when the extra exists and holds true; a missing extra falls back to false
	 * and leaves the buttons enabled.
	 */
	protected boolean checkAndDisableActionBarButtonsViaIntent() {

		if (getIntent() != null && getIntent().hasExtra(DISABLE_ACTION_BAR_BUTTONS) && getIntent().getBooleanExtra(DISABLE_ACTION_BAR_BUTTONS, false)) {

			disableAllActionbarButtons();

			return true;
		}

		return false;
	}

	/**
	 *
	 * Sends the bundle to the data service as a get request.
	 *
	 * @param bundle
	 */
	public void get(Bundle bundle) {
		dataServiceProvider.GetBundle(bundle);
	}

	@Override
	public CreationExtras getDefaultViewModelCreationExtras() {
		return CreationExtras.Empty.INSTANCE;
	}

	@Override
	public boolean hasMsgInQueue() {
		return dataServiceProvider.hasMsgInQueue();
	}

	/**
	 * Hides the camera button only when the preference enables it and the display is narrower than
	 * 500 pixels, e.g. width 480 hides it and width 800 leaves it unchanged; with the preference
	 * off nothing is touched.
	 */
	public void initCamera() {

		boolean isActive = PrefsHelper.loadBooleanPref(this, "CAMERA_BUTTON_IN_ACTIONBAR_ENABLED");

		int width = getWindowManager().getDefaultDisplay().getWidth();

		if (isActive && width < 500) {
			// hide camera button on narrow displays
			getActionBarManager().setCamera(false);
		}
	}

	/**
	 * Boolean.parseBoolean yields false for a missing (null) preference or any text other than
	 * "true" in any letter case.
	 */
	protected boolean isSignedIn() {

		return Boolean.parseBoolean(PrefsHelper.loadPref(this, "SIGNEDIN"));
	}

	@Override
	public void onCameraClick() {
		startCamera();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KeyLockDisabler.disableKeyLock(getWindow(), this);

		secureModeManager	= new SecureModeManager(this);
		secureModeManager.disableNotificationBarIfSecureModeIsEnabled(getWindow());
		dataServiceProvider.onCreate(savedInstanceState);
		setStatusBarColor();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = DialogRotator.getInstance(this).onCreateDialog(id);

		if (dialog != null) {
			return dialog;
		}

		dialog = NavigationErrorDialogChooser.getDialog(this, id);
		if (dialog != null) {
			return dialog;
		}

		switch (id) {

			case PLACE_DELETE_NOT_POSSIBLE_DIALOG_ID:
				dialog = TextDialog.get(this, getString(R.string.place_delete_not_possible_title), getString(R.string.place_delete_not_possible_desc),
						getString(R.string.lbl_ok));
				return dialog;

			// Both logout ids share this non-cancelable dialog and differ only in the message; OK
			// dismisses it and goes home, closing the dashboard.
			case MAX_WORKTIME_REACHED_DIALOG_ID:
			case USER_ALREADY_LOGGED_OFF:

				String msg = getString(R.string.lbl_alert_logout_automatically);
				if (id == USER_ALREADY_LOGGED_OFF) {
					msg = getString(R.string.lbl_alert_already_logged_out);
				}
				AlertDialog.Builder builder = new CustomAlertDialogBuilder(this);
				builder.setTitle(R.string.lbl_alert_logout_title);
				builder.setMessage(msg).setCancelable(false)
						.setPositiveButton(getString(R.string.lbl_ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dismissDialogSafely(MAX_WORKTIME_REACHED_DIALOG_ID);
								UiHelper.goHomeAndCloseDashboard(AbstractDataServiceClient.this);
							}
						});
				dialog = builder.create();
				return dialog;
		}

		if (AppUpdateDialoge.isMatchingDialogId(id)) {
			return AppUpdateDialoge.getInstance(this, Boolean.FALSE).onCreateDialog(id);
		}
		else {
			dialog = super.onCreateDialog(id);
			return dialog;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);

		initCamera();

		return result;
	}

	@Override
	public void onDestroy() {

		// The provider is disconnected before its own onDestroy runs, and both happen before
		// super.onDestroy.
		dataServiceProvider.disconnect();
		dataServiceProvider.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onHomeClick() {

		UiHelper.goHome(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key when secure mode disables it, so the framework default
		// never runs; the long-press and multiple variants below use the same rule.
		if (getSecureModeManager().isKeyDisabled(keyCode, true))
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {

		if (getSecureModeManager().isKeyDisabled(keyCode, true))
			return true;
		else
			return super.onKeyLongPress(keyCode, event);
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {

		if (getSecureModeManager().isKeyDisabled(keyCode, true))
			return true;
		else
			return super.onKeyMultiple(keyCode, repeatCount, event);
	}

	@Override
	public void onNavigationClick() {
		startNavi();
	}

	@Override
	public void onRefreshClick() {
		// Asks the data service to run its communication cycle now instead of waiting.
		dataServiceProvider.ProcessBundle(new TriggerCommunicationServiceProcessBundle().buildBundle());

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Title and brightness are re-applied on every resume, so changes made while the screen
		// was hidden show up on return; the key lock is disabled again as well.
		setActionBarTitle();
		updateScreenBrightness();
		KeyLockDisabler.disableKeyLock(getWindow(), this);
	}

	public void process(Bundle bundle) {
		dataServiceProvider.ProcessBundle(bundle);
	}

	@Override
	public void sendGetBundle(Bundle bundle) {
		get(bundle);
	}

	@Override
	public void sendProcessBundle(Bundle bundle) {
		process(bundle);
	}

	/**
	 * Both helpers do nothing when the layout has no placeholder view, so screens without one may
	 * call them.
	 */
	protected void setNoElementToShowText(int textId) {
		TextView list = (TextView) findViewById(R.id.no_element_available_text_view);

		if (list != null) {
			list.setText(textId);
		}
	}

	protected void setNoElementToShowVisibility(int visibility) {
		TextView list = (TextView) findViewById(R.id.no_element_available_text_view);

		if (list != null) {
			list.setVisibility(visibility);
		}
	}

	/**
	 * Navigation and block replies are shown only by the activity that has window focus, so
	 * activities lower in the stack ignore them.
	 */
	protected boolean showNavigationResponses() {

		LogEx.v("Block: responses? " + this);

		return hasWindowFocus();
	}

	/**
	 * With no driving-block preference the activity starts at once. Otherwise the service is asked
	 * and the start is deferred until the IsModuleCurrentlyBlockedBundle reply reaches
	 * infoGetBundleVisitor.
	 */
	protected void startActivityIfNotBlockedBecauseDriving(String className) {

		if (PrefsHelper.isPrefEmpty(this, "BLOCKED_MODULES_WHILE_DRIVING")) {
			startActivityByClassName(className);
		}
		else {
			IsModuleCurrentlyBlockedBundle blockBundle = new IsModuleCurrentlyBlockedBundle(
					className);
			get(blockBundle.buildBundle());
		}
	}

	public void startCamera() {

		startActivityIfNotBlockedBecauseDriving(CameraActivity.class.getName());
	}

	public void startNavi() {

		dataServiceProvider.ProcessBundle(new NavigateProcessBundle().buildBundle());
	}

	protected abstract String getActionBarTitle();

	@Override
	public abstract List<DataType> getDataTypes();

	@Override
	public abstract IGetBundleVisitor getGetBundleVisitor();

	/**
	 * Handles the block query sent by startActivityIfNotBlockedBecauseDriving. If the module is
	 * blocked it shows a not-allowed dialog; if not, it starts the named action when one is set,
	 * else the class. Nothing happens without window focus.
	 */
	private final IGetBundleVisitor infoGetBundleVisitor = new AbstractGetBundleVistor() {
		@Override
		public void visit(IsModuleCurrentlyBlockedBundle bundle) {
			if (showNavigationResponses()) {
				if (bundle.isBlocked()) {
					ObvitixTextDialogFragment
							.newInstance(getString(R.string.lbl_not_allowed), getString(R.string.lbl_not_allowed_while_driving), getString(R.string.lbl_ok),
									null).show(getSupportFragmentManager(), "NotAllowedWhileDrivingDialog");
				}
				else {
					LogEx.v("notBlocked => start " + bundle.getClassToStart());
					if (bundle.getActionToStart() != null) {
						startActionByName(bundle.getActionToStart());
					}
					else {
						startActivityByClassName(bundle.getClassToStart());
					}
				}
			}
		}
	};

	private final IProcessBundleVisitor infoProcessBundleVisitor = new AbstractProcessBundleVistor() {
		// Builds the address part of the not-found message, skipping each null part. With street
		// "S", house number "1", nation "N", ZIP "Z" and city "C" the result is "\n\nS 1\nN-Z C ".
		// The house number is printed only when a street is present.
		private String getErrorAdressString(INavigationDestinationWithNotFoundReason dest) {
			String singleAdressLine = "\n\n";

			if (dest.getStreet() != null) {
				singleAdressLine += (dest.getStreet() + " ");
				if (dest.getHouseNr() != null) {
					singleAdressLine += dest.getHouseNr();
				}
				singleAdressLine+=("\n");
			}

			if (dest.getNation() != null) {
				singleAdressLine=(singleAdressLine + dest.getNation() + "-");
			}
			if (dest.getZIP() != null) {
				singleAdressLine += dest.getZIP() + " ";
			}
			if (dest.getCity() != null) {
				singleAdressLine += dest.getCity() + " ";
			}

			return singleAdressLine;
		}

		// Shows a progress bar that counts down from 30 once per second and calls the listener at
		// zero or when the OK button is pressed; the cancel button only stops the countdown and
		// closes the dialog.
		private void showDialogWithTimeout(IOnTimeoutFinishedOrNegativeClickedListener timeoutFinishedListener, int titleStringId, int descriptionStringId) {
			// start a dialog and start a timer
			final ProgressDialog dialog = new ProgressDialog(AbstractDataServiceClient.this);
			dialog.setTitle(getString(titleStringId));
			// The same 30 is put into the text so the shown seconds match the bar's starting
			// value.
			dialog.setMessage(MessageFormatWithQuoteEscaping.format(getString(descriptionStringId), 30));

			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			dialog.setMax(30);
			final Runnable updateRunnable = new Runnable() {
				@Override
				public void run() {
					// Each tick lowers progress by one: 30 becomes 29 after the first second, and
					// the thirtieth tick reaches 0, dismisses the dialog and fires the listener.
					// Until then the runnable reposts itself every 1000 ms.
					dialog.setProgress(dialog.getProgress() - 1);

					if (dialog.getProgress() <= 0) {
						try {
							// A dismiss that throws, for example because the window is already
							// gone, is logged so the listener still runs.
							dialog.dismiss();
						} catch (Exception e) {
							LogEx.e(e);
						}
						timeoutFinishedListener.onTimeoutFinishedOrNegativeClicked();

					} else {
						handler.postDelayed(this, 1000);
					}
				}
			};

			dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.lbl_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					handler.removeCallbacks(updateRunnable);
					dialog.dismiss();
				}
			});

			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.lbl_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					handler.removeCallbacks(updateRunnable);
					dialog.dismiss();
					timeoutFinishedListener.onTimeoutFinishedOrNegativeClicked();
				}
			});

			dialog.show();

			MediaPlayerHelper.playSound(R.raw.tejat_new, AbstractDataServiceClient.this);

			// Progress is set only after show and right before the first tick is posted, so the
			// countdown starts from the full bar.
			dialog.setProgress(30);

			handler.postDelayed(updateRunnable, 1000);
		}

		// Checks text-to-speech with a short-lived helper that is shut down once init finishes. If
		// the engine is available, a rotated dialog offers to read the message aloud; otherwise a
		// toast is shown. Any exception is only logged.
		public void showTextMessageTTSDialoge(IncomingTextMessageBundle bundle) {
			try {
				final AbstractTextMessage msg = (AbstractTextMessage)bundle.getMsg();
				final TextToSpeachHelper helper=new TextToSpeachHelper(AbstractDataServiceClient.this);
				helper.init();
				helper.register(new ITextToSpeachInitListener() {

					@Override
					public void OnInitFinished() {
						if(helper.isAvailable()) {
							helper.shutdown();
							DialogRotator.getInstance(AbstractDataServiceClient.this).showDialoge(new IDialogCreator() {

								@Override
								public int getDialogId() {
									// The dialog id comes from the message id plus 37, narrowed
									// from long to int, so each message gets its own rotated
									// dialog.
									return (int) (msg.getID() + 37L);
								}

								@Override
								public Dialog create(Activity activity) {
									try {
										final CustomAlertDialog builder = new CustomAlertDialog(activity);
										// Each created dialog gets its own speech helper, separate
										// from the availability check above. Reading aloud cancels
										// the incoming-message notification first and then
										// dismisses the dialog; a cancel shuts the helper down.
										final TextToSpeachHelper helper = new TextToSpeachHelper(activity);
										helper.init();
										final View.OnClickListener readClickListener = new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												process(new NotificationCancelProcessBundle(R.id.notification_incoming_msg_id).buildBundle());
												msg.readByTextToSpeech(helper, AbstractDataServiceClient.this);
												builder.dismiss();
											}
										};
										builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
											@Override
											public void onCancel(DialogInterface dialog) { //cancelled by back-key or touch outside
												LogEx.e("TTS Dialog cancelled");
												helper.shutdown();
											}
										});

										return builder.getCustomDialog(R.layout.layout_read_textmessage_dialog,
												R.id.btn_read_textmessage_dialog_yes, readClickListener, 60000);
									} catch (Exception e) {
										LogEx.e("Exception: ", e);
									}
									// Reached only after an exception while building; the rotator
									// receives null.
									return null;
								}
							});
						}
						else {
							Toast.makeText(getContext(), "Kein TTS installiert", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
			catch (Exception e) {
				LogEx.e(e);
			}
		}

		@Override
		public void visit(TourVersionDowngradeExceptionProcessBundle bundle) {
		}

		@Override
		public void visit(ScreenBrightnessChangeProcessBundle bundle) {
			// Applies the new brightness first, then calls the hook that subclasses may override.
			updateScreenBrightness();
			onScreenBrightnessChangedByService();
		}

		@Override
		public void visit(NavigateErrorProcessBundle bundle) {
			// Only the focused activity shows the error; failures while choosing or showing the
			// dialog are logged and dropped.
			if (showNavigationResponses()) {
				try {
					NavigationErrorDialogChooser.showNavigationErrorDialog(AbstractDataServiceClient.this, bundle.getError());
				} catch (Exception e) {
					LogEx.e(e);
				}
			}
		}

		@Override
		public void visit(NavigateDestinationNotFoundProcessBundle bundle) {
			if (showNavigationResponses()) {
				// Shown through the rotator under the fixed id 476, so the dialog can be built
				// again for whichever activity it is attached to.
				DialogRotator.getInstance(AbstractDataServiceClient.this).showDialoge(new IDialogCreator() {
					@Override
					public int getDialogId() {
						return 476;
					}

					@Override
					public Dialog create(Activity activity) {

						try {
							INavigationDestinationWithNotFoundReason dest = bundle.getDestination();
							AlertDialog.Builder builder = new CustomAlertDialogBuilder(
									AbstractDataServiceClient.this);

							builder.setTitle(getString(R.string.navi_destination_not_found_title));
							builder.setIcon(CompanyBrandingHelper.getBrandingIcon(AbstractDataServiceClient.this));
							// The message is: part one, the translated not-found reason, a blank
							// line, part two, then the address block from getErrorAdressString.
							String NavigationNotFoundErrorMsg = getString(R.string.navi_destination_not_found_msg_part1) + " " +
									NavigationDestinationNotFoundErrorMsgTranslator.translate(
											dest.getDestinationNotFoundReason(),
											AbstractDataServiceClient.this)
									+ "\n\n"
									+ getString(R.string.navi_destination_not_found_msg_part2) + getErrorAdressString(dest);
							builder.setMessage(NavigationNotFoundErrorMsg);
							builder.setCancelable(false)
									.setPositiveButton(getString(R.string.navi_destination_not_found_btt_start_navi),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int id) {
													// Takes the activity currently held by the rotator
													// instead of this one, since the dialog may have
													// been rebuilt elsewhere; nothing starts if there is
													// none.
													Activity a = DialogRotator.getInstance().getActivity();
													if (a!=null) ((AbstractDataServiceClient) a).startNavi();
													dialog.cancel();
												}
											})
									.setNegativeButton(getString(R.string.navi_destination_not_found_btt_cancel),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int id) {
													dialog.cancel();
												}
											});
							LogEx.v("NavigateDestinationNotFoundProcessBundle Create Dialoge Finshed");
							return builder.create();

						} catch (Exception e) {
							LogEx.e("Exception", e);
						}

						return null;
					}
				});
			}
		}

		@Override
		public void visit(MaxWorkTimeReachedProcessBundle bundle) {
			LogEx.v("Automatic Logoff: MaxWorkTimeReachedProcessBundle visited "+AbstractDataServiceClient.this.getClass());
			// A finishing activity does not show the dialog.
			if (!isFinishing()) {
				showDialog(MAX_WORKTIME_REACHED_DIALOG_ID);
			}
		}

		@Override
		public void visit(AutomaticRebootProcessBundle bundle) {
			// After the countdown or a press of OK, a restart command is sent through Knox.
			showDialogWithTimeout(() -> KnoxCommandExecutor.executeCommand(new KnoxRestartCommand("AutomaticRebootProcessBundle", false)),
					R.string.knox_auto_reboot_title, R.string.knox_auto_reboot_text);
		}

		@Override
		public void visit(AutomaticLogoutProcessBundle bundle) {

			// Only a focused activity reacts. A finished single tour gets a plain dialog whose OK
			// goes home and closes the dashboard. Any other reason goes through the countdown
			// dialog, which logs off with that reason.
			if (hasWindowFocus()) {
				if(bundle.getLogOutReason()== LogOutReason.SINGLE_TOUR_FINISHED) {

					final ObvitixTextDialogFragment dialog=ObvitixTextDialogFragment
							.newInstance(
									getString(R.string.logout_via_tour_finished_title),
									getStringWithBranding(R.string.logout_via_tour_finished_text),
									getString(R.string.ok), null, Boolean.FALSE, null);

					dialog.setStaticOnPositiveClickListener((dialog1, which) -> UiHelper.goHomeAndCloseDashboard(AbstractDataServiceClient.this));

					dialog.show(getSupportFragmentManager(), "SingleTourLogoutDialog");
				} else {

					showDialogWithTimeout(() -> UiHelper.goHomeAndLogOffAndCloseDashboard(AbstractDataServiceClient.this, bundle.getLogOutReason()),
							R.string.automatic_logoff_dialog_title, R.string.automatic_logoff_dialog_desc);
				}
			}
		}

		@Override
		public void visit(IncomingTextMessageBundle bundle) {
			// The read-aloud offer needs four things: the bundle is an incoming text message, the
			// window has focus, no startup or logout actions are pending, and the text-to-speech
			// preference is on.
			if (bundle.dataType== DataType.INCOMINGTEXTMSG && hasWindowFocus()
					&& !ActionChooser.arePendingStartupOrLogoutActions(AbstractDataServiceClient.this)
					&& PrefsHelper.loadBooleanPref(AbstractDataServiceClient.this, "TEXTMESSAGE_TEXT_TO_SPEECH_ENABLED")) {
				showTextMessageTTSDialoge(bundle);
			}
		}
	};

	@Override
	public abstract IProcessBundleVisitor getGetProcessVisitor();

	/**
	 * Final so that every subclass shares these handlers; subclass-specific handling comes from
	 * getGetBundleVisitor and getGetProcessVisitor instead.
	 */
	@Override
	public final IGetBundleVisitor getGetInfoBundleVisitor() {
		return infoGetBundleVisitor;
	}

	@Override
	public final IProcessBundleVisitor getInfoProcessVisitor() {
		return infoProcessBundleVisitor;
	}

	protected SecureModeManager getSecureModeManager() {

		return secureModeManager;
	}

	/**
	 * Empty hook that runs after updateScreenBrightness when the service reports a brightness
	 * change.
	 */
	protected void onScreenBrightnessChangedByService() {}

	/**
	 * Preferences and storage are loaded in doInBackground, and the result is applied to the
	 * window in onPostExecute.
	 */
	protected void updateScreenBrightness() {
		ScreenBrightnessUpdateAsyncTask task = new ScreenBrightnessUpdateAsyncTask();
		task.executeOnThreadPool(0);
	}

	@Override
	public boolean onSearchRequested() {
		return false;
	}

	protected void setActionBarTitle(String actionBarTitle) {

		// The manager can be null, in which case the title is skipped.
		if (getActionBarManager() != null) {
			getActionBarManager().setTitle(this, actionBarTitle);
		}
	}

	/**
	 * Called when a timeout dialog's countdown reaches zero or its OK button is pressed.
	 */
	private interface IOnTimeoutFinishedOrNegativeClickedListener {
		void onTimeoutFinishedOrNegativeClicked();
	}

	private class ScreenBrightnessUpdateAsyncTask extends ThreadPoolAsyncTask<Integer, Integer, ScreenBrightnessStorage> {

		@Override
		protected ScreenBrightnessStorage doInBackground(Integer... voids) {

			// Returns null when the app does not control brightness, so onPostExecute leaves the
			// window and dark mode unchanged.
			if (PrefsHelper.loadBooleanPref(ExtendedObvitixApplication.getAppContext(), "SCREEN_BRIGHTNESS_REGULATED_BY_OBVITIX_APP")) {

				ScreenBrightnessStorage storage = new ScreenBrightnessStorage(AbstractDataServiceClient.this);

				storage.load();

				return storage;
			}
			else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(ScreenBrightnessStorage storage) {

			if (storage != null) {
				// Applies the stored active mode to this window, then sets dark mode from the same
				// storage.
				storage.getActiveMode().setToCurrentWindow(AbstractDataServiceClient.this);
				DarkModeHelper.setDarkModeFromObvitixDayNightMode(storage);
			}
		}
	}

}
