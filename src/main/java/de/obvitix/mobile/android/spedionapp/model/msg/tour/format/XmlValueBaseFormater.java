/*
 * Fills placeholders in a message template with values fetched by XML attribute name. A
 * placeholder looks like {name}, made of word characters and dots. An optional block wraps a
 * placeholder in square brackets, as in [Ref: {ref}], and disappears entirely when its value is
 * null or blank. Both entry points run the bracketed pass first, then the plain pass, then turn
 * literal backslash-n sequences into line breaks. formatOnlyOnValue also returns an empty string
 * when the shared counter saw no non-empty, non-zero value.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.format;

import android.content.Context;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XmlValueBaseFormater {
	/**
	 * Matches a placeholder such as {order.ref}; an empty {} also matches and is looked up with an
	 * empty name.
	 */
	private static final Pattern variablePattern = Pattern
			.compile("\\{[\\w\\.]*\\}");

	/**
	 * Group 1 is the whole bracketed block and group 2 is its placeholder; each optional newline
	 * lets the block break once after the opening bracket and once after the placeholder.
	 */
	private static final Pattern nullableVariablePattern = Pattern
			.compile("(\\[\n?.*?(\\{[\\w\\.]*\\})\n?.*?\\])");

	public static String format(IValueByXmlAttributeNameSelector xmlRelector,
			String msg, Context context) {
		XmlValueBaseFormaterCounter counter = new XmlValueBaseFormaterCounter();

		// Bracketed blocks must be resolved first, otherwise the plain pass would fill their
		// placeholders and the blocks, no longer matching, would keep their brackets.
		msg = insertNullableValues(xmlRelector, msg, context, counter);
		msg = insertVariableValues(xmlRelector, msg, context, counter);

		if (msg != null) {
			// Turns the two-character sequence backslash-n from the template into a real line
			// break.
			msg = msg.replace("\\n", "\n");
		}
		return msg;
	}

	public static String formatOnlyOnValue(
			IValueByXmlAttributeNameSelector xmlRelector, String msg,
			ContextWrapper context) {
		XmlValueBaseFormaterCounter counter = new XmlValueBaseFormaterCounter();
		msg = insertNullableValues(xmlRelector, msg, context, counter);
		msg = insertVariableValues(xmlRelector, msg, context, counter);

		// Zero means every looked-up value was null, empty, 0, 0.0 or "0"; a template whose only
		// {weight} resolves to 0 yields "".
		if (counter.getNrOfNonNullValues() == 0) {
			LogEx.v("all values are null or 0 => return empty String");
			return "";
		}

		if (msg != null) {
			msg = msg.replace("\\n", "\n");
		}
		return msg;
	}

	private static Object getVariableValue(
			IValueByXmlAttributeNameSelector xmlRelector, String var,
			Context context) {

		// Strips the braces, so {order.ref} is looked up as order.ref.
		String varts = var.replace("{", "").replace("}", "");
		Object val = xmlRelector.getValueByXmlAttributeName(varts, context);
		return val;
	}

	private static String insertNullableValues(
			IValueByXmlAttributeNameSelector xmlRelector, String msg,
			Context context, XmlValueBaseFormaterCounter counter) {
		Matcher matcher = nullableVariablePattern.matcher(msg);

		// The matcher keeps scanning the original template while msg is rewritten, and each find
		// looks the value up and feeds the counter again, even for a repeated block already
		// replaced.
		while (matcher.find()) {
			String nullableBlock = matcher.group(1);
			String var = matcher.group(2);
			Object val = getVariableValue(xmlRelector, var, context);
			counter.checkValue(val);

			if (val == null || val.toString().trim().equals("")) {
				msg = msg.replace(nullableBlock, "");
			} else {
				// Keeps the block's text but drops its brackets; with ref set to 42, [Ref: {ref}]
				// becomes Ref: 42 after the next step.
				msg = msg.replace(nullableBlock, nullableBlock.replace("[", "")
						.replace("]", ""));
				// Replaces the placeholder everywhere in msg, so the same name outside the block
				// is filled here too.
				msg = msg.replace(var, val.toString());
			}
		}
		return msg;
	}

	private static String insertVariableValues(
			IValueByXmlAttributeNameSelector xmlRelector, String msg,
			Context context, XmlValueBaseFormaterCounter counter) {
		Matcher matcher = variablePattern.matcher(msg);
		String var;

		while (matcher.find()) {
			var = matcher.group();
			Object val = getVariableValue(xmlRelector, var, context);
			counter.checkValue(val);
			// A null value becomes an empty string.
			msg = msg.replace(var, val != null ? val.toString()
					: "");
		}
		return msg;
	}

}
