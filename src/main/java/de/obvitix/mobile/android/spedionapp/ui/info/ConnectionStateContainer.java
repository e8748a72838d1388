/*
 * Custom row view that shows one connection state as branded text and an icon, and opens a
 * configured help activity when its container is tapped. Child views are bound in onFinishInflate,
 * so setValue needs the view to have been inflated from its layout first.
 */
package de.obvitix.mobile.android.spedionapp.ui.info;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import de.obvitix.mobile.android.spedionapp.databinding.LayoutIncludeConnectionStateContainerBinding;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;

public class ConnectionStateContainer extends LinearLayout {

    public Class<?> helpClass;

    LayoutIncludeConnectionStateContainerBinding binding;

    public ConnectionStateContainer(Context context) {
        super(context);
    }

    public ConnectionStateContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConnectionStateContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        binding = LayoutIncludeConnectionStateContainerBinding.bind(this);

        // Only the connectionOkContainer child reacts to taps.
        binding.connectionOkContainer.setOnClickListener(this::onHelpClick);
    }

    public void onHelpClick(View v) {
        // With no help class set, a tap does nothing.
        if (helpClass != null) {
            getContext().startActivity(new Intent(getContext(), helpClass));
        }
    }

    public void setHelpClass(Class<?> helpClass) {
        this.helpClass = helpClass;
    }

    /**
     * label is a string resource ID that goes through app-name branding; icon is a drawable
     * resource ID.
     */
    public void setValue(int label, int icon) {
        binding.connectionText.setText(CompanyBrandingHelper.replaceAppName(new ContextWrapper(getContext()), label));
        binding.connectionIcon.setImageResource(icon);
    }
}
