/*
 * Dialog message body: a padded vertical layout holding a ScrollView with one centred TextView.
 * Long messages scroll inside the dialog. The text uses the small text size and the theme's
 * contrast colour. All three constructors pass their text to initView, so the extra attrs and
 * style arguments only affect the outer LinearLayout.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.obvitix.mobile.android.base.util.ui.display.PixelHelper;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;

public class CustomDialogTextView extends LinearLayout {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CustomDialogTextView(String text, Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(text);
    }

    public CustomDialogTextView(String text, Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(text);
    }

    public CustomDialogTextView(String text, Context context) {
        super(context);
        initView(text);
    }

    /**
     * The parameter is called title, but it carries the message text passed to the constructor.
     */
    private void initView(String title) {
        // The ScrollView lets a message longer than the dialog scroll instead of pushing the
        // buttons off screen.
        ScrollView scrollView = new ScrollView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        scrollView.setLayoutParams(layoutParams);

        TextView tv_title = new TextView(getContext());
        tv_title.setText(title);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_small));
        tv_title.setTextColor(getResources().getColor(DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.contrastToBackgroundPrimaryColor)));
        // Despite the name, this holds 2 dp in pixels.
        int _5dp = (int) PixelHelper.dpToPixel(2, getContext());
        tv_title.setPadding(_5dp, _5dp, _5dp, _5dp);
        LayoutParams layoutParamsTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParamsTitle.gravity = Gravity.CENTER;
        tv_title.setLayoutParams(layoutParamsTitle);

        scrollView.addView(tv_title);

        addView(scrollView);

        // Despite the name, this holds 5 dp in pixels.
        int _10dp = (int) PixelHelper.dpToPixel(5, getContext());
        setPadding(_10dp, _10dp, _10dp, _10dp);
    }
}
