/*
 * Supplies tire and trailer temperature data, either fetched from the REST client for the vehicle
 * and trailers stored in preferences or generated at random for demo mode. The load methods read
 * the stored VehicleWithTrailers first and return null when none is stored, so callers must handle
 * a null result. The demo builders fill the same model types as the REST path, so the display code
 * can consume both alike. Random values throughout come from rand and from java.util.Random, so
 * two demo calls never give identical data.
 */
package de.obvitix.mobile.android.spedionapp.service.tire;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleWithTrailers;
import de.obvitix.mobile.android.spedionapp.model.msg.tire.TireInfoForMessaging;
import de.obvitix.mobile.android.spedionapp.model.tire.TireInfoForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateCode;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateLevel;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TemperatureDataPoint;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureAdditional;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureGraphData;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfo;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.UTCISO8601Date;
import de.obvitix.mobile.base.utils.round.RoundHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class RestfulSimpexInfoRetriever {
    /**
     * Builds a fake truck with trailers: axles 1 and 2 are the towing vehicle and axles 3 to 5 are
     * trailers, giving 12 tires in all. Axle 2 gets four tires (positions -2, 2, -1, 1) and every
     * other axle gets two (-1, 1).
     */
    public static TireInfoForProcessing createDemoData() {
        TireInfoForProcessing tireInfoForProcessing = new TireInfoForProcessing(false);
        tireInfoForProcessing.isDemoData = true;
        tireInfoForProcessing.tireStates = new ArrayList<>();

        for (int i=1; i<= 5; i++) {
            // Axles above 2 count as trailer axles and are tagged with vehicle category 2 in
            // createTire.
            boolean isTrailer = i > 2 ? true : false;
            if (i == 2) {
                tireInfoForProcessing.tireStates.add(createTire(-2, i, isTrailer));
                tireInfoForProcessing.tireStates.add(createTire(2, i, isTrailer));
            }
            tireInfoForProcessing.tireStates.add(createTire(-1, i, isTrailer));
            tireInfoForProcessing.tireStates.add(createTire(1, i, isTrailer));
        }
        return tireInfoForProcessing;
    }

    /**
     * Fills one tire with a random pressure in [650, 950) kPa and a temperature in [-5, 5) °C, and
     * sets a target of 800 + 10 × axle kPa. For example, axle 1 has target 810, so a pressure
     * below 710 or above 910 gives WARNING.
     */
    private static TireStateForProcessing createTire(int tireNr, int axle, boolean isTrailer) {
        Random random = new Random();

        TireStateForProcessing tireStateForProcessing = new TireStateForProcessing();
        tireStateForProcessing.axle = axle;
        tireStateForProcessing.tire = tireNr;
        tireStateForProcessing.pressureInKiloPascal = 650d + random.nextDouble() * 300d;
        tireStateForProcessing.temperatureInCelsius = -5 + random.nextDouble() * 10d;
        tireStateForProcessing.setTargetPressureInKiloPascal((800.0 + 10 * axle));
        tireStateForProcessing.stateLevel = Math.abs(tireStateForProcessing.targetPressureInKiloPascal.doubleValue() - tireStateForProcessing.pressureInKiloPascal.doubleValue()) > 100 ? TireStateLevel.WARNING : TireStateLevel.OK;
        // A positive target-minus-actual difference means the tire is under target, so
        // LOW_PRESSURE; otherwise HIGH_PRESSURE. OK tires leave stateCode unset.
        if (tireStateForProcessing.stateLevel != TireStateLevel.OK) {
            tireStateForProcessing.stateCode = Math.signum(tireStateForProcessing.targetPressureInKiloPascal.doubleValue() - tireStateForProcessing.pressureInKiloPascal.doubleValue()) > 0 ? TireStateCode.LOW_PRESSURE : TireStateCode.HIGH_PRESSURE;
        }
        tireStateForProcessing.timestamp = new Date();
        if (isTrailer) { tireStateForProcessing.vehicleCategory = 2; }

        return tireStateForProcessing;
    }

    /**
     * Returns a one-element list describing a coupled, moving trailer with the ignition on. Temp1
     * is drawn from [-25, -15) and Temp2 from [-21, -19), each rounded to one decimal, around a
     * set point of -20. An additional entry labels the record as demo data using localized
     * strings, which is why a Context is needed.
     */
    public static List<TrailerTemperatureInfo> createTrailerTemperatureInfoDemoData(Context context) {
        List<TrailerTemperatureInfo> trailerTemperatureInfoList = new ArrayList<>();
        TrailerTemperatureInfo trailerTemperatureInfo = new TrailerTemperatureInfo();
        {
            trailerTemperatureInfo.Temp1 = RoundHelper.round(rand(-25, -15), 1);
            trailerTemperatureInfo.Temp2 = RoundHelper.round(rand(-21, -19), 1);
            trailerTemperatureInfo.SetPoint1 = -20d;
            trailerTemperatureInfo.Timestamp = new UTCISO8601Date(DateUtilities.getActDateTime());

            Vehicle vehicle = new Vehicle();
            {
                vehicle.Pin = "0815";
                vehicle.setSubCategory("Trailer");
            }
            trailerTemperatureInfo.setVehicle(vehicle);
            trailerTemperatureInfo.IsInMotion = true;
            trailerTemperatureInfo.IsDoorTwoOpen = false;
            trailerTemperatureInfo.IsIgnitionOn = true;
            trailerTemperatureInfo.IsCoupled = true;
            trailerTemperatureInfo.Additionals = new ArrayList<>();
            trailerTemperatureInfo.Additionals.add(new TrailerTemperatureAdditional(context.getString(R.string.demo_modus), context.getString(R.string.yes)));
        }
        trailerTemperatureInfoList.add(trailerTemperatureInfo);
        return trailerTemperatureInfoList;
    }

    /**
     * Returns null if no vehicle is stored, if the client returns nothing, or if the response has
     * neither tire states nor tire events. Only a response with at least one of the two lists is
     * wrapped for processing.
     */
    public static TireInfoForProcessing loadCurrentTireInfo(Context context) {
        TireInfoForProcessing result = null;

        VehicleWithTrailers vehicleWithTrailers = VehicleWithTrailers.loadFromPreference(context);
        if (vehicleWithTrailers != null) {
            TireInfoForMessaging tireInfoForMessaging = RestfulSimpexClient.createClient(context).getTireInfo(vehicleWithTrailers);
            if (tireInfoForMessaging != null && (tireInfoForMessaging.tireStates != null || tireInfoForMessaging.tireEvents != null)) {
                result = new TireInfoForProcessing(tireInfoForMessaging);
            }
        }
        return result;
    }

    /**
     * Asks the server only when the stored vehicle has trailers; otherwise returns null without
     * any request. Client errors surface as RestfulSimpexException.
     */
    public static List<TrailerTemperatureInfo> loadCurrentTrailerDetailsByVehicleIds(Context context) throws RestfulSimpexException {
        List<TrailerTemperatureInfo> result = null;

        VehicleWithTrailers vehicleWithTrailers = VehicleWithTrailers.loadFromPreference(context);
        if (vehicleWithTrailers != null && vehicleWithTrailers.hasTrailers()) {
            result = RestfulSimpexClient.createClient(context).getCurrentTrailerDetailsByVehicleIds(vehicleWithTrailers).trailerTemperatureInfoList;
        }
        return result;
    }

    public static TrailerTemperatureGraphData loadCurrentTrailerTemperatureGraphData(Context context, Date startTime, Date endTime, int countDataPoints) throws RestfulSimpexException {
        TrailerTemperatureGraphData result = null;

        // Demo mode is read from preferences on every call, so toggling it takes effect on the
        // next load without restarting anything.
        if (PrefsHelper.loadBooleanPref(context, "DEMO_MODUS_ENABLED", false)) {
            result = loadDemoTrailerTemperatureGraphData(context, startTime, endTime);
        }
        else {
            VehicleWithTrailers vehicleWithTrailers = VehicleWithTrailers.loadFromPreference(context);
            if (vehicleWithTrailers != null) {
                TrailerTemperatureGraphData trailerTemperatureGraphData = RestfulSimpexClient.createClient(context).getTrailerTemperatureGraphData(vehicleWithTrailers, startTime, endTime, countDataPoints);
                if (trailerTemperatureGraphData != null) {
                    result = trailerTemperatureGraphData;
                }
            }
        }
        return result;
    }

    /**
     * Generates one point every 600000 ms (10 minutes) from startTime up to the earlier of endTime
     * and the current time, so a range lying entirely in the future or ending before it starts
     * yields an empty list. The set point steps from -10 through -15 to -20 over the span: for a
     * 10-hour range, the first 3 hours use -10, the next 3 hours use -15 and the last 4 hours use
     * -20.
     */
    public static TrailerTemperatureGraphData loadDemoTrailerTemperatureGraphData(Context context, Date startTime, Date endTime) {
        double setPoint;
        TrailerTemperatureGraphData trailerTemperatureGraphData = new TrailerTemperatureGraphData();
        trailerTemperatureGraphData.setDataPoints(new ArrayList<TemperatureDataPoint>());

        // The span is clipped at now so that the percentage thresholds below match the points
        // actually produced.
        long totalMilis = Math.min(endTime.getTime(),DateUtilities.getActDateTime().getTime()) - startTime.getTime();

        for (long milis_i = startTime.getTime(); milis_i < Math.min(endTime.getTime(),DateUtilities.getActDateTime().getTime()); milis_i+=600000)
        {
            if (milis_i > startTime.getTime() + (0.60 * totalMilis)) {
                setPoint = -20d;
            }
            else if (milis_i > startTime.getTime() + (0.30 * totalMilis)) {
                setPoint = -15d;
            }
            else {
                setPoint = -10d;
            }

            TemperatureDataPoint dataPoint = new TemperatureDataPoint();
            {
                // Sensor 1 varies within ±2 degrees of the set point and sensor 2 within ±1, so
                // the two curves stay visibly distinct around the set point line.
                dataPoint.setTemperature1(RoundHelper.round(rand((setPoint - 2), (setPoint + 2)), 1));
                dataPoint.setTemperature2(RoundHelper.round(rand((setPoint - 1), (setPoint + 1)), 1));
                dataPoint.setSetPoint1(setPoint);
                dataPoint.setTimestamp(new UTCISO8601Date(new Date(milis_i)));
            }
            trailerTemperatureGraphData.getDataPoints().add(dataPoint);
        }

        return trailerTemperatureGraphData;
    }

    /**
     * Math.random is in [0, 1), so the result lies in [min, max). For example, rand(-25, -15)
     * gives a value from -25 up to just under -15.
     */
    public static double rand(double min, double max) {
        return min + Math.random() * (max - min);
    }
}
