/*
 * A swipe page holding six MenuButton views. setValues fills them in order from a
 * MenuButtonValuesList and hides the buttons it has no values for.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.swipeView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.obvitix.mobile.android.spedionapp.R;

public class ConstraintLayoutSwipePage extends ConstraintLayout {
    public ConstraintLayoutSwipePage(Context context) {
	super(context);
    }

    public ConstraintLayoutSwipePage(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public ConstraintLayoutSwipePage(Context context, AttributeSet attrs,
	    int defStyle) {
	super(context, attrs, defStyle);
    }

    /**
     * Maps indices 0 to 5 onto the six button ids; any other index throws.
     */
    private MenuButton getMenuButton(int index) {
	switch (index) {
	case 0:
	    return ((MenuButton) findViewById(R.id.menu_btt_1));
	case 1:
	    return ((MenuButton) findViewById(R.id.menu_btt_2));
	case 2:
	    return ((MenuButton) findViewById(R.id.menu_btt_3));
	case 3:
	    return ((MenuButton) findViewById(R.id.menu_btt_4));
	case 4:
	    return ((MenuButton) findViewById(R.id.menu_btt_5));
	case 5:
	    return ((MenuButton) findViewById(R.id.menu_btt_6));
	}
	throw new IllegalStateException("Wrong index: " + index);
    }

    public void setValues(MenuButtonValuesList listValues) {
	// Rejects more than six entries before any button is changed.
	if (listValues.size() > 6) {
	    throw new IllegalArgumentException(
		    "Too much values. Max 6 supported");
	}
	for (int x = 0; x < 6; x++) {
	    if (listValues.size() > x) {
		MenuButtonValues values = listValues.get(x);
		getMenuButton(x).setValues(values);
	    } else {
		// INVISIBLE keeps the unused button's space, so the remaining buttons keep their
		// positions. Example: four values fill buttons 0 to 3 and hide buttons 4 and 5.
		getMenuButton(x).setVisibility(View.INVISIBLE);
	    }
	}
    }
}
