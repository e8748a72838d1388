/*
 * Receives a request code together with its result Intent for evaluation.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

import android.content.Intent;

public interface IActionChooserResultAnalyser {
    void analyseResult(int requestCode, Intent intent);
}
