/*
 * Contract for a receiver that expands into concrete receivers once an Android context is
 * available.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.text.recievers;

import android.content.ContextWrapper;

import java.util.List;

public interface IConvertableMessageReceiver {
	List<AbstractMessageReceiver> convert(ContextWrapper context);
}
