/*
 * Configures WebViews for a tabbed browser screen and keeps the views in the binding's container
 * in step with the tab list held by the controller passed in. buildWebView applies settings and
 * picks a URL-filtering client from an intent extra. It also installs a WebChromeClient whose
 * callbacks send window creation, closing, titles, progress, geolocation and file choosing to the
 * controller, the progress bar and a shared ViewModel. Tabs are looked up by index in the
 * controller's allWebTabs, so the show and remove methods must run while that collection still
 * holds the tab at the given index. The one progress bar in the binding is shared by every WebView
 * built here.
 */
package de.obvitix.mobile.android.spedionapp.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutHelpActivityBinding;
import de.obvitix.mobile.android.spedionapp.ui.gallery.GalleryActivity;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;
import de.obvitix.mobile.base.utils.datetime.Stopwatch;

public class WebViewManager {
    /**
     * Request code used when launching the gallery for a page's file chooser; since the launch
     * goes through an Activity, the result for this code arrives at the hosting activity, not at
     * this class.
     */
    public static int CHOOSE_FILE_REQUEST_CODE = 111;
    /**
     * Fragment tag for the dialog shown when a page asks for files but photo uploads are disabled.
     */
    final String NOT_ALLOWED_TO_UPLOAD_PHOTO = "NOT_ALLOWED_TO_UPLOAD_PHOTO";

    /**
     * Client of the most recently built WebView; each buildWebView call replaces it.
     */
    URLFilterWebViewClient filterWebViewClient;
    LayoutHelpActivityBinding binding;
    WebsiteDefinition websiteDefinition;
    /**
     * Activity-scoped store for the callback handed over in onShowFileChooser.
     */
    private WebViewFilePathCallbackViewModel filePathCallbackViewModel;
    WebViewAndCustomTabController webViewAndCustomTabController;

    public WebViewManager(WebViewAndCustomTabController webViewAndCustomTabController, LayoutHelpActivityBinding binding, WebsiteDefinition website) {
        this.binding = binding;
        this.websiteDefinition = website;
        this.webViewAndCustomTabController = webViewAndCustomTabController;
        // Throws ClassCastException unless the binding's root context is a ViewModelStoreOwner
        // such as a FragmentActivity; the ViewModel is scoped to that activity, so every manager
        // created in it gets the same instance.
        filePathCallbackViewModel = new ViewModelProvider((ViewModelStoreOwner) binding.getRoot().getContext()).get(WebViewFilePathCallbackViewModel.class);
    }

    private ProgressBar getProgressBar() {
        return this.binding.progressbar;
    }

    /**
     * Clears the cache when either the always-on preference or the one-shot reset flag is set. The
     * one-shot flag is set back to false only after clearCache has returned, so a failed clear
     * leaves it set for the next build.
     */
    private void resetWebviewCacheIfRequired(WebView webView, WebBrowserActivity context) {
        if (PrefsHelper.loadBooleanPref(context, "WEBSITE_RESET_CACHE_ON_WEBVIEW_START_ENABLED") ||
                PrefsHelper.loadBooleanPref(context, "WEBVIEW_CACHE_RESET_REQUIRED")) {
            try {
                Stopwatch stopwatch = new Stopwatch();
                stopwatch.Start();
                // Passing true also removes the cached files on disk, not just the in-memory
                // cache.
                webView.clearCache(true);
                PrefsHelper.savePref(context, "WEBVIEW_CACHE_RESET_REQUIRED", "false");
                stopwatch.Stop();
                LogEx.v("Reset tabWebView cache in " + stopwatch.getElapsedMilliseconds() + " ms");
            } catch (Exception ex) {
                LogEx.e("Failed to reset web view cache.", ex);
            }
        }
    }

    /**
     * Configures the given WebView and returns the same instance; context must be the browser
     * activity, because its intent decides the URL filter and it is passed to the clients.
     */
    public WebView buildWebView(WebView mWebView, WebBrowserActivity context) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Multiple-window support together with automatic JavaScript window opening makes WebView
        // route new-window requests to onCreateWindow below.
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Runs on every build, so each new tab's WebView checks the reset preferences again.
        resetWebviewCacheIfRequired(mWebView, context);

        // Allow zoom through two fingers gesture
        mWebView.getSettings().setBuiltInZoomControls(true);
        // Hide the zoom controls
        mWebView.getSettings().setDisplayZoomControls(false);

        // Check if the intent asks to bypass the URL filter
        if (context.getIntent().getBooleanExtra("INTENT_EXTRA_FILTER_DISABLED", false)) {
            filterWebViewClient = new NoFilterWebViewClient(websiteDefinition, context);
        } else {
            filterWebViewClient = new TabURLFilterWebViewClient(websiteDefinition, context, context, webViewAndCustomTabController);
        }
        mWebView.setWebViewClient(filterWebViewClient);
        mWebView.setVisibility(ViewGroup.VISIBLE);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                // Removes the tab of the closing window; when that is the selected tab, the
                // preceding one is selected. Then destroys the window WebView asked to close.
                Integer selectedIndex = webViewAndCustomTabController.getCurrentSelectedWebTabIndex();
                // A null selection index also takes the else branch and removes the current
                // selected tab.
                if (selectedIndex != null && webViewAndCustomTabController.allWebTabs.get(selectedIndex).tabWebView != window) {
                    webViewAndCustomTabController.onUrlLoadingNotPossible(true, window);
                } else {
                    webViewAndCustomTabController.removeCurrentSelectedWebTab();
                }
                window.destroy();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Every tab reports to the same progress bar, so a background tab that is loading
                // also moves it.
                setProgressObvitix(newProgress, view.getContext());
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Only set the title when a view is given
                if (view != null) {
                    webViewAndCustomTabController.setWebViewTabTitle(view, title);
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants or denies according to the website definition; false as the last argument
                // means the decision is not retained, so each request is answered again.
                callback.invoke(origin, websiteDefinition.isLocationEnabled(), false);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // With uploads allowed, the gallery opens for at most five images and the callback
                // is kept in the ViewModel. Returning true tells WebView the callback will be
                // called later, so whoever handles the gallery result must invoke it, with null to
                // cancel.
                if (websiteDefinition.getAllowPhotoUploads()) {
                    Intent intent = new Intent(webView.getContext(), GalleryActivity.class);
                    intent.putExtra("EXTRA_IMAGE_SELECTION_MAX_NUMBER", 5);
                    intent.putExtra("withResult", true);
                    // Casts the WebView's context to Activity; a WebView created with another kind
                    // of context throws here.
                    ActivityCompat.startActivityForResult((Activity) webView.getContext(), intent, CHOOSE_FILE_REQUEST_CODE, null);
                    filePathCallbackViewModel.setFilePathCallback(filePathCallback);
                } else {
                    ObvitixTextDialogFragment textDialog = ObvitixTextDialogFragment.newInstance(
                            mWebView.getContext().getString(R.string.not_allowed_to_upload_photos_in_browser_dialog_title),
                            mWebView.getContext().getString(R.string.not_allowed_to_upload_photos_in_browser_dialog_description),
                            null,
                            mWebView.getContext().getString(R.string.cancel)
                    );
                    // The cast to FragmentActivity is needed to reach the support fragment manager
                    // that shows the dialog.
                    textDialog.show(((FragmentActivity) mWebView.getContext()).getSupportFragmentManager(), NOT_ALLOWED_TO_UPLOAD_PHOTO);
                    // False means the callback is not taken over, so nothing is stored in the
                    // ViewModel on this path.
                    return false;
                }
                return true;
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // createNewWebTab returns null when no tab could be created; returning false then
                // lets WebView drop the new-window request.
                WebTab newWebTab = webViewAndCustomTabController.createNewWebTab();
                if (newWebTab != null) {
                    WebView newTabWebView = newWebTab.tabWebView;
                    // Return true, otherwise the resultMsg is not handled
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(newTabWebView);
                    resultMsg.sendToTarget();
                    return true;
                } else {
                    // No new WebTab could be created => don't create new tab
                    return false;
                }
            }
        });

        return mWebView;
    }

    /**
     * Builds a fresh WebView on the activity and appends it to the container; the returned view is
     * the one now in the layout.
     */
    public WebView createNewWebView(WebBrowserActivity context) {
        WebView newlyCreatedWebView = new WebView(context);
        WebView newWebview = buildWebView(newlyCreatedWebView, context);
        binding.webviewContainer.addView(newWebview);
        return newWebview;
    }

    /**
     * Hides no other view, so a WebView shown before stays visible unless it is hidden elsewhere.
     */
    public void showWebViewAtIndex(int newTabIndex) {
        WebTab newlySelectedWebTab = webViewAndCustomTabController.allWebTabs.get(newTabIndex);
        newlySelectedWebTab.tabWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the tab from allWebTabs by index, so it must run before the controller drops that
     * entry.
     */
    public void removeWebViewAtIndex(int indexToRemove) {
        WebTab webTabToRemove = webViewAndCustomTabController.allWebTabs.get(indexToRemove);
        WebView webTabViewToDestroy = webTabToRemove.tabWebView;

        // First set progress to 100% and hide progress, otherwise
        // progress keeps running until next page is loaded
        if (getProgressBar().getVisibility() == View.VISIBLE && getProgressBar().getProgress() < 100) {
            getProgressBar().setVisibility(View.GONE);
            getProgressBar().setProgress(100);
        }
        // First set visibility to gone, then remove views and destroy
        webTabViewToDestroy.setVisibility(View.GONE);
        // Detaches any child views of the WebView before it leaves the container.
        webTabViewToDestroy.removeAllViews();

        // Then destroy
        binding.webviewContainer.removeView(webTabViewToDestroy);
        // destroy comes after removal from the view hierarchy; the WebView must not be used after
        // this.
        webTabViewToDestroy.destroy();
    }

    /**
     * Both indices are looked up in allWebTabs at the moment each call runs, so selectIndex must
     * point at the tab to show in the collection as it is then.
     */
    public void removeCurrentSelectedWebViewAndSelectNewOne(int removeIndex, int selectIndex) {
        removeWebViewAtIndex(removeIndex);
        showWebViewAtIndex(selectIndex);
    }

    public void setProgressObvitix(int newProgress, Context context) {
        // Scales the 0 to 100 progress to the bar's max with integer division: with max 100,
        // progress 40 gives 40; with max 1000 it gives 10 * 40 = 400. At 100 or more the bar is
        // hidden, below that it is shown.
        getProgressBar().setProgress((getProgressBar().getMax() / 100) * newProgress);
        if (newProgress >= 100) {
            getProgressBar().setVisibility(View.GONE);
        } else {
            getProgressBar().setVisibility(View.VISIBLE);
        }
    }
}
