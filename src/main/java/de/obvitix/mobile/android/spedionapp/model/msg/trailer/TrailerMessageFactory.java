/*
 * Builds the outgoing trailer message from decoded trailer-box data. createMessage makes an empty
 * message and runs fixed fill steps, each reading one section of the box data and writing fields
 * on the message. The steps share msg.reefer: fillRefrigeratorData replaces it with a new Reefer,
 * while fillZoneData and fillDigitalInputData create one only when it is missing and then add to
 * it. This makes their call order matter. The temperature, CAN, refrigerator, zone and
 * digital-input steps catch any exception and log it, so a bad section leaves the other sections
 * filled. The other public methods read static action definitions for the begin and end markers
 * and the trailer form number.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.trailer;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.DigitalInputData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxCanData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxRefrigeratorData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxTrailerLoadData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxZone;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxZoneData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerMessageStringHelper;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.decode.IBoxAlarmLevel;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;

/**
 * Das TrailerMessageFactory erzeugt aus den empfangenen TrailerBoxDaten die zu sendende XML-Trailermeldung
 * Es ist nicht zulässig hier null Daten zu liefern
 *
 */
public class TrailerMessageFactory {


    /**
     * Erzeugt aus den empfangenen TrailerBoxDaten die zu sendende XML-Trailermeldung
     *
     * @param trailerBoxData empfangene TrailerBoxDaten
     * @param formNumberTrailer Formularnummer der Trailermeldung
     * @return trailerMessage interne Trailermeldung
     */
    public static TrailerMessage createMessage(TrailerBoxData trailerBoxData, int formNumberTrailer) {

        // The int form number is boxed because the message constructor takes an Integer.
        TrailerMessage trailerMessage = new TrailerMessage(Integer.valueOf(formNumberTrailer));

        fillTemperatureData(trailerMessage, trailerBoxData);
        fillCanData(trailerMessage, trailerBoxData);
        // This must run before the zone and digital-input steps: it assigns a brand-new Reefer and
        // would discard compartments or input flags added earlier.
        fillRefrigeratorData(trailerMessage, trailerBoxData);
        // This step has no try block, so an exception here leaves createMessage and the alarm,
        // zone and digital-input steps never run.
        fillTrailerLoadData(trailerMessage, trailerBoxData);
        fillTemperatureAlarmData(trailerMessage, trailerBoxData);
        fillZoneData(trailerMessage, trailerBoxData);
        fillDigitalInputData(trailerMessage, trailerBoxData);

        return trailerMessage;
    }

    public static Action createTrailerBoxDataBeginMessage(Context context) {
        // Looks up the static TrailerTelematikReceiveDataBegin definition and turns it into an
        // Action with the same context.
        return ActionDefinitionBuilder.getInstance(context).getStaticActionDefinition(StaticActionDefinitionTypes.TrailerTelematikReceiveDataBegin).getAction(context);
    }

    public static Action createTrailerBoxDataEndMessage(Context context) {
        // Same lookup as the begin marker, but for the TrailerTelematikReceiveDataEnd definition.
        return ActionDefinitionBuilder.getInstance(context).getStaticActionDefinition(StaticActionDefinitionTypes.TrailerTelematikReceiveDataEnd).getAction(context);
    }


    /**
     * Lädt den Formularcode für Trailermeldungen
     *
     * @param context
     * @return Formularcode der Trailermeldung
     */
    public static Integer loadTrailerMessageFormNumber(Context context) {
        // The value is the form field of the static TrailerTelematikData definition, returned
        // unchanged.
        Integer formNumber = ActionDefinitionBuilder.getInstance(context).getStaticActionDefinition(StaticActionDefinitionTypes.TrailerTelematikData).form;
        return formNumber;
    }


    //TemperatureAlarmData
    private static void fillTemperatureAlarmData(TrailerMessage msg, TrailerBoxData trailerBoxData) {
    }


    //CanData
    private static void fillCanData(TrailerMessage msg, TrailerBoxData trailerBoxData) {
        // Any exception is logged without its stack trace, and fields assigned before the failure
        // stay on the message.
        try {
            TrailerBoxCanData canData = trailerBoxData.getCanData();
            if (canData != null) {
                // Copied only when present, so a missing odometer leaves the message field at its
                // previous value.
                if (canData.getOdometer() != null) {
                    msg.odometerFromTrailer = canData.getOdometer();
                }

                if (canData.getVehicleSpeed() != null) {
                    // Math.round gives the nearest whole number as a long, which is then narrowed
                    // to int. For example, 52.5 becomes 53 and 52.4 becomes 52.
                    msg.speedFromTrailer = (int) Math.round(canData.getVehicleSpeed().doubleValue());
                }
                // Unlike odometer and speed, these two are copied without a null check, so a null
                // source clears the message field.
                msg.redWarningSignal = canData.getRedWarningSignal();
                msg.axleLoadSum = canData.getAxleLoadSum();
            }
        } catch (Exception e) {
            LogEx.e("Error while decoding CAN data"); //$NON-NLS-1$
        }
    }

    //digital inputs
    private static void fillDigitalInputData(TrailerMessage msg, TrailerBoxData trailerBoxData) {
        try {
            DigitalInputData digitalInputData = trailerBoxData.getDigitalInputData();
            if (digitalInputData != null) {
                // A new list replaces any earlier one, and the capacity of 4 only sets its
                // starting size.
                msg.digitalInputs = new ArrayList<>(4);

                //digitalInputs are currently put in the reefer object -> create reefer
                if (msg.reefer == null) {
                    // Because the refrigerator step has already run, an existing reefer is kept
                    // and only a missing one is created.
                    msg.reefer = new Reefer();
                }

                // i is 1-based and advances for every entry, null ones included, so numbering
                // follows the entry's position. For example, entries [null, 1] give
                // "DigitalInput2" for the second entry, which sets reefer slot 1.
                int i = 1;
                for (Integer value : digitalInputData) {
                    if (value != null) {
                        DigitalInput digitalInput = new DigitalInput();
                        digitalInput.digitalInputDescription = "DigitalInput" + (i); //$NON-NLS-1$
                        digitalInput.digitalInputValue = TrailerMessageStringHelper
                            .getDigitalInputStringRepresentation(
                                value);
                        // value 3 is not reported; value 2 is reported but not mirrored to the reefer; value 1 means on
                        if (value.intValue() != DigitalInputData.DIGITAL_INPUT_NOT_AVAILABLE) {
                            msg.digitalInputs.add(digitalInput);
                            if (value.intValue() != DigitalInputData.DIGITAL_INPUT_ERROR) {
                                // i - 1 turns the 1-based counter into a zero-based reefer slot.
                                // Any value that is not HIGH stores false.
                                msg.reefer.setDigitalInput(i - 1, (value.intValue() == DigitalInputData.DIGITAL_INPUT_HIGH));
                            }
                        }
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            LogEx.e("Error while decoding digital input data", e); //$NON-NLS-1$
        }
    }


    //RefrigeratorData
    private static void fillRefrigeratorData(TrailerMessage msg, TrailerBoxData trailerBoxData) {
        try {
            TrailerBoxRefrigeratorData refrigeratorData = trailerBoxData.getRefrigeratorData();

            if (refrigeratorData != null) {
                // A new Reefer is built each time and assigned to the message, replacing any
                // existing one. Getter results are copied as they are, nulls included.
                Reefer reefer = new Reefer();
                reefer.dieselHours = refrigeratorData.getOperatingHoursDiesel();
                reefer.electricHours = refrigeratorData.getOperatingHoursBattery();
                reefer.totalHours = refrigeratorData.getOperatingHoursComplete();
                reefer.powerMode = refrigeratorData.getPowerModeStringRepresentationEnglish();
                reefer.reeferOperationMode = refrigeratorData.getOperationModeStringRepresentationEnglish();
                reefer.alarmCode = refrigeratorData.getAlarmCode();
                reefer.state = refrigeratorData.getStateStringRepresentationEnglish();
                msg.reefer = reefer;
            }
        } catch (Exception e) {
            LogEx.e("Error while refrigerator data"); //$NON-NLS-1$
        }
    }


    //TemperatureData
    private static void fillTemperatureData(TrailerMessage msg, TrailerBoxData trailerBoxData) {
        try {
            if (trailerBoxData.getTemperatureData() != null) {

                // The list is sized to the sensor count, but sensors with a null reading are
                // skipped, so it may end up shorter.
                msg.temperatures = new ArrayList<>(trailerBoxData
                    .getTemperatureData().size());

                for (int i = 0; i < trailerBoxData.getTemperatureData().size(); i++) {
                    Double temperature = trailerBoxData.getTemperatureData()
                        .getTemperature(i);
                    if (temperature != null) {
                        // The label keeps the sensor's position even when earlier sensors were
                        // skipped. For example, a reading at index 2 is always "Temp3".
                        msg.temperatures.add(
                            new TrailerTemperature("Temp" + (i + 1), temperature)); //$NON-NLS-1$
                    }
                }
            }
        } catch (Exception e) {
            LogEx.e("Error while decoding temperature data"); //$NON-NLS-1$
        }
    }

    //TrailerLoadData
    private static void fillTrailerLoadData(TrailerMessage msg, TrailerBoxData trailerBoxData) {
        TrailerBoxTrailerLoadData trailerLoadData = trailerBoxData.getTrailerLoadData();
        if (trailerLoadData != null) {
            if (trailerLoadData.getTrailerLoadInPercent() != null) {
                // The value is read through intValue() and widened to double, so 75 becomes 75.0.
                // A missing value leaves the field unchanged.
                msg.trailerLoadPercent = (double) trailerLoadData.getTrailerLoadInPercent().intValue();
            }
            if (trailerLoadData.getBogieLoadInPercent() != null) {
                msg.bogieLoadPercent = (double) trailerLoadData.getBogieLoadInPercent().intValue();
            }
        }
    }


    //ZoneData
    private static void fillZoneData(TrailerMessage msg, TrailerBoxData trailerBoxData) {
        try {
            TrailerBoxZoneData zoneData = trailerBoxData.getZoneData();
            if (zoneData != null) {
                // When refrigerator data exists, compartments are added to the reefer that step
                // created.
                if (msg.reefer == null) {
                    //reefer is null if no refrigerator data was received
                    msg.reefer = new Reefer();
                }

                // i advances for every zone, including null or invalid ones. For example, with
                // zone 1 invalid and zone 2 valid, the single compartment is named "Compartment2".
                int i = 1;
                for (TrailerBoxZone zone : zoneData) {
                    if (zone != null && zone.isValidZone()) {
                        Compartment compartment = new Compartment();
                        compartment.compartmentName = "Compartment" + (i); //$NON-NLS-1$
                        compartment.evaporatorCoilTemp = zone.getTemperatureEvaporator();
                        // Mode and status are converted only when present. Otherwise these
                        // compartment fields stay unset.
                        if (zone.getOperationMode() != null) {
                            compartment.operationMode = TrailerMessageStringHelper.getZoneModeStringRepresentation(zone.getOperationMode());
                        }
                        if (zone.getStatus() != null) {
                            compartment.status = TrailerMessageStringHelper.getZoneStatusStringRepresentation(zone.getStatus());
                        }
                        compartment.returnAirTemp = zone.getTemperatureReturn();
                        compartment.setPoint = zone.getSetPointTemperature();
                        compartment.supplyTemp = zone.getTemperatureSupply();
                        //if reefer zone data comes from ibox
                        if (zone.containsIBoxData()) {
                            compartment.powerMode = TrailerMessageStringHelper.getPowerModeStringRepresentation(zone.getPowerModeEngineOn());
                            compartment.engineOperationMode = TrailerMessageStringHelper.getOperationModeStringRepresentationEnglish(zone.getOperationModeContinuous());
                            compartment.doorStateOpen = zone.getDoorStateOpen();
                            // An alarm code of 0 is treated as no alarm and is left out of the
                            // compartment.
                            if (zone.getAlarmCode() != null && zone.getAlarmCode().intValue() != 0) {
                                compartment.alarmCode = zone.getAlarmCode();
                            }
                            // NO_ALARM is left out as well. Any other level is stored as its enum
                            // constant name.
                            if (zone.getAlarmLevel() != null && zone.getAlarmLevel() != IBoxAlarmLevel.NO_ALARM) {
                                compartment.alarmLevel = zone.getAlarmLevel().name();
                            }
                        }
                        msg.reefer.compartments.add(compartment);
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            // The exception is logged with its cause, and compartments added before the failure
            // stay in the reefer.
            LogEx.e("Error while decoding zone data", e); //$NON-NLS-1$
        }
    }
}
