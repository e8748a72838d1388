/*
 * Lists Bluetooth LE scan results in a RecyclerView. onCreateViewHolder inflates one item binding
 * per holder, and onBindViewHolder hands the entry at that position to setData, which fills the
 * MAC, name, RSSI, device type and vehicle views. The adapter stores the given list by reference
 * rather than a copy, so item count and bound data follow whatever that list holds when the
 * RecyclerView asks.
 */
package de.obvitix.mobile.android.spedionapp.ui.bluetooth.le;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutBleScanListitemBinding;

import java.util.List;

public class BluetoothLeDeviceScanResultAdapter extends RecyclerView.Adapter<BluetoothLeDeviceScanResultAdapter.BluetoothLeDeviceScanResultViewHolder> {

    public static class BluetoothLeDeviceScanResultViewHolder extends RecyclerView.ViewHolder {

        private final LayoutBleScanListitemBinding binding;

        public BluetoothLeDeviceScanResultViewHolder(LayoutBleScanListitemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }


        public void setData(BluetoothLeDeviceScanResult data) {

            Context context = binding.getRoot().getContext();

            binding.textViewMac.setText(data.getMac());
            binding.textViewName.setText(data.getDeviceName());
            // The RSSI number gets a unit suffix, so a value of -67 is shown as "-67 dBm".
            binding.textViewRssi.setText(data.getRssi() + " dBm");

            String deviceType;
            String vehicle;

            // There are three display states. While resolving, a resolving label is shown and the
            // vehicle is cleared. If resolving ended with an error, an error label and "?" are
            // shown. Otherwise the vehicle name and numberplate, or a not-assigned label, are
            // shown, plus the device type name, or an unknown-device label when that name is null.
            if (data.isResolvingFinished()) {
                if (data.isResolvingFinishedWithError()) {
                    deviceType = context.getString(R.string.resolving_error);
                    vehicle = "?";
                } else {
                    vehicle = data.isAssignedToVehicle() ? data.getVehicleNameAndNumberplate() : binding.textViewVehicle.getContext().getString(R.string.not_assigned);
                    deviceType = (data.getDeviceTypeName() != null) ? data.getDeviceTypeName() : context.getString(R.string.unknown_device);
                }
            } else {
                deviceType = context.getString(R.string.resolving);
                // Null clears the vehicle text, so a recycled row shows no leftover vehicle from
                // an earlier binding.
                vehicle = null;
            }

            binding.textViewDeviceType.setText(deviceType);
            binding.textViewVehicle.setText(vehicle);
        }
    }

    /**
     * This is the caller's list itself, not a copy, so changes to it are shown the next time rows
     * are bound.
     */
    List<BluetoothLeDeviceScanResult> entries;

    public BluetoothLeDeviceScanResultAdapter(List<BluetoothLeDeviceScanResult> entries) {
        this.entries = entries;
    }

    @NonNull
    @Override
    public BluetoothLeDeviceScanResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new BluetoothLeDeviceScanResultViewHolder(LayoutBleScanListitemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BluetoothLeDeviceScanResultViewHolder holder, int position) {
        holder.setData(entries.get(position));
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }
}
