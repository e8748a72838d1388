/*
 * Shows a screen warning that a named function cannot be used while roaming. The caller passes the
 * function's name in the NAME_OF_NOT_ALLOWED_FUNCTION extra. onCreate reads that name, formats it
 * into a localized template and writes the result into the warning text view. The data-service
 * hooks return null and the connection callback does nothing, so the screen depends only on its
 * intent.
 */
package de.obvitix.mobile.android.spedionapp.ui.roaming;

import android.os.Bundle;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

import java.util.List;

public class FunctioninRoamingNotAvailableWarningActivity extends AbstractDataServiceClient {

  /**
   * Intent extra key for the function name. If the extra is missing, the name stays empty and the
   * template is formatted with an empty string.
   */
  public static final String NAME_OF_NOT_ALLOWED_FUNCTION = "NAME_OF_NOT_ALLOWED_FUNCTION";

  private void setWarning(String warningMessage) {
    TextView view = (TextView) findViewById(R.id.warning);
    view.setText(warningMessage);
  }


  @Override
  protected String getActionBarTitle() {
    return getString(R.string.fuction_in_raoming_not_available_title);
  }


  @Override
  public List<DataType> getDataTypes() {
    return null;
  }


  @Override
  public IGetBundleVisitor getGetBundleVisitor() {
    return null;
  }

  @Override
  public IProcessBundleVisitor getGetProcessVisitor() {
    return null;
  }

  @Override
  public void onDataServiceConnected() {

  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The layout must be set before setWarning runs, because setWarning looks up the warning view
    // inside this layout.
    setContentView(R.layout.layout_roaming_warning_activity);
    String fName = "";
    if (getIntent() != null) {
      if (getIntent().hasExtra(NAME_OF_NOT_ALLOWED_FUNCTION)) {
        fName = getIntent().getStringExtra(NAME_OF_NOT_ALLOWED_FUNCTION);
      }
    }
      setWarning(MessageFormatWithQuoteEscaping.format(getString(R.string.roaming_funktion_not_available_warning), fName));
      super.onCreate(savedInstanceState);
  }
}
