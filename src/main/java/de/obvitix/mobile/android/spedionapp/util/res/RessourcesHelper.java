/*
 * Resolves drawable and raw resources by their resource name in the app's own package, so callers
 * can choose icons or sounds from strings. Drawable lookups fall back to ic_attention when the
 * name is unknown, so getDrawableByName gets a usable id. Sound lookups have no fallback and
 * return 0 for an unknown name.
 */
package de.obvitix.mobile.android.spedionapp.util.res;

import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.appcompat.content.res.AppCompatResources;

import de.obvitix.mobile.android.spedionapp.R;

public class RessourcesHelper {
	@SuppressWarnings("deprecation")
	public static Drawable getDrawableByName(final String name, final ContextWrapper context) {
		// Below API N the drawable is loaded through AppCompatResources; from N on it comes from
		// Resources.getDrawable with a null theme.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			final int id = getDrawableIdByName(name, context);
			return AppCompatResources.getDrawable(context, id);
		} else {
			return context.getResources().getDrawable(getDrawableIdByName(name, context), null);
		}
	}

	public static int getDrawableIdByName(final String name, final ContextWrapper context) {
		int ressourceId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		if (ressourceId <= 0) {
			ressourceId = R.drawable.ic_attention;
		}
		return ressourceId;
	}

	public static int getSoundIdByName(final String name, final ContextWrapper context) {
		return context.getResources().getIdentifier(name, "raw", context.getPackageName());
	}
}
