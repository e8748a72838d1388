/*
 * Base screen that lists an action's input values as header and key-value rows, with a header text
 * and left and right buttons configured from intent extras. onCreate sets the layout and reads the
 * title and ActionChooserInfos from the intent. It then sets up the buttons, creates the
 * MergeAdapter, has the subclass fill it through addHeader and addKeyValueText, and attaches it to
 * the list. Back and the left button finish with RESULT_CANCELED, and the right button finishes
 * with RESULT_OK. In both cases the subclass first writes its data into the result intent through
 * setDataBeforeFinish. Dialog creation asks ActionChooser first.
 */
package de.obvitix.mobile.android.spedionapp.ui.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.ui.AbstractActionDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.util.ListAdapterHelper;
import de.obvitix.mobile.android.spedionapp.util.adapter.MergeAdapter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.ui.HeaderView;
import de.obvitix.mobile.android.spedionapp.util.ui.TextViewWithHeader;

import java.util.List;

public abstract class AbstractActionInputViewerActivity extends AbstractActionDataServiceClient
    implements IOnActionChosenHandler
{
  /**
   * Untranslated title from the intent; it is translated only when getActionBarTitle builds the
   * bar text.
   */
  private String actionBarTitle;

  /**
   * Read from INTENT_EXTRA_ACTION_CHOOSER_INFO in onCreate, and null when that extra is absent.
   */
  protected ActionChooserInfos actionChooserInfos;

  /**
   * Of these keys, this class reads the header, both button texts, allow-backpress,
   * action-bar-title and chooser-info extras.
   */
  public static final String INTENT_EXTRA_HEADER_TEXT = "INTENT_HEADER_TEXT";

  public static final String INTENT_EXTRA_BUTTON_LEFT_TEXT = "INTENT_EXTRA_BUTTON_LEFT_TEXT";
  public static final String INTENT_EXTRA_BUTTON_RIGHT_TEXT = "INTENT_EXTRA_BUTTON_RIGHT_TEXT";

  public static final String INTENT_EXTRA_ALLOW_BACKPRESS = "INTENT_EXTRA_ALLOW_BACKPRESS";

  public static final String INTENT_EXTRA_FILTER = "INTENT_EXTRA_FILTER";

  public static final String INTENT_EXTRA_ACTION_BAR_TITLE = "INTENT_EXTRA_ACTION_BAR_TITLE";
  public static final String INTENT_EXTRA_ACTION_DEFINITION = "INTENT_EXTRA_ACTION_DEFINITION";
  public static final String INTENT_EXTRA_ACTION_RESULTS = "INTENT_EXTRA_ACTION_RESULTS";

  public static final String INTENT_EXTRA_ACTION_CHOOSER_INFO = "INTENT_EXTRA_ACTION_CHOOSER_INFO";

  /**
   * Created in onCreate before the subclass fills it. addHeader, addKeyValueText and
   * getMergeAdapterSize need it, so they only work once onCreate has reached that point.
   */
  protected MergeAdapter mergeAdapter;

  private LanguageTranslator translator;

  protected void addHeader(final String string)
  {
    final HeaderView headerViewShareNewElement = (HeaderView) getLayoutInflater().inflate(R.layout.layout_include_header_with_border, null);
    headerViewShareNewElement.setTitle(string);
    mergeAdapter.addView(headerViewShareNewElement, true);
  }

  protected void addKeyValueText(final String key, final String value, final View.OnClickListener onClickListener, final boolean isEditable)
  {
    final TextViewWithHeader textView = getTextViewWithHeader();
    textView.setTitle(key);
    textView.setText(value);
    // The viewable marker and the click listener are applied together; the editable marker is
    // independent, so a row can carry both.
    if (onClickListener != null)
    {
      textView.markAsViewable();
      textView.setOnClickListener(onClickListener);
    }
    if (isEditable)
    {
      textView.markAsEditable();
    }
    mergeAdapter.addView(textView, true);
  }

  @Override
  protected String getActionBarTitle()
  {
    // Example: with no title extra the result is the base string followed by a single trailing
    // space.
    return getString(R.string.workflow_action_input_viewer) + " " + (actionBarTitle != null ? getTranslator().translate(actionBarTitle) : "");
  }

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

  protected int getMergeAdapterSize()
  {
    return mergeAdapter.getCount();
  }

  protected LanguageTranslator getTranslator()
  {
    // Created on first use and then reused for later translations.
    if (translator == null)
    {
      translator = new LanguageTranslator(this);
    }
    return translator;
  }

  private TextViewWithHeader getTextViewWithHeader()
  {
    return (TextViewWithHeader) getLayoutInflater().inflate(R.layout.layout_include_text_view_with_header, null);
  }

  private void goBack()
  {
    final Intent intent = new Intent();
    // The subclass fills the intent even on cancel, so the caller gets data back on both result
    // paths.
    setDataBeforeFinish(intent);
    setResult(RESULT_CANCELED, intent);
    finish();
  }

  private void setButtonAndHeaderTexts(final Intent intent)
  {
    final LanguageTranslator translator = new LanguageTranslator(this);
    String headerText = intent.getStringExtra(INTENT_EXTRA_HEADER_TEXT);
    TextView headerTextView = (TextView) findViewById(R.id.header_text);
    if (headerText != null)
    {
      headerTextView.setText(translator.translate(headerText));
      headerTextView.setVisibility(View.VISIBLE);
    }
    else
    {
      // Without a header extra the header view is hidden entirely instead of showing empty text.
      headerTextView.setVisibility(View.GONE);
    }

    final String buttonLeftText = intent.getStringExtra(INTENT_EXTRA_BUTTON_LEFT_TEXT);
    final String buttonRightText = intent.getStringExtra(INTENT_EXTRA_BUTTON_RIGHT_TEXT);

    final Button btnLeft = (Button) findViewById(R.id.buttonleft);
    final Button btnRight = (Button) findViewById(R.id.buttonright);

    // Back is allowed by default when the extra is missing. When it is false, only the left button
    // is hidden.
    if (intent.getBooleanExtra(INTENT_EXTRA_ALLOW_BACKPRESS, true))
    {
      btnLeft.setVisibility(View.VISIBLE);
      if (buttonLeftText != null)
      {
        btnLeft.setText(translator.translate(buttonLeftText));
      }
      else
      {
        btnLeft.setText(R.string.lbl_back);
      }

      btnLeft.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(final View v)
        {
          goBack();
        }
      });
    }
    else
    {
      btnLeft.setVisibility(View.GONE);
    }

    btnRight.setVisibility(View.VISIBLE);
    btnRight.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(final View v)
      {
        // Before finishing with OK, this clears ActionChooser's references to this activity.
        ActionChooser.removeReferencesToActivity(AbstractActionInputViewerActivity.this);
        final Intent intent = new Intent();
        setDataBeforeFinish(intent);
        setResult(RESULT_OK, intent);
        finish();
      }
    });

    if (buttonRightText != null)
    {
      btnRight.setText(translator.translate(buttonRightText));
    }
    else
    {
      btnRight.setVisibility(View.VISIBLE);
      btnRight.setText(R.string.lbl_ok);
    }
  }

  /**
   * Both chooser callbacks are no-ops here; subclasses may override them.
   */
  @Override
  public void onActionChosen(final Action action, final ActionDefinition actionDefinition)
  {
  }

  @Override
  public void onActionDefinitionChosen(final ActionDefinition actionDefinition, final Activity activity, final ActionChooserInfos actionChooserInfos)
  {
  }

  @Override
  public void onBackPressed()
  {
    // Hardware back always goes through goBack; INTENT_EXTRA_ALLOW_BACKPRESS only controls the
    // left button.
    goBack();
  }

  @Override
  public void onCreate(final Bundle savedInstanceState)
  {
    // The layout must be set before setButtonAndHeaderTexts looks up its views with findViewById.
    setContentView(R.layout.layout_workflow_action_input_viewer_activity);
    super.onCreate(savedInstanceState);

    disableAllActionbarButtons();
    actionBarTitle = getIntent().getStringExtra(INTENT_EXTRA_ACTION_BAR_TITLE);
    actionChooserInfos = (ActionChooserInfos) getIntent().getSerializableExtra(INTENT_EXTRA_ACTION_CHOOSER_INFO);

    setButtonAndHeaderTexts(getIntent());
    // The adapter must exist before the subclass fills it and before it is attached to the list.
    mergeAdapter = new MergeAdapter();

    setWorkflowActionDataWithEditableValues();

    ListAdapterHelper.setListAdapter(this, mergeAdapter);
  }

  @Override
  public void onDataServiceConnected()
  {
  }

  @Override
  protected Dialog onCreateDialog(final int id)
  {
    LogEx.v("create Dialog: id: " + id);
    // ActionChooser gets the first chance to supply the dialog for this id; a null result falls
    // back to the platform's default handling.
    Dialog d = ActionChooser.getInstance(this, this, this).getDialoge(id);
    if (d != null)
    {
      LogEx.v("createDialog: d = " + d);
      return d;
    }
    else
    {
      d = super.onCreateDialog(id);
      LogEx.v("createDialog: super = " + d);
      return d;
    }
  }

  /**
   * Called on both finish paths, before setResult, to put the subclass's data into the result
   * intent.
   */
  protected abstract void setDataBeforeFinish(Intent intent);

  /**
   * Called once from onCreate to add this screen's rows to mergeAdapter.
   */
  protected abstract void setWorkflowActionDataWithEditableValues();

}
