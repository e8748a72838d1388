/*
 * An ImageViewIntent built from another intent's extras; it adds no behaviour of its own.
 */
package de.obvitix.mobile.android.spedionapp.ui.camera;

import android.content.Intent;

public class UrlImageViewIntent extends ImageViewIntent {
	public UrlImageViewIntent(Intent intent) {
        super(intent);
    }
}
