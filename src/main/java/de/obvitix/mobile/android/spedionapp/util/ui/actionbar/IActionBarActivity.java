package de.obvitix.mobile.android.spedionapp.util.ui.actionbar;

import android.content.Context;
import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

/**
 * Interface which defines which methods ActionBar-Activities must implement in order to provide all necessary
 * functionality for handling the menu button (the upper right corner iconbuttons of the app)
 */
public interface IActionBarActivity {

    /**
     * Gets the context (which is implemented in {@link android.app.Activity})
     */
    Context getContext();

    /**
     * Gets the menu inflater (which is implemented in {@link android.app.Activity})
     */
    MenuInflater getMenuInflater();

    /**
     * Gets the actionbar (which is implemented in {@link androidx.appcompat.app.AppCompatActivity})
     */
    ActionBar getSupportActionBar();

    /**
     * Finds a ui element (which is implemented in {@link android.app.Activity})
     */
    <T extends View> T findViewById(int resId);

    /**
     * Sets the toolbar (in this class {@link androidx.appcompat.app.AppCompatActivity})
     */
    void setSupportActionBar(Toolbar toolbar);
}
