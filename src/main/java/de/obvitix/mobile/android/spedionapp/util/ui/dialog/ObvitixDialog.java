/*
 * Base dialog that puts a title and a branding icon into whichever layout is set as content, and
 * blocks cancelling by touching outside. Each setContentView overload and setTitle reapply the
 * stored title to the layout's title view when it exists. setDescText then either merges a short
 * description into the title or shows it in its own text view. Subclasses must set the content
 * view before calling setDescText.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;

public abstract class ObvitixDialog extends AppCompatDialog {

    /**
     * A description is merged into the title only when the combined length stays below this.
     */
    private static final int MAXIMUM_LENGTH_OF_TITLE = 30;
    /**
     * String copy of the last title set, read by updateTitle and setDescText.
     */
    private String title;
    protected final Context context;

    public ObvitixDialog(Context mContext, String title) {
        super(mContext);
        setTitle(title);
        this.setCanceledOnTouchOutside(false);
        this.context = mContext;
    }

    private void setIcon() {
        ImageView imageView = findViewById(R.id.tv_dialog_title_logo);
        if (imageView != null) {
            // The icon resource comes from the branding helper, so it follows the active company
            // theme.
            Integer obvitixLogo = CompanyBrandingHelper.getBrandingIcon(new ContextWrapper(context));
            imageView.setImageResource(obvitixLogo);
        }
    }

    /**
     * A missing title view is skipped, so layouts without one still work.
     */
    private void updateTitle() {
        TextView textViewObj;
        textViewObj = findViewById(R.id.tv_dialog_title);
        if (textViewObj != null) {
            textViewObj.setText(title);
        }
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        updateTitle();
        setIcon();
    }

    protected void setDescText(String desc) {
        TextView textViewObj = findViewById(R.id.tv_dialog_desc);

        if (textViewObj == null) {
            // A missing description view is logged as an error without throwing, and the
            // description is then dropped.
            RuntimeException runtimeException = new RuntimeException("Textview tv_dialog_desc not found. Did you call setContentView and include layout_include_dialog_description in xml?");
            LogEx.e(runtimeException);
            return;
        }

        if (desc == null || desc.length() <= 0) {
            textViewObj.setVisibility(View.GONE);
        } else {
            // For example, title "Order" (5) and description "Pickup" (6) total 11, which is below
            // 30. The title becomes "Order - Pickup" and the description view is hidden. Because
            // setTitle stores the merged text, another call with a description appends to it
            // again.
            if ((desc.length() + title.length()) < MAXIMUM_LENGTH_OF_TITLE) {
                setTitle(title + " - " + desc);
                textViewObj.setVisibility(View.GONE);
            } else {
                textViewObj.setText(desc);
                textViewObj.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // String concatenation turns a null title into the text "null".
        this.title = title + "";
        updateTitle();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        updateTitle();
        setIcon();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        updateTitle();
        setIcon();
    }

}
