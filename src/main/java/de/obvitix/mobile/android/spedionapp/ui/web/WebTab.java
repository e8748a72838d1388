/*
 * Holds one tab's web view, its tab-bar view, and its selection flag.
 */
package de.obvitix.mobile.android.spedionapp.ui.web;

import android.view.ViewGroup;
import android.webkit.WebView;

public class WebTab {
    WebView tabWebView;
    ViewGroup customTabView;
    boolean isSelected;

}
