/*
 * Callback interface that supplies an Activity to code needing one.
 */
package de.obvitix.mobile.android.spedionapp.service.document;

import android.app.Activity;

public interface IActivitySelector {
    Activity getActivity();
}
