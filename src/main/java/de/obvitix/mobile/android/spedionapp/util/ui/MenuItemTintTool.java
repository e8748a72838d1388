/*
 * Tints menu item icons with a color resource id; tintAll walks the top-level items by index, and
 * tintAllWhite first resolves the theme attribute R.attr.white through DarkModeHelper to the id it
 * passes on.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;

public class MenuItemTintTool {

    public static void tintAll(
        Menu menu, int colorResId, ContextWrapper contextWrapper)
    {
        for (int i = 0; i < menu.size(); i++)
        {
            tintMenuItem(menu.getItem(i), colorResId, contextWrapper);
        }
    }

    public static void tintAllWhite(
        Menu menu, ContextWrapper contextWrapper)
    {
        tintAll(menu, DarkModeHelper.getColorRessourceIdFromAttribute(contextWrapper, R.attr.white), contextWrapper);
    }

    public static void tintMenuItem(
        MenuItem item, int colorResId, ContextWrapper contextWrapper)
    {
        Drawable drawable = item.getIcon();
        // Items without an icon are skipped; the color id is turned into a color through
        // ContextCompat.getColor before it is set as the drawable's tint.
        if (drawable != null)
        {
            DrawableCompat.setTint(drawable, ContextCompat.getColor(contextWrapper, colorResId));
        }
    }

}
