/*
 * Base class of the help screens that explain a lost connection. onCreate sets the shared layout,
 * then fills the description, the OK and error examples, and the info and solution sections. Texts
 * come from the subclass's getResourcesProvider and the icons from CompanyBrandingHelper.
 * Subclasses supply only the provider and the action bar title.
 */
package de.obvitix.mobile.android.spedionapp.ui.info;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.TextWithHeaderView;

import java.util.List;

public abstract class NoConnectionInfoActivity extends AbstractDataServiceClient {
    /**
     * Each connection type has its own ID, so showing or removing one type's notification leaves
     * the others alone.
     */
    protected static final int NO_FMS_NOTIFICATION_ID = 23487912;
    protected static final int NO_GPS_NOTIFICATION_ID = 23487913;
    protected static final int NO_OBVITIX_CONNECT_NOTIFICATION_ID = 23487914;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and setDescription runs only after it, because
        // every view getter below looks its view up in this layout.
        setContentView(R.layout.layout_connection_info_activity);
        super.onCreate(savedInstanceState);
        disableAllActionbarButtons();
        setDescription();
    }

    /**
     * The provider is asked only here, once per creation, so the texts are not refreshed while the
     * screen stays open.
     */
    private void setDescription() {
        getDescriptionHeaderView().setText(getStringWithBranding(R.string.description_header));

        getConnectionOKIconView().setImageResource(CompanyBrandingHelper.getConnectionOKIcon(this));
        getConnectionOKTextView().setText(getResourcesProvider().getConnectionOkText());

        getConnectionErrorIconView().setImageResource(CompanyBrandingHelper.getConnectionErrorIcon(this));
        getConnectionErrorTextView().setText(getResourcesProvider().getConnectionErrorText());

        getInfoView().setTitle(getStringWithBranding(R.string.info_header));
        getInfoView().setText(getResourcesProvider().getInfoText());

        getSolutionView().setTitle(getStringWithBranding(R.string.help_header));
        getSolutionView().setText(getResourcesProvider().getHelpText());
    }

    /**
     * The OK and error examples reuse the same row layout, so each getter first finds the row
     * container and then its connection_icon or connection_text child.
     */
    protected ImageView getConnectionErrorIconView() {
        return findViewById(R.id.connection_info_error).findViewById(R.id.connection_icon);
    }

    protected TextView getConnectionErrorTextView() {
        return findViewById(R.id.connection_info_error).findViewById(R.id.connection_text);
    }

    protected ImageView getConnectionOKIconView() {
        return findViewById(R.id.connection_info_ok).findViewById(R.id.connection_icon);
    }

    protected TextView getConnectionOKTextView() {
        return findViewById(R.id.connection_info_ok).findViewById(R.id.connection_text);
    }

    protected TextView getDescriptionHeaderView() {
        return findViewById(R.id.description).findViewById(R.id.list_header_title);
    }

    protected TextWithHeaderView getInfoView() {
        return findViewById(R.id.info);
    }

    protected TextWithHeaderView getSolutionView() {
        return findViewById(R.id.solution);
    }

    @Override
    public void onDataServiceConnected() {

    }

    @Override
    public void onHomeClick() {
        // Without a sign-in the screen simply closes instead of following the base home route.
        if (isSignedIn()) {
            super.onHomeClick();
        } else {
            finish();
        }
    }

    @Override
    public List<DataType> getDataTypes() {
        return null;
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        return null;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return null;
    }

    /**
     * Called while onCreate runs, so a subclass must have its provider ready by then; a field
     * initializer meets this.
     */
    public abstract IConnectionInfoResourcesProvider getResourcesProvider();

}
