/*
 * Turns activity types, card slots, driving states and whole DTCOActivityTemplate objects into
 * localized text from the app's string resources. The three name lookups return null for a null
 * value or one without a case, and toPrettyString joins the names of a template's non-null fields
 * into one line.
 */
package de.obvitix.mobile.android.spedionapp.util.driveAndRest;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.base.utils.fms.ActivityType;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOActivityTemplate;
import de.obvitix.mobile.dtco.analysis.data.activity.CardSlot;
import de.obvitix.mobile.dtco.analysis.data.activity.DrivingState;

public class DriveAndRestStringHelper {

    /**
     * Five activity types have labels; null or any value without a case returns null.
     */
    public static String getNameOfActivity(Context context, ActivityType activityType) {
        if ( activityType != null ){
            switch ( activityType ){
                case Availablility:return context.getString( R.string.lbl_drive_and_rest_times_availability );
                case BreakRest: return context.getString( R.string.lbl_drive_and_rest_times_break_rest );
                case Driving: return context.getString( R.string.lbl_drive_and_rest_times_driving );
                case Undefined: return context.getString( R.string.lbl_drive_and_rest_times_undefined );
                case Work: return context.getString( R.string.lbl_drive_and_rest_times_work );
            }
        }
        return null;
    }

    /**
     * Only Driver and CoDriver have labels; every other slot, and null, returns null.
     */
    private static String getNameOfCardSlot(Context context, CardSlot cardSlot) {
        if(cardSlot != null){
            switch (cardSlot) {
                case Driver: return context.getString(R.string.lbl_driver);
                case CoDriver: return context.getString(R.string.lbl_drive_and_rest_codriver);
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * Crew, Single, Known and Unknown each map to a label; null returns null.
     */
    public static String getNameOfDrivingState(Context context, DrivingState drivingState) {
        if(drivingState != null){
            switch ( drivingState ){
                case Crew: return context.getString(R.string.lbl_drive_and_rest_multi_driver_mode);
                case Single: return context.getString(R.string.lbl_drive_and_rest_single_driver_mode);
                case Known: return context.getString(R.string.lbl_drive_and_rest_known);
                case Unknown: return context.getString(R.string.lbl_drive_and_rest_unknown);
            }
        }
        return null;
    }

    /**
     * Requires a non-null template. A null type reads as the all-activities label; state and card
     * slot are appended only when set, each after a space and filled into its resource pattern,
     * with the card slot preceded by the if label. Example: type Driving with only slot Driver set
     * gives the driving label, a space, the if label, a space, then the card-slot pattern filled
     * with the driver label.
     */
    public static String toPrettyString(Context context, DTCOActivityTemplate template) {
        StringBuilder builder = new StringBuilder();
        if(template.getType() != null){
            builder.append(getNameOfActivity(context, template.getType()));
        } else {
            builder.append(context.getString(R.string.lbl_drive_and_rest_all_activities));
        }

        if(template.getState() != null){
            builder.append(" ");
            builder.append(MessageFormatWithQuoteEscaping.format(context.getString(R.string.lbl_drive_and_rest_driving_state), getNameOfDrivingState(context, template.getState())));
        }
        if(template.getCardSlot() != null){
            builder.append(" ");
            builder.append(context.getString(R.string.lbl_if));
            builder.append(" ");
            builder.append(MessageFormatWithQuoteEscaping.format(context.getString(R.string.lbl_drive_and_rest_card_slot), getNameOfCardSlot(context, template.getCardSlot())));
        }
        return builder.toString();
    }
}
