/*
 * Screen that lists Knox commands the user may run by hand, and a static entry point that opens it
 * only after a PIN dialog. initList builds the list from a RegisterKnoxCommand bound to this
 * activity followed by the shared COMMANDS_EXECUTABLE_BY_USER instances. A tap logs the chosen
 * command and hands it to KnoxCommandExecutor, which runs it and shows a success or failure toast.
 * The data-service hooks return null or do nothing, so this screen asks the data service for no
 * data.
 */
package de.obvitix.mobile.android.spedionapp.util.knox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutKnoxCommandActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.ActivityWithStartFunctionality;
import de.obvitix.mobile.android.spedionapp.ui.util.ISimpleCallback;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.registration.RegisterKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.pin.PinGenerator;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class KnoxCommandActivity extends AbstractDataServiceClient implements AdapterView.OnItemClickListener
{

    /**
     * Backing list for the adapter. The ArrayAdapter keeps a reference to this same list, so
     * initList clears and refills it rather than replacing it.
     */
    private List<IKnoxCommandViewableByUser> visibleCommands = new ArrayList<>();

    private KnoxCommandAdapter adapter;

    private LayoutKnoxCommandActivityBinding binding;

    @Override
    protected String getActionBarTitle()
    {
        return getString(R.string.knox_command_activity);
    }

    /**
     * Builds a new array with the entries of COMMANDS_STATUS_VIEWABLE_BY_USER. Changing the
     * returned array leaves the shared list as it is, but the command objects in it are the same
     * shared instances.
     */
    public static IKnoxCommandViewableByUser[] getAllCommands(Context context)
    {
        List<IKnoxCommandViewableByUser> allCommands = new ArrayList<>();

        allCommands.addAll(Arrays.asList(KnoxCommandLists.COMMANDS_STATUS_VIEWABLE_BY_USER));
        return allCommands.toArray(new IKnoxCommandViewableByUser[allCommands.size()]);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The binding must exist before initList runs, because initList attaches the adapter to
        // binding.listView.
        binding = LayoutKnoxCommandActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initList();

        // When the "SIGNEDIN" preference is missing or false, the action bar buttons are disabled.
        // The command list has already been set up and stays usable.
        if (!PrefsHelper.loadBooleanPref(this, "SIGNEDIN", false))
        {
            disableAllActionbarButtons();
        }
    }

    private void initList()
    {
        // Clearing first means calling initList again does not add duplicate entries.
        visibleCommands.clear();
        // The registration command is built here with this activity as its context, unlike the
        // shared static instances, and it always takes position 0.
        visibleCommands.add(new RegisterKnoxCommand(this));
        visibleCommands.addAll(Arrays.asList(KnoxCommandLists.COMMANDS_EXECUTABLE_BY_USER));
        adapter = new KnoxCommandAdapter(KnoxCommandActivity.this, visibleCommands);
        binding.listView.setAdapter(adapter);
        binding.listView.setOnItemClickListener(this);
    }

    /**
     * The dialog body shows a new random PIN. The value passed on for checking is
     * generateDeviceSpecificPin(pin), which is derived from that PIN and is not the PIN itself.
     * deviceSpecificPin is derived from the unique device ID and stays null unless
     * showDeviceSpecificPinDialog is true.
     */
    public static void startKnoxActivityWithPinDialog(final ActivityWithStartFunctionality activity, boolean showDeviceSpecificPinDialog)
    {
        String pin = PinGenerator.generateRandomPin();
        String deviceSpecificPin = null;
        if (showDeviceSpecificPinDialog)
        {
            deviceSpecificPin = PinGenerator.generateDeviceSpecificPin(DeviceInfoHelper.getUniqueDeviceID(activity));
        }
        final Intent intent = new Intent(activity, KnoxCommandActivity.class);
        // The activity is started only from this callback, so it does not open unless the PIN
        // dialog reports success.
        final ISimpleCallback successCallback = new ISimpleCallback()
        {
            @Override
            public void onCallback()
            {
                activity.startActivity(intent);
            }
        };

        // Body text: the description with the PIN filled in, then a blank line, then a line with
        // today's date.
        String dialogBody = MessageFormatWithQuoteEscaping.format(activity.getString(R.string.lbl_knox_protection_desc), pin) + "\n\n";
        dialogBody += MessageFormatWithQuoteEscaping.format(activity.getString(R.string.lbl_knox_protection_current_date), DateUtilities.toDateString(new Date()));

        activity.showPINCheckDialog(successCallback, R.string.lbl_activity_start_protection_title, dialogBody, R.string.lbl_activity_start_protection_title,
                R.string.lbl_activity_start_protection_failure, null, PinGenerator.generateDeviceSpecificPin(pin), deviceSpecificPin);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // getItem can return null, so execution is guarded by the null check.
        IKnoxCommandViewableByUser command = adapter.getItem(position);
        if (command != null)
        {
            KnoxLogFileWriter.writeLogFile("Execute command from CommandActivity: " + command.getClass().getSimpleName());
            // The executor catches unsupported devices and thrown errors and reports the result
            // with a toast. The boolean it returns is not used here.
            KnoxCommandExecutor.executeCommandWithVisibleFeedback(command, this);
        }
    }

    private class KnoxCommandAdapter extends ArrayAdapter<IKnoxCommandViewableByUser>
    {

        public KnoxCommandAdapter(Context context, List<IKnoxCommandViewableByUser> commands)
        {
            super(context, R.layout.knox_command_list_item, commands);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A recycled row view is reused and a new one is inflated only when none is given.
            // Passing false leaves attaching the row to the ListView.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.knox_command_list_item, parent, false);
            }

            IKnoxCommandViewableByUser command = getItem(position);
            if (command != null)
            {
                // getDisplayName returns a string resource id, so setText(int) looks up the text.
                // Rows without this TextView are left as they are.
                TextView textView = (TextView) convertView.findViewById(R.id.textViewCommandName);
                if (textView != null)
                    textView.setText(command.getDisplayName());
            }

            return convertView;
        }
    }

    /**
     * Opens KnoxStatusActivity, the screen that shows the states of the commands.
     */
    public void onStatusButtonClick(View view)
    {
        startActivity(KnoxStatusActivity.class);
    }

    /**
     * Returns null for the data types, the bundle visitors and the process visitor, and
     * onDataServiceConnected is empty, so this screen exchanges no bundles with the data service.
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
