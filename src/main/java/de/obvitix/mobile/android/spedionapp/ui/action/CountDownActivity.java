/*
 * Shows a waiting countdown for an action and returns OK or cancel to the caller. The intent
 * extras supply the start time, the required duration in milliseconds, the skippable flag, the
 * title and the texts, and they go into an activity-scoped CountDownViewModel. Its timer is
 * started, and two LiveData observers update the "now" and remaining-time rows on each tick and
 * change the info text once the countdown ends. The OK button is enabled at start if the countdown
 * is skippable, otherwise when it finishes. OK sets RESULT_OK and back sets RESULT_CANCELED, each
 * with an empty intent.
 */
package de.obvitix.mobile.android.spedionapp.ui.action;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutCountdownBinding;

import java.util.Date;

public class CountDownActivity extends AppCompatActivity {

	public static final String INTENT_EXTRA_INFO_TEXT = "INTENT_EXTRA_INFO_TEXT";
	public static final String INTENT_EXTRA_COUNT_DOWN_IS_FINISHED_TEXT = "INTENT_EXTRA_FINISH_TEXT";
	public static final String INTENT_EXTRA_START_TIME_OF_ACTION_DEFINITION = "INTENT_EXTRA_START_TIME_OF_ACTION";
	/**
	 * The duration is read with getLong, so a missing extra gives 0 and the countdown finishes at
	 * once.
	 */
	public static final String INTENT_EXTRA_TIME_UNTIL_PERMISSION_TO_CONTINUE = "INTENT_EXTRA_TIME_UNTIL_PERMISSION_TO_CONTINUE";
	public static final String INTENT_EXTRA_IS_COUNT_DOWN_SKIPABLE = "INTENT_EXTRA_IS_COUNT_DOWN_SKIPABLE";

	public static final String INTENT_EXTRA_TITLE = "INTENT_EXTRA_TITLE";

	private LayoutCountdownBinding binding;
	private Bundle bundle;
	private CountDownViewModel countDownViewModel;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = LayoutCountdownBinding.inflate(getLayoutInflater());
		View view = binding.getRoot();
		setContentView(view);

		bundle = getIntent().getExtras();
		// The ViewModel is tied to this activity through ViewModelProviders, so its LiveData and
		// settings outlive configuration changes.
		countDownViewModel = ViewModelProviders.of(this).get(CountDownViewModel.class);
		// The start time must be present, because every remaining-time calculation subtracts it
		// from the current time.
		countDownViewModel.setStartTime((Date) bundle
				.getSerializable(INTENT_EXTRA_START_TIME_OF_ACTION_DEFINITION));
		countDownViewModel
				.setConfigDurationUntilPermissionToContinue(bundle
						.getLong(INTENT_EXTRA_TIME_UNTIL_PERMISSION_TO_CONTINUE));
		countDownViewModel.setCountDownSkipable(bundle
				.getBoolean(INTENT_EXTRA_IS_COUNT_DOWN_SKIPABLE));
		binding.minimumDurationTextView.setText(getString(R.string.prescribed_duration_as_word)+
				" "+countDownViewModel.getConfigDurationUntilPermissionToContinueInFormattedAsString());
		binding.dateBeginTextView.setText(getText(R.string.begin_as_word)+
				" "+countDownViewModel.getStartTime().toLocaleString());
		binding.headerText.toolbar.setTitle(bundle
				.getString(INTENT_EXTRA_TITLE));
		countDownViewModel.addCountDownTimer();
		// Each tick redraws the current time and the remaining time; the observed value itself is
		// not used, since the ViewModel computes the remaining time again.
		countDownViewModel
				.onChangeRemainingWaitingTime()
				.observe(this,
						l -> {
							binding.dateCurrentlyTextView
									.setText(getText(R.string.now_as_word)+
											" "+new Date()
													.toLocaleString());
							binding.countDownTextView
									.setText(getString(R.string.remaining_time)+ " "
											+ countDownViewModel
													.getRemainingWaitingTimeInFormattedAsString());
						});
		// A skippable countdown can be confirmed before it ends.
		if (countDownViewModel.isCountDownSkipable()) {
			setDialogOkButtonClickable();
		}
		countDownViewModel
				.isCountDownFinished()
				.observe(this,
						bo -> {
							Boolean isCountDownFinished = (Boolean) bo;
							// While the countdown runs, the info text from the extras is shown.
							if (isCountDownFinished == false) {
								binding.infoTextView.setText(bundle
										.getString(INTENT_EXTRA_INFO_TEXT));
							} else {
								// When the countdown ends, the caller's finish text is used if it
								// was given, otherwise a default text.
								if (bundle
										.getString(INTENT_EXTRA_COUNT_DOWN_IS_FINISHED_TEXT) != null) {
									binding.infoTextView
											.setText(bundle
													.getString(INTENT_EXTRA_COUNT_DOWN_IS_FINISHED_TEXT));
								} else {
									binding.infoTextView
									.setText(getString(R.string.count_down_is_finished_text_default));
								}
								binding.dateCurrentlyTextView
										.setVisibility(View.GONE);
								binding.dateCurrentlyTextView
								.setText(getText(R.string.now_as_word)+
										" "+new Date()
												.toLocaleString());
								// Confirming is possible only from this point if the countdown was
								// not skippable.
								setDialogOkButtonClickable();
							}
						});

	}

	private void setDialogOkButtonClickable() {
		binding.btnDialogOk.setEnabled(true);
	}

	public void onOkButtonClicked(View view) {
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}

	public void onBackButtonClicked(View view) {
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		finish();
	}

}
