/*
 * Fills a task header layout with the task's translated name, its next due date with the time left
 * until it, and a colored urgency marker. setTask drives three private setters. Each setter looks
 * up its child view by id on every call, so the layout inside this view must contain those ids.
 * The details activity calls setTask once a second, so the marker color and countdown stay
 * current.
 */
package de.obvitix.mobile.android.spedionapp.ui.task;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.task.Task;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.ui.marker.MarkerColor;
import de.obvitix.mobile.android.spedionapp.util.ui.marker.MarkerView;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.Date;

/********************** Task Header View *************************/

public class TaskHeaderView extends LinearLayout {

	/**
	 * Kept from either constructor for string lookups in setDueDate, so both constructors must set
	 * it.
	 */
	private Context context;

	public TaskHeaderView(Context context) {
		super(context);
		this.context = context;
	}

	private void setDueDate(Task task) {
		// show date and duration
		String dateString = context.getString(R.string.lbl_task_due_in) + " {0} ({1})";
		// {0} becomes the next due date formatted as "EE dd.MM HH:mm" and {1} the duration text.
		String dateDurationString = MessageFormatWithQuoteEscaping.format(dateString,
				DateUtilities.toString(task.getNextDueDate(), "EE dd.MM HH:mm"),
				task.getDurationUntilNextDueDateString(getContext()));
		TextView durrationView = (TextView) findViewById(R.id.task_due_date);
		durrationView.setText(dateDurationString);
	}

	/*************************************************************************************
	 * visualised Marker that shows different colours depending on the state of
	 * Tasks
	 ************************************************************************************/
	private void setMarker(Date firstDueTaskDate) {
		MarkerView marker = (MarkerView) findViewById(R.id.marker);
		// A past due date gives red and one under an hour away (3,600,000 ms) gives orange. For
		// example, a date 30 minutes ahead gives now + 3,600,000 > due, so orange. Otherwise it is
		// green.
		long currentTimeMillis = System.currentTimeMillis();
		// set color based on the first due date
		if (currentTimeMillis > firstDueTaskDate.getTime()) {
			marker.setColor(MarkerColor.RED);
		} else if (currentTimeMillis + (3600 * 1000) > firstDueTaskDate.getTime()) {
			marker.setColor(MarkerColor.ORANGE);
		} else {
			marker.setColor(MarkerColor.GREEN);
		}

	}

	private void setTitle(String name) {
		TextView task_ame = (TextView) findViewById(R.id.task_name);
		task_ame.setText(name);
	}

	/**
	 * fills the header information from task information
	 * 
	 * @param task
	 */
	public void setTask(Task task, LanguageTranslator translator) {
		setTitle(translator.translate(task.getDefinition().getName()));
		setDueDate(task);
		// The marker uses the first entry of the due date list, while the date text uses
		// getNextDueDate.
		setMarker(task.getDueDateList().getFirst());
	}

	/**
	 * Constructor used when the view is inflated from an XML layout.
	 */
	public TaskHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
}
