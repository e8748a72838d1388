/*
 * Callback invoked with the File that was picked.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import java.io.File;

public interface IFilePickListener
{
    public void onFilePicked(
        File file);
}
