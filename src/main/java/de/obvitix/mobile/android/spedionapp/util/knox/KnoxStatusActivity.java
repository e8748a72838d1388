/*
 * Shows every user-viewable Knox command in a list with its display name, its current state and
 * whether the device supports it, and can also write the same table to a semicolon-separated log
 * file. onCreate inflates the binding before initList, because initList attaches the adapter to
 * binding.listView. The adapter works out each row when getView runs, through KnoxCommandExecutor.
 * The data-service hooks return null or do nothing, so the screen takes no data from the service.
 */
package de.obvitix.mobile.android.spedionapp.util.knox;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.CreationExtras;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutKnoxStatusActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;

import io.sentry.instrumentation.file.SentryFileWriter;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

public class KnoxStatusActivity extends AbstractDataServiceClient {

    private LayoutKnoxStatusActivityBinding binding;
    private KnoxStatusAdapter adapter;

    /**
     * Each row's state and support text is computed again on every getView call, so scrolling
     * queries the device again.
     */
    private class KnoxStatusAdapter extends ArrayAdapter<IKnoxCommandViewableByUser> {

        public KnoxStatusAdapter(Context context, IKnoxCommandViewableByUser[] someCommands) {
            super(context, R.layout.knox_command_list_item, someCommands);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; a new row is inflated only when there is nothing to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.knox_status_list_item, parent, false);
            }

            IKnoxCommandViewableByUser command = getItem(position);

            if (command != null) {
                TextView itemView = (TextView) convertView.findViewById(R.id.textViewCommandName);
                TextView currentStateView = (TextView) convertView.findViewById(R.id.tv_current_state);
                TextView usableView = (TextView) convertView.findViewById(R.id.tv_usable);

                itemView.setText(command.getDisplayName());

                // Any Exception or Error while reading the state is caught and shown as "not
                // supported", so one failing command cannot crash the whole list.
                try {
                    currentStateView.setText(KnoxCommandExecutor.getCurrentStateRepresentation(command, KnoxStatusActivity.this));
                } catch (Exception | Error e) {
                    currentStateView.setText(R.string.knox_not_supported_on_device);
                }

                // The support column is checked separately from the state column, so one row can
                // show a state and also show "not supported".
                if (KnoxCommandExecutor.checkIfCommandIsSupportedByDevice(command)) {
                    usableView.setText(KnoxStatusActivity.this.getString(R.string.knox_supported_on_device));
                } else {
                    usableView.setText(KnoxStatusActivity.this.getString(R.string.knox_not_supported_on_device));
                }
            }

            return convertView;
        }
    }


    private void initList() {
        // getAllCommands builds the command array that is shown; the adapter keeps it for the life
        // of the screen.
        adapter = new KnoxStatusAdapter(KnoxStatusActivity.this, KnoxCommandActivity.getAllCommands(this));

        binding.listView.setAdapter(adapter);
    }

    /**
     * Writes a header and then one line per command: simple class name, resolved display name,
     * state text and the support flag. A command whose state is null, such as
     * KnoxActivateCellularDataCommand, produces a line like
     * "KnoxActivateCellularDataCommand;<name>;null;true". Only IOException is caught and logged;
     * other exceptions from the state lookup reach the caller.
     */
    public static void writeStatusAsLogFile(File aLogFile, Context context) {

        try {
            Writer writer = new SentryFileWriter(aLogFile);

            writer.write("Command; Descriptive Name; Current Status; Available;\n");
            for (IKnoxCommandViewableByUser command : KnoxCommandActivity.getAllCommands(context)) {
                String line = command.getClass().getSimpleName() + ";" + context.getString(command.getDisplayName()) + ";" +
                        KnoxCommandExecutor.getCurrentStateRepresentation(command, context) + ";" +
                        KnoxCommandExecutor.checkIfCommandIsSupportedByDevice(command) + "\n";
                writer.write(line);
            }

            writer.close();
        } catch (IOException e) {
            LogEx.e(e);
        }
    }

    /**
     * Returns empty extras, so view models created through this activity get no default arguments.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    protected String getActionBarTitle() {
        // The fixed title text goes through the branding helper, which replaces the app name in
        // it.
        return CompanyBrandingHelper.replaceAppName(this, "OBVITIX Mobile Control Status");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = LayoutKnoxStatusActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        this.initList();

        // If the SIGNEDIN preference is missing it counts as false, and the action bar buttons are
        // disabled.
        if (PrefsHelper.loadBooleanPref(this, "SIGNEDIN", false) == false) {
            this.disableAllActionbarButtons();
        }
    }

    @Override
    public void onDataServiceConnected() {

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
    public List<DataType> getDataTypes() {
        return null;
    }
}
