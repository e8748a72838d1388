/*
 * Builds the about screen's swipe menu from a company-branding XML config, turning each configured
 * entry into a button that opens the in-app web browser. getMenuButtons loads the config string,
 * deserializes it into an AboutActivityItemList, and for each item translates the label, resolves
 * the icon by drawable name and picks the URL for the device language. The buttons are added
 * through extendedDashboardModulsManager. The data-service hooks return null or do nothing,
 * because the screen's content comes only from the config.
 */
package de.obvitix.mobile.android.spedionapp.ui.about;

import android.content.Intent;
import android.view.View;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.tools.AbstractSwipeMenuActivty;
import de.obvitix.mobile.android.spedionapp.ui.web.WebBrowserActivity;
import de.obvitix.mobile.android.spedionapp.ui.web.WebsiteDefinition;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.res.RessourcesHelper;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.swipeView.MenuButtonValuesList;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.List;

public class AboutActivity extends AbstractSwipeMenuActivty

{

  @Override
  protected String getActionBarTitle()
  {
    return getString(R.string.about_title);
  }

  @Override
  protected MenuButtonValuesList getMenuButtons()
  {
    final MenuButtonValuesList menuButtonValuesList = new MenuButtonValuesList();

    AboutActivityItemList aboutActivityItems = null;
    String aboutXml = null;
    // Any failure while loading or parsing the config is only logged, so a broken config gives an
    // empty menu rather than a crash.
    try
    {
      aboutXml = CompanyBrandingHelper.getAboutConfig(this);
      LogEx.v("loadXml: " + aboutXml);
      aboutActivityItems = (AboutActivityItemList) SimpleXMLSerializer.deserializeFromString(AboutActivityItemList.class, aboutXml);
    }
    catch (final Exception e)
    {
      LogEx.e(e);
    }
    // Both checks are needed: the list is null after a parse failure, and apps is optional in the
    // XML, so a root element without items leaves it null.
    if (aboutActivityItems != null && aboutActivityItems.apps != null)
    {
      final LanguageTranslator translator = new LanguageTranslator(this);

      for (AboutActivityItem item : aboutActivityItems.apps)
      {

        final String name = translator.translate(item.label);
        // Resolved once per item and captured by the listener below. It is null when neither the
        // device language nor a default entry matches.
        final String url = item.getUrlForCurrentLanguage(this);
        LogEx.v("LanguageSpecificURL: " + url);
        final int icon = RessourcesHelper.getDrawableIdByName(item.icon, this);
        final View.OnClickListener onclick = new View.OnClickListener()
        {

          @Override
          public void onClick(final View view)
          {
            final Intent intent = new Intent();
            intent.setClass(AboutActivity.this, WebBrowserActivity.class);

            // With a null URL the button is still shown, but tapping it does nothing.
            if (url != null) {
              intent.putExtra("INTENT_EXTRA_WEBSITE", new WebsiteDefinition(name, url.toString(), null, null));
              intent.putExtra("INTENT_EXTRA_FILTER_DISABLED", true);
              startActivity(intent);
            }
          }
        };
        extendedDashboardModulsManager.addBtt(menuButtonValuesList, name, icon, onclick, null);
      }
    }

    return menuButtonValuesList;
  }

  /**
   * No data types or bundle visitors are needed, since nothing here reads data-service bundles.
   */
  @Override
  public List<DataType> getDataTypes()
  {
    return null;
  }

  @Override
  public IGetBundleVisitor getGetBundleVisitor()
  {
    return null;
  }

  @Override
  public IProcessBundleVisitor getGetProcessVisitor()
  {
    return null;
  }

  @Override
  public void onDataServiceConnected()
  {
  }
}
