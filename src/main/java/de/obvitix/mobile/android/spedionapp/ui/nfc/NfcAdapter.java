/*
 * Shows the captured tag in a one-row list bound to the shared NfcViewModel. The row observes the
 * tag ID LiveData and, on each change, rewrites both the ID text and the additional-data text.
 * Additional data is read from the view model only inside that observer, so it must be set before
 * the ID changes.
 */
package de.obvitix.mobile.android.spedionapp.ui.nfc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import de.obvitix.mobile.android.spedionapp.databinding.LayoutNfcListItemBinding;

public class NfcAdapter extends RecyclerView.Adapter<NfcAdapter.NfcViewHolder> {

	private final NfcViewModel viewModel;
	private final LifecycleOwner lifecycleOwner;

	public NfcAdapter(NfcViewModel viewModel, LifecycleOwner lifecycleOwner) {
		this.viewModel = viewModel;
		this.lifecycleOwner = lifecycleOwner;
	}

	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(NfcViewHolder holder, int position) {
		// The views are only switched to visible here; otherwise they keep the visibility given in
		// the layout.
		if (viewModel.showNFCAdditionalData()) {
			holder.binding.textViewAdditionalData.setVisibility(View.VISIBLE);
			holder.binding.textViewAdditionalDataValue.setVisibility(View.VISIBLE);
		}
		// Tied to the activity's lifecycle, so the observer is removed when the activity is
		// destroyed and first receives the current value once active. A null ID, as after a reset,
		// blanks the row.
		viewModel.getNfcTagIdMutableLiveData().observe(lifecycleOwner, (String keyValueAttachment) -> {
			if (keyValueAttachment == null) {
				holder.binding.textViewValue.setText("");
			} else {
				holder.binding.textViewValue.setText(keyValueAttachment);
			}
			if (viewModel.getNfcTagAdditionalData() != null) {
				holder.binding.textViewAdditionalDataValue.setText(viewModel.getNfcTagAdditionalData());
			} else {
				holder.binding.textViewAdditionalDataValue.setText("");
			}
		});
	}

	// Create new views (invoked by the layout manager)
	@Override
	public NfcViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		LayoutNfcListItemBinding binding = LayoutNfcListItemBinding.inflate(inflater, parent, false);
		return new NfcViewHolder(binding);
	}

	// A single item shows the current tag (invoked by the layout manager)
	@Override
	public int getItemCount() {
		// Always one row, even before any tag is scanned, when it shows empty texts.
		return 1;
	}

	public static class NfcViewHolder extends RecyclerView.ViewHolder {
		LayoutNfcListItemBinding binding;

		public NfcViewHolder(LayoutNfcListItemBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}
	}
}
