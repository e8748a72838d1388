/*
 * Shows a dialog that asks for a user name and a password, each in its own field, plus an optional
 * description. The OK button passes both current texts to every registered
 * OnUserPasswordDialogListener and then dismisses the dialog. The back button dismisses without
 * notifying anyone. clearUserPassword empties both fields so the same dialog can be shown again.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.OnUserPasswordDialogListener;

import java.util.ArrayList;

public class UserPasswordDialog extends ObvitixDialog {

	/**
	 * Listeners are notified in the order added; duplicates fire more than once.
	 */
	private final ArrayList<OnUserPasswordDialogListener> userPasswordDialogListener = new ArrayList<OnUserPasswordDialogListener>();

	public UserPasswordDialog(Context context, String title,
			String description, String user_hint, String password_hint) {

		super(context, title);
		setContentView(R.layout.layout_user_password_dialog);
		// A null or empty description leaves the description view with its layout-defined
		// visibility.
		setDescription(description);

		EditText user_text = (EditText) this
				.findViewById(R.id.et_dialog_user);
		user_text.setHint(user_hint);
		// Both fields start empty regardless of earlier content; only the hints come from the
		// caller.
		user_text.setText("");
		
		EditText password_text = (EditText) this
				.findViewById(R.id.et_dialog_password);
		password_text.setHint(password_hint);
		password_text.setText("");

		// Full-width window whose height follows its content.
		WindowManager.LayoutParams params = this.getWindow()
				.getAttributes();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		this.getWindow().setAttributes(params);

		Button okbutton = (Button) findViewById(R.id.btn_user_password_dialog_ok);
		okbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both values are read at click time and delivered before the dialog closes.
				informListeners(getUser(), getPassword());
				exit();
			}
		});
		
		Button backbutton = (Button) findViewById(R.id.btn_dialog_user_password_back);
		backbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes without calling any listener, so a cancel produces no callback.
				exit();
			}
		});
	}

	/**
	 * Resets both fields but not the hints or the description.
	 */
	public void clearUserPassword() {
		EditText user_text = (EditText) this
				.findViewById(R.id.et_dialog_user);

		user_text.setText("");
		
		EditText password_text = (EditText) this
				.findViewById(R.id.et_dialog_password);

		password_text.setText("");
	}
	
	protected void exit() {
		this.dismiss();
	}

	private String getPassword() {
		EditText editText = (EditText)findViewById(R.id.et_dialog_password);
		String res=editText.getText().toString();
		return res;	
	}

	private String getUser() {
		EditText editText = (EditText)findViewById(R.id.et_dialog_user);
		String res=editText.getText().toString();
		return res;	
	}

	private void informListeners(String pUser, String pPassword) {

		for (OnUserPasswordDialogListener listener : userPasswordDialogListener) {
			listener.onUserPasswordEdit(pUser, pPassword);
		}

	}

	public void setDescription(String description) {
		// Example: "" or null skips the update, while "Login required" sets the text and makes the
		// view visible.
		if (description != null && !description.equals("")) {
			TextView tv_desc = (TextView) this
					.findViewById(R.id.tv_dialog_desc);
			tv_desc.setText(description);
			tv_desc.setVisibility(View.VISIBLE);
		}

	}

	public void setOnUserPasswordDialogListener(OnUserPasswordDialogListener listener) {
		userPasswordDialogListener.add(listener);
	}

}
