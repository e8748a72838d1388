package de.obvitix.mobile.android.spedionapp.ui.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannedString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.ActionChangeProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingService;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.ui.dashboard.DashboardActivity;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.DecimalDigitsInputFilter;
import de.obvitix.mobile.android.spedionapp.util.ui.radiobuttonlist.RadioButtonListActivity;
import de.obvitix.mobile.android.spedionapp.util.ui.radiobuttonlist.RadioButtonListActivityBundleWrapper;
import de.obvitix.mobile.android.spedionapp.util.ui.radiobuttonlist.RadioButtonListChoiceElement;

/** The driver picks a configured status action, answers its inputs, and the action goes to the service. */
@RunWith(RobolectricTestRunner.class)
public class ActionChooserTest {

    @Rule
    public ScreenServiceRule env = new ScreenServiceRule();

    static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    private Dialog nextDialog(Dialog previous) throws Exception {
        env.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        return d;
    }

    private Dialog choose(Dialog previous, String label) throws Exception {
        AlertDialog d = (AlertDialog) nextDialog(previous);
        ListView list = d.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row, new ArrayList<>()).contains(label)) {
                list.performItemClick(row, i, i);
                if (d.getButton(DialogInterface.BUTTON_POSITIVE) != null && d.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == View.VISIBLE) {
                    d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
                ShadowLooper.idleMainLooper();
                return d;
            }
        }
        throw new AssertionError(label + " not offered");
    }

    /** The action the service keeps (ActionCache). */
    private Action currentAction() {
        return PrefsHelper.loadObject(env.app, "ACTION_STORE", (Action) null);
    }

    @Test
    public void damageReportWithItsInputsIsSent() throws Exception {
        env.startService();
        PrefsHelper.savePref(env.app, "SIGNEDIN", "true");
        PrefsHelper.savePref(env.app, "ACTION_PROCESSING_ENABLED", "true");
        // the login sets the first action, as SetStartActionLoginTask does
        Action hofzeit = ActionDefinitionBuilder.getInstance(env.app).getStaticActionDefinition(StaticActionDefinitionTypes.Hofzeit).getAction(env.app);
        ActionChangeProcessBundle login = new ActionChangeProcessBundle();
        login.putAction(hofzeit);
        IDataProcessingService.Stub.asInterface(env.service.onBind(new Intent())).process(login.buildBundle());

        Intent open = new Intent(env.app, DashboardActivity.class).putExtra(DashboardActivity.INTENT_EXTRA_OPEN_ACTION_CHOOSER, true);
        env.start(DashboardActivity.class, open);
        Dialog d = choose(null, "Vehicle");
        d = choose(d, "Damage");
        d = choose(d, "Accident");
        d = nextDialog(d);
        ((android.widget.EditText) d.findViewById(de.obvitix.mobile.android.spedionapp.R.id.et_dialog_text)).setText("Mirror broken at depot gate");
        d.findViewById(de.obvitix.mobile.android.spedionapp.R.id.btn_dialog_ok).performClick();
        ShadowLooper.idleMainLooper();

        Action sent = env.processedBundle(ActionChangeProcessBundle.class).getAction();
        assertEquals(Integer.valueOf(1662), sent.eventcode);
        assertEquals("16621", sent.additionalValues.get("CRD"));
        assertEquals("Mirror broken at depot gate", sent.additionalValues.get("Text"));
        // the service takes it over as the current action
        env.await(() -> sent.eventcode.equals(currentAction().eventcode));
        assertEquals(sent.eventcode, currentAction().eventcode);
    }

    /** With a minimum of 10 a decimal input takes 15 typed digit by digit, though the first digit alone is below it. */
    @Test
    public void decimalInputTakesValueAboveMinimumTypedDigitByDigit() {
        DecimalDigitsInputFilter filter = new DecimalDigitsInputFilter(5, 1, 10d, 100d);
        assertNull(filter.filter("1", 0, 1, new SpannedString(""), 0, 0));
        assertNull(filter.filter("5", 0, 1, new SpannedString("1"), 1, 1));
    }

    /** A radio button list input opens its list with the items the chooser stored through setElementList. */
    @Test
    public void radioButtonListShowsTheStoredItems() throws Exception {
        RadioButtonListActivityBundleWrapper wrapper = new RadioButtonListActivityBundleWrapper();
        RadioButtonListChoiceElement tyres = new RadioButtonListChoiceElement();
        tyres.key = "Tyres";
        wrapper.setElementList(new LinkedList<>(List.of(tyres)));
        RadioButtonListActivity list = env.start(RadioButtonListActivity.class, new Intent().putExtras(wrapper.getBundle()));
        assertTrue(texts(list.findViewById(de.obvitix.mobile.android.spedionapp.R.id.element_container), new ArrayList<>()).contains("1. Tyres"));
    }
}
