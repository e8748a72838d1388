/*
 * Row with an OK button and a refuse button for acknowledging a tour. setData passes the positive
 * and negative entries of one acknowledgement definition to setButtonValues, which shows, labels
 * and wires each button or hides it. Taps go to the listener with the tour id, the tapped entry,
 * whether it was the OK button, and whether the row belongs to a new tour rather than to an
 * update.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.list;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import de.obvitix.mobile.android.spedionapp.databinding.LayoutTourAcknowledgementViewBinding;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.TourAcknowledgementDefinition;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.TourAcknowledgementEntryDefinition;

public class TourAcknowledgeViewHolder extends RecyclerView.ViewHolder {

    LayoutTourAcknowledgementViewBinding binding;

    public TourAcknowledgeViewHolder(LayoutTourAcknowledgementViewBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }


    /**
     * A null entry hides the button with GONE, so it takes no space in the bar. Otherwise the
     * label is translated, and the click reports buttonOK as true only when this button is
     * binding.buttonOk.
     */
    private void setButtonValues(final Button button, final long tourid, final TourAcknowledgementEntryDefinition ackDef, final boolean isNewTourAck,
                                 final ITourListItemClickListener listener, LanguageTranslator translator) {
        if (ackDef != null) {
            button.setVisibility(View.VISIBLE);
            button.setText(translator.translate(ackDef.getLabel()));
            if (!ackDef.isShowIcon()) {
                button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTourAckClick(tourid, ackDef, button.equals(binding.buttonOk), isNewTourAck);

                }
            });
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * tourAckDef must not be null; TourListAdapter binds this holder only for view types whose
     * definition it found to be non-null.
     */
    public void setData(long tourid, TourAcknowledgementDefinition tourAckDef, boolean isNewTourAck, final ITourListItemClickListener listener, LanguageTranslator translator) {
        Button button1 = binding.buttonOk;
        TourAcknowledgementEntryDefinition ackDef1 = tourAckDef.getPositiveAckDefinition();
        setButtonValues(button1, tourid, ackDef1, isNewTourAck, listener, translator);

        Button button2 = binding.buttonRefuse;
        TourAcknowledgementEntryDefinition ackDef2 = tourAckDef.getNegativeAckDefinition();
        setButtonValues(button2, tourid, ackDef2, isNewTourAck, listener, translator);
    }

}
