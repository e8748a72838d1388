/*
 * Callback receiving each file just before a count-limited cleanup deletes it.
 */
package de.obvitix.mobile.android.base.util.file;

import java.io.File;

public interface IOnFileDeleteListener {
    void onDelete(File file);
}
