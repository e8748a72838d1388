/*
 * A category built from the info title string and the manual remote download description string,
 * resolved through the given context. Its constructor adds no tests.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;

public class ManualDownloadInfoTestCategory extends AbstractWorkShopTestCategory {

    private static final long serialVersionUID = -819471234870035949L;

    public ManualDownloadInfoTestCategory(ContextWrapper cw) {
        super(R.string.info, R.string.manual_remote_download_desc, cw);
    }
}
