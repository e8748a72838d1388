package de.obvitix.mobile.android.spedionapp.ui.web;

/**
 * Shows or clears a WebBrowserWarning, such as the roaming warning.
 */
public interface IWebBrowserWarningPublisher {
    void showWarning(WebBrowserWarning warning);
    void disableWarning(WebBrowserWarning warning);
}
