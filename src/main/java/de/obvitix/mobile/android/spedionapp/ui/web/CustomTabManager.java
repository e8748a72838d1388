/*
 * Builds and styles the tab-strip views for WebViewAndCustomTabController. Each tab is inflated
 * from webview_tab_example and added to the container; a click on the tab selects it, and its
 * close button removes the current tab. The controller owns the list of WebTab entries and the
 * selection logic, while this class only changes views and reads allWebTabs by index. The selected
 * and unselected looks are applied by binding the tab layout each time, so any inflated tab view
 * can be passed in.
 */
package de.obvitix.mobile.android.spedionapp.ui.web;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;

import com.google.android.material.color.MaterialColors;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.WebviewTabExampleBinding;

public class CustomTabManager {
    WebViewAndCustomTabController webViewAndCustomTabController;
    ViewGroup customTabViewsContainer;
    public CustomTabManager(WebViewAndCustomTabController webViewAndCustomTabController,ViewGroup customTabViewsContainer){
        this.webViewAndCustomTabController = webViewAndCustomTabController;
        this.customTabViewsContainer = customTabViewsContainer;
    }

    private ViewGroup getNewCustomTabView(LayoutInflater layoutInflater) {
        ViewGroup myWebTabItem = (ViewGroup) layoutInflater.inflate(R.layout.webview_tab_example, null);
        // Inflating with a null parent drops the layout root's own params, so params are set here.
        // Weight 1 lets tabs share the width of a LinearLayout container equally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        myWebTabItem.setLayoutParams(layoutParams);
        setOnSelectTabClickListener(myWebTabItem);
        setOnCloseTabListener(myWebTabItem);
        return myWebTabItem;
    }

    private void unSelectCurrentSelectedCustomTabView(){
        // An index of -1 from the controller means no tab is selected, so nothing is restyled or
        // cleared.
        if(webViewAndCustomTabController.allWebTabs.size() >= 1){
            int removeWebTabViewIndex = webViewAndCustomTabController.getCurrentSelectedWebTabIndex();
            if(removeWebTabViewIndex != -1){
                unSelectTab(webViewAndCustomTabController.allWebTabs.get(removeWebTabViewIndex).customTabView);
                webViewAndCustomTabController.allWebTabs.get(removeWebTabViewIndex).isSelected = false;
            }
        }
    }

    /**
     * Only inflates the tab and appends it at the end of the container; selection styling is left
     * to selectTab.
     */
    ViewGroup addAndSelectNewCustomTabView(LayoutInflater layoutInflater){
        ViewGroup newCustomTabView = getNewCustomTabView(layoutInflater);
        customTabViewsContainer.addView(newCustomTabView);
        return newCustomTabView;
    }

    ViewGroup buildCustomTabView(LayoutInflater layoutInflater){
        ViewGroup newCustomTabView = addAndSelectNewCustomTabView(layoutInflater);
        return newCustomTabView;
    }

    /**
     * Both indices refer to allWebTabs as it stands now. The list itself is not changed here, so
     * the caller has to update it.
     */
    void removeCurrentSelectedCustomTabViewAndSelectNewOne(int removeTabIndex, int newSelectedTabIndex){
        WebTab webTabToRemove = webViewAndCustomTabController.allWebTabs.get(removeTabIndex);
        unSelectTab(webTabToRemove.customTabView);
        customTabViewsContainer.removeView(webTabToRemove.customTabView);

        selectTab(webViewAndCustomTabController.allWebTabs.get(newSelectedTabIndex).customTabView);

        webViewAndCustomTabController.hideTabBarIfOnlyOneWebTabOpen();
    }




    public void removeCustomTab(ViewGroup customTabView){
        customTabView.removeAllViews();
        customTabViewsContainer.removeView(customTabView);
    }
    public void selectTab(ViewGroup customTabView){
        WebviewTabExampleBinding binding = WebviewTabExampleBinding.bind(customTabView);
        binding.tabCloseBtn.setVisibility(View.VISIBLE);
        // Uses the theme's colorPrimary and falls back to R.color.orange when the theme does not
        // resolve it.
        @ColorInt int androidAccentColor = MaterialColors.getColor(customTabView.getContext(),R.attr.colorPrimary,binding.getRoot().getResources().getColor(R.color.orange));
        binding.tabTitleTv.setTextColor(androidAccentColor);
        binding.selectedTabLine.setVisibility(View.VISIBLE);
    }
    public void setOnCloseTabListener(ViewGroup customTabView){
        View closeImageButton = customTabView.findViewById(R.id.tab_close_btn);
        closeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing acts on the controller's current tab, not on the tab that owns this
                // button. selectTab and unSelectTab show the button only on the selected tab.
                webViewAndCustomTabController.removeCurrentSelectedWebTab();
            }
        });
    }

    public void setOnSelectTabClickListener(ViewGroup myWebTabItem) {
        myWebTabItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webViewAndCustomTabController.clickToSelectTab(view);
            }
        });
    }
    public void unSelectTab(ViewGroup customTabView){
        WebviewTabExampleBinding binding = WebviewTabExampleBinding.bind(customTabView);
        binding.tabCloseBtn.setVisibility(View.INVISIBLE);
        // Unselected titles use plain black rather than a theme colour.
        binding.tabTitleTv.setTextColor(Color.BLACK);
        binding.selectedTabLine.setVisibility(View.INVISIBLE);
    }

}
