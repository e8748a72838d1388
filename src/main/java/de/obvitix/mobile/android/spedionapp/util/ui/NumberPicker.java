/*
 * A digit picker built in code from a minus button, a value TextView and a plus button, with the
 * number held in the Integer field value and mirrored into the text. Clicks step by one, wrapping
 * between 0 and 9; a long press sets a flag and starts a RepetetiveUpdater that keeps stepping
 * every 50 ms on the Handler until the touch listener sees ACTION_UP and clears the flag.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;

public class NumberPicker extends LinearLayout {

	private final long REPEAT_DELAY = 50;

	/**
	 * MINIMUM and MAXIMUM bound the wrap-around range, so stepping down from 0 gives 9 and
	 * stepping up from 9 gives 0.
	 */
	private final int MINIMUM = 0;

	private final int MAXIMUM = 9;

	private final Handler repeatUpdateHandler = new Handler();

	/**
	 * Set by a long press and cleared on ACTION_UP; RepetetiveUpdater keeps stepping only while
	 * one of the two flags is true.
	 */
	private boolean autoIncrement = false;

	private boolean autoDecrement = false;

	public TextView valueText;

	Button decrement;

	Button increment;

	public Integer value;

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);

		
		// The picker's own layout params use wrap content, centered, with 2 pixel side margins,
		// while layoutItems gives every child the same size from the dimension resources.
		LayoutParams layoutConterner = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutConterner.gravity = Gravity.CENTER;
		layoutConterner.setMargins(2, 0, 2, 0);
		this.setLayoutParams(layoutConterner);

		LayoutParams layoutItems = new LayoutParams(
				(int) context.getResources().getDimension(R.dimen.number_picker_width),
				(int) context.getResources().getDimension(R.dimen.number_picker_hight));
		layoutItems.gravity = Gravity.CENTER;

		initDecrementButton(context);
		initValueEditText(context);
		initIncrementButton(context);

		// getOrientation reflects the orientation attribute already read by the super constructor,
		// so a vertical picker lists minus, value, plus from top to bottom and a horizontal one
		// plus, value, minus from left to right.
		if (this.getOrientation() == LinearLayout.VERTICAL) {
			this.addView(decrement, layoutItems);
			this.addView(valueText, layoutItems);
			this.addView(increment, layoutItems);
		} else {
			this.addView(increment, layoutItems);
			this.addView(valueText, layoutItems);
			this.addView(decrement, layoutItems);
		}
	}

	private void initDecrementButton(Context context) {

		decrement = new Button(context);
		decrement.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
				.getDimension(R.dimen.text_size_extra_large));
		decrement.setText("-");
		decrement.setTextColor(context.getResources().getColor(DarkModeHelper.getColorRessourceIdFromAttribute(context, R.attr.darkGrayOnBackground)));
		decrement.setGravity(Gravity.CENTER);

		decrement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				decrement();
			}
		});
		decrement.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				autoDecrement = true;
				repeatUpdateHandler.post(new RepetetiveUpdater());
				return false;
			}
		});

		// Returns false so click and long click handling still get the event; it only clears the
		// repeat flag on release.
		decrement.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if ((event.getAction() == MotionEvent.ACTION_UP)
						&& autoDecrement) {
					autoDecrement = false;
				}
				return false;
			}
		});
	}

	private void initIncrementButton(Context context) {
		increment = new Button(context);
		increment.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
				.getDimension(R.dimen.text_size_extra_large));
		increment.setTextColor(context.getResources().getColor(DarkModeHelper.getColorRessourceIdFromAttribute(context, R.attr.darkGrayOnBackground)));
		increment.setText("+");
		increment.setGravity(Gravity.CENTER);

		increment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				increment();
			}
		});
		increment.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				autoIncrement = true;
				repeatUpdateHandler.post(new RepetetiveUpdater());
				return false;
			}
		});

		increment.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if ((event.getAction() == MotionEvent.ACTION_UP)
						&& autoIncrement) {
					autoIncrement = false;
				}
				return false;
			}
		});
	}

	private void initValueEditText(Context context) {
		value = new Integer(0);
		valueText = new TextView(context);
		valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
				.getDimension(R.dimen.text_size_extra_large));
		valueText.setTextColor(context.getResources().getColor(DarkModeHelper.getColorRessourceIdFromAttribute(context, R.attr.darkGrayOnBackground)));
		valueText.setGravity(Gravity.CENTER);

		valueText.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The text is parsed on each key event; if it is not an integer, the previous
				// value is kept, and a parsed number is not bounded to 0..9 here.
				int tempValue = value;
				try {
					value = Integer.parseInt(((TextView) v).getText()
							.toString());
				} catch (NumberFormatException nfe) {
					value = tempValue;
				}
				return false;
			}
		});
		valueText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && v instanceof EditText) {
					((EditText) v).selectAll();
				}
			}
		});

		valueText.setGravity(Gravity.CENTER);
		valueText.setText(value.toString());
		valueText.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	/**
	 * Steps down by one and wraps 0 to 9; a negative value, which only the key listener could
	 * store, matches neither branch and stays as is.
	 */
	public void decrement() {
		if (value > MINIMUM) {
			valueText.setText((--value).toString());
		} else if (value == MINIMUM) {
			valueText.setText((value = MAXIMUM).toString());
		}
	}

	public int getValue() {
		return value;
	}

	/**
	 * Steps up by one and wraps 9 to 0; a value above 9 matches neither branch and stays as is.
	 */
	public void increment() {
		if (value < MAXIMUM) {
			valueText.setText((++value).toString());
		} else if (value == MAXIMUM) {
			valueText.setText((value = MINIMUM).toString());
		}

	}

	/**
	 * Values above 9 are clamped to 9, e.g. 12 shows 9; negative values are ignored and leave
	 * value and text unchanged.
	 */
	public void setValue(int val) {
		if (val > 9) {
			val = 9;
		}

		if (val >= 0) {
			value = val;
			valueText.setText(value.toString());
		}
	}

	/**
	 * Each run performs one step and posts a new instance after REPEAT_DELAY; when both flags are
	 * false it posts nothing, which ends the loop, and increment wins if both are set.
	 */
	class RepetetiveUpdater implements Runnable {
		@Override
		public void run() {
			if (autoIncrement) {
				increment();
				repeatUpdateHandler.postDelayed(new RepetetiveUpdater(),
						REPEAT_DELAY);
			} else if (autoDecrement) {
				decrement();
				repeatUpdateHandler.postDelayed(new RepetetiveUpdater(),
						REPEAT_DELAY);
			}
		}
	}
}
