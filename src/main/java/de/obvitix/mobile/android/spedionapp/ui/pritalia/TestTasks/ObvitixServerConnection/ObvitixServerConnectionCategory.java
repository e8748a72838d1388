/*
 * Puts the single server connection check in its own category with its own title and description;
 * the test, and its request, are created when this category is constructed.
 */
package de.obvitix.mobile.android.spedionapp.ui.pritalia.TestTasks.ObvitixServerConnection;

import android.app.Activity;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractWorkShopTestCategory;

public class ObvitixServerConnectionCategory extends AbstractWorkShopTestCategory
{
    private static final long serialVersionUID = 5239315468512559922L;

    public ObvitixServerConnectionCategory(Activity activity)
    {
        super(R.string.lbl_pritalia_test_obvitix_server_connection_title, R.string.lbl_pritalia_test_obvitix_server_connection_desc, activity);
        
        addTest(new ObvitixServerConnectionTest(R.string.lbl_pritalia_test_obvitix_server_connection, activity));
    }
}
