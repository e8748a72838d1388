/*
 * Keeps an ordered list of tabs in step with the web views in WebViewManager and the tab views in
 * CustomTabManager, which are addressed by the same indices. Each tab's web view and tab view
 * carry the same random UUID tag, and that tag is used to find a tab from either view. Selection
 * changes clear the old tab's flag, hide its web view and unmark its tab view, then do the
 * opposite for the new tab, so one tab is flagged selected. New tabs are limited by the
 * WEBSITE_MAX_TABS_TO_OPEN preference. URL filter callbacks either select the loading tab or
 * remove it, and removing the last tab finishes the activity.
 */
package de.obvitix.mobile.android.spedionapp.ui.web;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutHelpActivityBinding;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WebViewAndCustomTabController implements IURLFilterListener
{
    /**
     * Positions here must match the indices passed to the managers' index-based methods. The field
     * is reassigned to a fresh list when the last tab is destroyed.
     */
    List<WebTab> allWebTabs = new ArrayList<>();
    private WebBrowserActivity activity;
    private WebViewManager webViewManager;
    private CustomTabManager customTabManager;

    public WebViewAndCustomTabController(WebBrowserActivity activity, LayoutHelpActivityBinding binding, WebsiteDefinition websiteDefinition) {
        this.activity = activity;
        webViewManager = new WebViewManager(this, binding, websiteDefinition);
        customTabManager = new CustomTabManager(this, activity.findViewById(R.id.custom_tab_views_container));
    }

    private boolean isAllowedToOpenAnotherTab(WebBrowserActivity activity)
    {
        int allowedNumberOfTabs = PrefsHelper.loadIntPref(activity, "WEBSITE_MAX_TABS_TO_OPEN");

        // With a limit of 3, two open tabs allow another (3 >= 3), but three open tabs do not (3
        // >= 4 is false).
        return (allowedNumberOfTabs >= totalNumberOfWebTabs() + 1) ? true : false;
    }

    /**
     * Selects the embedded tab belonging to the given web view and unselects the currently selected one
     *
     * @param tabWebView
     */
    private void onUrlAllowedSelectUrlTab(WebView tabWebView)
    {
        // Null when no tab is flagged, for example right after createNewWebTab, which leaves new
        // tabs unselected.
        Integer selectedWebTabIndex = getCurrentSelectedWebTabIndex();
        WebTab selectedWebTab = null;

        if (selectedWebTabIndex != null) {
            selectedWebTab = allWebTabs.get(selectedWebTabIndex);
        }

        if (selectedWebTab != null) {
            customTabManager.unSelectTab(selectedWebTab.customTabView);

            selectedWebTab.tabWebView.setVisibility(View.GONE);
            selectedWebTab.isSelected = false;
        }

        // The tag is the UUID set in createNewWebTab, compared in its string form.
        WebTab toSelectWebTab = getWebTabWithTag(tabWebView.getTag().toString());

        // If the target is not found, the previous tab has already been hidden and unflagged, so
        // no tab stays selected. The failure is written to the log and reported to the crash
        // handler with context.
        if (toSelectWebTab != null && toSelectWebTab.customTabView != null) {
            customTabManager.selectTab(toSelectWebTab.customTabView);

            toSelectWebTab.tabWebView.setVisibility(View.VISIBLE);
            toSelectWebTab.isSelected = true;

            showTabBarIfHaveMoreThanOneTab();

            // Reveals the separator of the second-to-last tab so it divides that tab from the
            // newly added one.
            onAddNewTabShowSeparatorBetweenTab(allWebTabs);
        } else {
            try {

                // Placeholders used in the report when no tab was selected before.
                String webViewTitle = "null";
                String webViewURL = "null";

                if (selectedWebTab != null) {
                    webViewTitle = selectedWebTab.tabWebView.getTitle();
                    webViewURL = selectedWebTab.tabWebView.getUrl();
                }

                String error = String.format("onUrlAllowedSelectUrlTab- Cannot Select Tab - startURL : %s  numberOfTabs : %d selectedWebTabTitle : %s selectedWebTabUrl : %s toSelectWebTabURL: %s",
                                                 webViewManager.websiteDefinition.getStartURL(), allWebTabs.size(), webViewTitle, webViewURL,
                                                 tabWebView.getUrl());

                LogEx.e(error);
                CrashHandler.getInstance().logException(new Exception(error));
            } catch (Exception e) {
                LogEx.e(e);
                CrashHandler.getInstance().logException(e);
            }
        }
    }

    private void showAlertDialogMaxAllowedTabsBeenExceededIfNeeded(final WebBrowserActivity activity)
    {
        // Shows the dialog every time it is called; the OK button only dismisses it.
        Dialog dialog = new AlertDialog
                            .Builder(activity)
                            .setTitle(R.string.dialog_webbrowser_max_tabs_title)
                            .setMessage(R.string.dialog_webbrowser_max_tabs_description)
                            .setNeutralButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
                                {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                                    {
                                        // Back while the dialog is open closes the whole activity,
                                        // not just the dialog.
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                            activity.finish();

                                            // implies we'll handle the back event without letting others process it further
                                            return true;
                                        }

                                        return false;
                                    }
                                }
                               );

        dialog.show();
    }

    public void clickToSelectTab(View tabPressed)
    {
        // Expects a selected tab, and expects the pressed view to carry the tag of an existing
        // tab.
        int currentlySelectedWebTabIndex = getCurrentSelectedWebTabIndex();

        int newlySelectedWebTabIndex = getIndexOfNewlySelectedWebTab(tabPressed);

        WebTab currentlySelectedWebTab = allWebTabs.get(currentlySelectedWebTabIndex);
        WebTab newlySelectedWebTab = allWebTabs.get(newlySelectedWebTabIndex);

        //update tab selection flags
        currentlySelectedWebTab.isSelected = false;
        newlySelectedWebTab.isSelected = true;
        //update tabs selection views
        customTabManager.unSelectTab(currentlySelectedWebTab.customTabView);
        customTabManager.selectTab(newlySelectedWebTab.customTabView);
        //update webviews - hide unselected and show selected
        currentlySelectedWebTab.tabWebView.setVisibility(View.GONE);
        newlySelectedWebTab.tabWebView.setVisibility(View.VISIBLE);
    }

    public WebTab createNewWebTab()
    {
        // When the limit is reached, callers receive null and no views are created.
        if (!isAllowedToOpenAnotherTab(activity)) {
            // show alert dialog to indicate maximum number of allowed tabs have been exceeded
            showAlertDialogMaxAllowedTabsBeenExceededIfNeeded(activity);

            return null;

        } else {

            // One UUID tags both views, so either view can be mapped back to this tab.
            UUID tabUUID = UUID.randomUUID();

            WebTab newTab = new WebTab();

            //create web view
            newTab.tabWebView = webViewManager.createNewWebView(activity);
            //create custom tab view
            newTab.customTabView = customTabManager.buildCustomTabView(activity.getLayoutInflater());

            // Both views stay hidden until the tab is selected.
            newTab.tabWebView.setVisibility(View.GONE);
            newTab.customTabView.setVisibility(View.GONE);

            newTab.tabWebView.setTag(tabUUID);
            newTab.customTabView.setTag(tabUUID);

            allWebTabs.add(newTab);
            newTab.isSelected = false; //New tabs are always not selected.

            return newTab;
        }
    }

    public void createStartWebTab(String url)
    {
        // Relies on the tab limit permitting at least one tab, since a rejected request returns
        // null.
        WebTab newTab = createNewWebTab();

        newTab.tabWebView.setVisibility(View.VISIBLE);
        newTab.customTabView.setVisibility(View.VISIBLE);
        newTab.tabWebView.loadUrl(url);
        newTab.isSelected = true;
    }

    public void destroyAllWebTabs()
    {
        // Each pass removes the selected tab. When one tab remains, the list is replaced by an
        // empty one, which ends the loop. With more tabs, each pass needs a selected tab.
        while (allWebTabs.size() > 0) {
            removeCurrentSelectedWebTab();
        }
    }

    public void destroyWebView(WebView tabWebView)
    {
        if (tabWebView != null) {
            tabWebView.destroy();
            tabWebView.removeAllViews();
        }
    }

    public Integer getCurrentSelectedWebTabIndex()
    {
        // Returns the first flagged index, or null when none is flagged.
        for (int currentIndex = 0; currentIndex < allWebTabs.size(); currentIndex++) {
            if (allWebTabs.get(currentIndex).isSelected) {
                return currentIndex;
            }
        }
        return null;
    }

    public int getIndexOfNewlySelectedWebTab(View tabPressed)
    {
        String newlySelectedWebTabTag = tabPressed.getTag().toString();
        int newlySelectedWebTabIndex = -1;

        // The loop has no break, so the last matching tab wins; the result is -1 if no tab view
        // has the pressed tag.
        for (int currentIndex = 0; currentIndex < allWebTabs.size(); currentIndex++) {
            if (newlySelectedWebTabTag.equals(allWebTabs.get(currentIndex).customTabView.getTag().toString())) {
                newlySelectedWebTabIndex = currentIndex;
            }
        }
        return newlySelectedWebTabIndex;
    }

    /**
     * Gets the index of the tab to be selected after a web tab has been closed
     *
     * @param deletedTabIndex - index of the tab to be deleted
     * @return - index of the tab to select
     */
    public int getTabIndexToSelectAfterRemoval(int deletedTabIndex)
    {
        //Get the tab a "step back". If the first web tab is removed, the index is set to 0
        return Math.max(deletedTabIndex - 1, 0);
    }

    public WebTab getWebTabWithTag(String tag)
    {
        WebTab webtab = null;

        for(WebTab tab : allWebTabs)
        {
            // Compares the web view tags as strings; the result is null when no tab matches.
            String webTabTag = tab.tabWebView.getTag().toString();

            if (webTabTag.equals(tag)) {
                webtab = tab;
                break;
            }
        }

        return webtab;
    }

    public void hideTabBarIfOnlyOneWebTabOpen()
    {
        // Hides the bar only when exactly one tab is left.
        if (allWebTabs.size() == 1) {
            ViewGroup tabBarViewGroup = webViewManager.binding.getRoot().findViewById(R.id.tabBar_viewGroup);
            tabBarViewGroup.setVisibility(View.GONE);
        }
    }

    public void onAddNewTabShowSeparatorBetweenTab(List<WebTab> allWebTabs)
    {
        if (allWebTabs.size() > 1) {
            // With three tabs, this shows the separator of the tab at index 1.
            View secondLastAddedTabSeparatorView = allWebTabs.get(allWebTabs.size() - 2).customTabView.findViewById(R.id.tab_separator);
            secondLastAddedTabSeparatorView.setVisibility(View.VISIBLE);
        }
    }

    public boolean onKeyDown(int keyCode)
    {
        Integer selectedWebTabIndex = getCurrentSelectedWebTabIndex();

        if (selectedWebTabIndex != null) {
            WebView selectedWebView = allWebTabs.get(selectedWebTabIndex).tabWebView;

            if (selectedWebView != null) {
                // Back with history navigates within the selected tab and consumes the event.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && selectedWebView.canGoBack()) {
                    selectedWebView.goBack();
                    return true;
                }

                // Finishes the activity only when the first tab has no history and it is the only
                // tab. In every other case the method returns false.
                if ((selectedWebTabIndex == 0) && (keyCode == KeyEvent.KEYCODE_BACK) && !selectedWebView.canGoBack()) {
                    // No more web tabs to go back to
                    if (allWebTabs.size() == 1) {
                        activity.finish();
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void onUrlLoading(WebView tabWebView)
    {
        onUrlAllowedSelectUrlTab(tabWebView);
    }

    /**
     * Handles the removal of the web tab associated with the given web view if applicable
     *
     * @param shouldRemoveTab - if the tab associated with the tabWebView should be removed
     * @param tabWebView      - the webview associated with the URL
     */
    @Override
    public void onUrlLoadingNotPossible(boolean shouldRemoveTab, WebView tabWebView)
    {
        // When shouldRemoveTab is false, nothing changes.
        if (shouldRemoveTab) {
            WebTab webTabToRemove = getWebTabWithTag(tabWebView.getTag().toString());

            int indexToRemove = allWebTabs.indexOf(webTabToRemove);

            //Removes the web tab
            customTabManager.removeCustomTab(webTabToRemove.customTabView);
            // The tab view, the web view and the list entry are all removed at the same position,
            // so the three stay aligned.
            webViewManager.removeWebViewAtIndex(indexToRemove);

            allWebTabs.remove(indexToRemove);

            // No other tab is selected here, so this callback leaves the selection unchanged.
            hideTabBarIfOnlyOneWebTabOpen();
        }
    }

    public void pauseTimersForAllWebViews()
    {
        for (WebTab webview : allWebTabs) {
            webview.tabWebView.pauseTimers();
        }
    }

    public void refreshSelectedWebTab()
    {
        Integer selectedWebTabIndex = getCurrentSelectedWebTabIndex();

        if (selectedWebTabIndex != null) {
            WebView selectedWebView = allWebTabs.get(selectedWebTabIndex).tabWebView;

            if (selectedWebView != null) {
                // Reloads the original URL of the current page, which is the address requested
                // before any redirects.
                selectedWebView.loadUrl(selectedWebView.getOriginalUrl());
            }
        }
    }

    /**
     * Removes the currently selected web tab, and selects the preceding web tab
     */
    public void removeCurrentSelectedWebTab()
    {
        // With a single tab, its web view is destroyed, the list is emptied and the activity
        // finishes.
        if (allWebTabs.size() == 1) {
            //If this is the only tab, destroy all of them and close activity
            destroyWebView(allWebTabs.get(0).tabWebView);
            allWebTabs = new ArrayList<>();
            activity.finish();
        } else {
            //Get currently selected index and index to select
            int deletedTabIndex = getCurrentSelectedWebTabIndex();
            // Removing index 2 selects index 1. Removing index 0 selects index 0, which after the
            // removal is the tab that was at index 1.
            int tabIndexToSelect = getTabIndexToSelectAfterRemoval(deletedTabIndex);

            //Swap select tab view at that index
            customTabManager.removeCurrentSelectedCustomTabViewAndSelectNewOne(deletedTabIndex, tabIndexToSelect);
            webViewManager.removeWebViewAtIndex(deletedTabIndex);

            // deletedTabIndex is a primitive int, so this removes by position, not by object.
            allWebTabs.remove(deletedTabIndex);

            // Read after the removal, so it uses the shifted indices.
            WebTab newTab = allWebTabs.get(tabIndexToSelect);

            //Show into WebView
            webViewManager.showWebViewAtIndex(tabIndexToSelect);
            //Mark web tab in list
            newTab.isSelected = true;
            //Show as selected in UI
            customTabManager.selectTab(newTab.customTabView);

            hideTabBarIfOnlyOneWebTabOpen();
        }
    }

    public void resumeTimersForAllWebViews()
    {
        for (WebTab webview : allWebTabs) {
            webview.tabWebView.resumeTimers();
        }
    }

    public void setWebViewTabTitle(WebView tabWebView, String webViewTitle)
    {
        WebTab webTab = getWebTabWithTag(tabWebView.getTag().toString());

        if (webTab != null && webTab.customTabView != null) {
            TextView tab_title_tv = webTab.customTabView.findViewById(R.id.tab_title_tv);

            // A null or empty title falls back to the untitled string.
            if ((tab_title_tv != null) && (webViewTitle != null) && !webViewTitle.isEmpty()) {
                tab_title_tv.setText(webViewTitle);
            } else if (tab_title_tv != null) {
                tab_title_tv.setText(activity.getString(R.string.untitled));
            }
        }
    }

    public void showCurSelectedWebTab()
    {
        Integer selectedWebTabIndex = getCurrentSelectedWebTabIndex();

        if (selectedWebTabIndex != null) {
            WebTab selectedWebTab = allWebTabs.get(selectedWebTabIndex);
            selectedWebTab.tabWebView.setVisibility(View.VISIBLE);
            selectedWebTab.customTabView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Displays the tab bar layout if more than one tab is opened, and shows the currently selected webpage.
     */
    public void showTabBarIfHaveMoreThanOneTab()
    {
        if (allWebTabs.size() > 1) {
            ViewGroup tabBarViewGroup = activity.findViewById(R.id.tabBar_viewGroup);
            tabBarViewGroup.setVisibility(View.VISIBLE);
        }

        // Runs even with one tab, so the selected tab's views are made visible in every case.
        showCurSelectedWebTab();
    }

    public int totalNumberOfWebTabs()
    {
        return allWebTabs.size();
    }

}
