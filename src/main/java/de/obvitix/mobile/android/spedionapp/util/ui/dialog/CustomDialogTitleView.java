/*
 * Dialog title view inflated from a binding: the branding logo, a scrollable title and an optional
 * scrollable message. The message is only shown when non-empty, after passing through
 * ActionInput's translation and variable insertion. On configuration changes both text views
 * scroll back to the top. Only the three-argument constructor ever passes a message; the others
 * always hide it.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.databinding.CustomDialogTitleViewBinding;
import de.obvitix.mobile.android.spedionapp.model.action.ActionInput;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;

public class CustomDialogTitleView extends LinearLayout {

    private CustomDialogTitleViewBinding mBinding;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CustomDialogTitleView(String title, Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(title, null);
    }

    public CustomDialogTitleView(String title, String message, Context context) {
        super(context);
        initView(title, message);
    }

    public CustomDialogTitleView(String title, Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(title, null);
    }

    public CustomDialogTitleView(String title, Context context) {
        super(context);
        initView(title, null);
    }

    private void initView(String title, String message) {
        mBinding = CustomDialogTitleViewBinding.inflate(LayoutInflater.from(getContext()));
        // Casts the context to ContextWrapper, so the view must be created with one, such as an
        // Activity, or this throws ClassCastException.
        mBinding.obvitixLogoIv.setImageDrawable(getResources().getDrawable(CompanyBrandingHelper.getBrandingIcon((ContextWrapper) getContext())));

        // One ScrollingMovementMethod instance serves both text views; it makes each TextView
        // scroll its own text.
        ScrollingMovementMethod scrollingMovementMethod = new ScrollingMovementMethod();

        TextView titleTV = mBinding.titleTv;
        titleTV.setMovementMethod(scrollingMovementMethod);
        titleTV.setScrollBarStyle(LinearLayout.SCROLLBARS_INSIDE_INSET);
        titleTV.setText(title);

        TextView dialogMessageTV = mBinding.dialogMessageTv;
        dialogMessageTV.setMovementMethod(scrollingMovementMethod);
        dialogMessageTV.setScrollBarStyle(LinearLayout.SCROLLBARS_INSIDE_INSET);
        // only show the message view if there is a message
        if (message != null && !message.isEmpty()) {
            // Translates the message and fills in variables before showing it, rather than
            // displaying the raw string.
            dialogMessageTV.setText(new ActionInput().translateAndInsertVariables(new ContextWrapper(getContext()), message));
            dialogMessageTV.setVisibility(VISIBLE);
        } else {
            // The text is also cleared so a hidden view keeps no stale message.
            dialogMessageTV.setText("");
            dialogMessageTV.setVisibility(GONE);
        }
        // The binding is inflated without a parent, so its root must be added here as a child to
        // appear.
        addView(mBinding.getRoot());
    }

    private void resetTextViewScroll() {
        // set scroll of both text views back to position 0 on configuration changes
        if (mBinding != null) {
            mBinding.titleTv.scrollTo(0, 0);
            mBinding.dialogMessageTv.scrollTo(0, 0);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Scroll is reset before the superclass handles the change, so the new layout starts at
        // the top of both texts.
        resetTextViewScroll();
        super.onConfigurationChanged(newConfig);
    }
}
