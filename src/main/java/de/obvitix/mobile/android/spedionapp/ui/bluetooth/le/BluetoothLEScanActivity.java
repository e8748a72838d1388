/*
 * Screen that scans for Bluetooth LE devices while it is in the foreground and lists what it
 * finds. It offers a search box and a switch that limits results to branded devices. Scanner
 * callbacks go to onDeviceFound and into the view model, which owns the lists. The adapter shares
 * the view model's filtered list and is redrawn when hasCollectionChanged posts true or the search
 * text changes. The scanner starts in onResume, stops in onPause and is disposed in onDestroy. A
 * button sends a text message listing every found device through the data service.
 */
package de.obvitix.mobile.android.spedionapp.ui.bluetooth.le;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.SearchView;

import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutBluetoothLeScanActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AddProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.text.AbstractTextMessage;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy.IBluetoothLeDeviceListener;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy.IBluetoothLowEnergyScanner;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy.ImprovedBluetoothLowEnergyScanner;
import de.obvitix.mobile.android.spedionapp.service.trailer.settings.TrailerAttachViaBluetoothLowEnergySettings;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

public class BluetoothLEScanActivity extends AbstractDataServiceClient implements IBluetoothLeDeviceListener {

  private LayoutBluetoothLeScanActivityBinding binding;
  /**
   * Obtained from the ViewModel provider, so results and the switch state survive activity
   * recreation such as rotation.
   */
  BluetoothLEScanViewModel viewModel;
  IBluetoothLowEnergyScanner scanner;
  /**
   * Wraps viewModel.foundDevicesFiltered directly, so changes the view model makes to that list
   * show up after notifyDataSetChanged.
   */
  private BluetoothLeDeviceScanResultAdapter foundDevicesAdapter = null;


  private void observeObvitixDeviceFilterSwitch() {
    // Restores the checked state before the change listener is attached, so restoring it does not
    // run the listener.
    if(this.viewModel.filterOnlyObvitixDevicesActive) {
      binding.switchFilterOnlyObvitixDevices.setChecked(true);
    }

    binding.switchFilterOnlyObvitixDevices.setOnCheckedChangeListener((buttonView, isChecked) -> {
      this.viewModel.filterOnlyObvitixDevicesActive = isChecked;
      if(isChecked) {
        // The listener is detached while the filter is changed and the results are cleared, and
        // reattached after 500 ms. Devices reported during that window are not recorded.
        scanner.removeBluetoothLeDeviceListener(BluetoothLEScanActivity.this);
        setScannerFilter();
        viewModel.clearResults();
       // Handler() with no looper binds to the current thread's looper, here the main thread that
       // runs the switch callback.
       new Handler().postDelayed(() -> {
          scanner.addBluetoothLeDeviceListener(BluetoothLEScanActivity.this);
        }, 500);
      } else {
        // Unchecking only drops the scanner filters; the devices already listed stay and the
        // listener stays attached.
        scanner.resetFilters();
      }
    });
  }

  private void setScannerFilter() {
    //do we need to apply the device filter?
    if(this.viewModel.filterOnlyObvitixDevicesActive) {

      // Loads the settings stored as XML under this key; when none are stored, the scanner keeps
      // its current filters.
      TrailerAttachViaBluetoothLowEnergySettings settings = PrefsHelper.loadXmlPref(this, "TRAILER_ATTACH_VIA_BLUETOOTH_LOW_ENERTY_SETTINGS",
              TrailerAttachViaBluetoothLowEnergySettings.class);
      if(settings!=null) {
        settings.applySettingsToBleScanner(this.scanner);
      }
    }
  }
  @Override
  protected String getActionBarTitle() {
    return this.getString(R.string.lbl_ble_scanner_activity);
  }

  @Override
  public void onDataServiceConnected() {

  }

  @Override
  public List<DataType> getDataTypes() {
    return new ArrayList<>();
  }

  @Override
  public IProcessBundleVisitor getGetProcessVisitor() {
    return null;
  }

  @Override
  public IGetBundleVisitor getGetBundleVisitor() {
    return null;
  }
  @Override
  public CreationExtras getDefaultViewModelCreationExtras() {
    return CreationExtras.Empty.INSTANCE;
  }

  protected void initUiElements() {
    binding.bttSendToObvitix.setText(getStringWithBranding(R.string.btn_bluetooth_scan_send_to_obvitix));
    binding.switchFilterOnlyObvitixDevices.setText(getStringWithBranding(R.string.only_obvitix_devices));
    // isListEmpty is a raw LiveData, hence the Boolean cast.
    viewModel.isListEmpty.observe(this, bool -> {
      binding.emptyTextView.setVisibility((Boolean)bool ? View.VISIBLE : View.GONE);
    });

    binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String s) {
        return false;
      }

      @Override
      public boolean onQueryTextChange(String s) {
        // filter rebuilds the filtered list synchronously, so the refresh right after already sees
        // the new contents.
        viewModel.filter(s);
        foundDevicesAdapter.notifyDataSetChanged();
        return false;
      }
    });
  }



  /**
   * Same as refresh: clears the results, and scanning continues.
   */
  public void onClearButtonClicked(View view) {
    onRefreshButtonClick(view);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    binding = LayoutBluetoothLeScanActivityBinding.inflate(this.getLayoutInflater());
    setContentView(binding.getRoot());

    viewModel = ViewModelProviders.of(this).get(BluetoothLEScanViewModel.class);
    super.onCreate(savedInstanceState);
    this.foundDevicesAdapter = new BluetoothLeDeviceScanResultAdapter(viewModel.foundDevicesFiltered);

    binding.recyclerView.setAdapter(this.foundDevicesAdapter);
    binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    binding.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    // Created before setScannerFilter and observeObvitixDeviceFilterSwitch, which both use it.
    scanner = new ImprovedBluetoothLowEnergyScanner(this);
    setScannerFilter();
    // Attached after the filter is applied, so the first results already pass through it.
    scanner.addBluetoothLeDeviceListener(this);

    initUiElements();
    observeObvitixDeviceFilterSwitch();

    // postValue can merge several posts into one delivery; that is harmless because each refresh
    // redraws the whole list.
    viewModel.hasCollectionChanged.observe(this, changed -> {
      if((Boolean)changed) {
        foundDevicesAdapter.notifyDataSetChanged();
      }
    });
    disableAllActionbarButtons();
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the scanner after the superclass teardown; onPause has already stopped scanning.
    scanner.dispose();
  }



  @Override
  public void onDeviceFound(BluetoothLeDevice item) {
    viewModel.onDeviceFound(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Scanning runs only between onResume and onPause.
    scanner.stop();
  }

  public void onRefreshButtonClick(View view) {
    viewModel.clearResults();
  }

  @Override
  protected void onResume() {
    super.onResume();
    scanner.start();
  }

  /**
   * Lists viewModel.foundDevices, which is not filtered, so the message includes devices the
   * search hides. Devices are numbered from 1, and a device whose type was not resolved is shown
   * as unknown. The text is German.
   */
  public void onSendToObvitixButtonClick(View view) {
    StringBuilder sb = new StringBuilder();
    sb.append("Folgende Bluetooth LE Ger\u00e4te wurden gefunden:\n");
    int i = 1;
    for(BluetoothLeDeviceScanResult device : viewModel.foundDevices) {
      sb.append("Ger\u00e4t " + i +" ("+ (device.getDeviceTypeName()!=null ? device.getDeviceTypeName() : "unbekannt")+")"  +
              ":\n");
      sb.append(" - MAC-Adresse: " + device.getMac() + "\n");
      sb.append(" - Name: " + device.getDeviceName() + "\n");
      sb.append(" - Fahrzeug: " + device.getVehicleNameAndNumberplate() + "\n");

      sb.append(" - Rssi: " + device.getRssi() + " dBm\n");
      i++;
    }

    sb.append("Aktuelle Zeit " + DateUtilities.getActDateTimeString());

    AbstractTextMessage msg = AbstractTextMessage.create(this);
    msg.generateUIDForMessage();
    msg.from = "Bluetooth LE Setup";
    msg.setMessageText(sb.toString());
    msg.state = 0;

    try {
      // A failed hand-off is only logged; the user gets no feedback.
      super.process(new AddProcessBundle(DataType.OUTGOINGTEXTMSG, msg).buildBundle());
    } catch (IOException e) {
      LogEx.e(e.getMessage());
    }

  }
}
