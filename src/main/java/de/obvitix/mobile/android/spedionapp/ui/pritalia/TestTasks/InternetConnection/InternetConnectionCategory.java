/*
 * Groups two reachability checks under the internet connection title and description, the update
 * URL first and then the fallback configuration URL. Each test calls its connection helper in its
 * constructor, so building the category starts both checks.
 */
package de.obvitix.mobile.android.spedionapp.ui.pritalia.TestTasks.InternetConnection;

import android.app.Activity;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractWorkShopTestCategory;

public class InternetConnectionCategory extends AbstractWorkShopTestCategory
{
    private static final long serialVersionUID = -2559186401477293951L;

    public InternetConnectionCategory(Activity activity)
    {
        super(R.string.lbl_pritalia_test_internet_connection_title, R.string.lbl_pritalia_test_internet_connection_desc, activity);

        addTest(new InternetConnectionObvitixUpdateTest(R.string.lbl_pritalia_test_internet_connection_obvitix_update, activity));
        addTest(new InternetConnectionAmazonTest(R.string.lbl_pritalia_test_internet_connection_amazon, activity));
    }
}
