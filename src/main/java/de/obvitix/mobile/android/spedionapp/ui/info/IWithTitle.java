/*
 * Provides a display title, resolved through the given context.
 */
package de.obvitix.mobile.android.spedionapp.ui.info;

import android.content.ContextWrapper;

public interface IWithTitle {
    String getTitle(ContextWrapper context);
}
