/*
 * Checks a trailer's live temperature readings against limits taken from the tour and builds a
 * warning text. check first rejects missing or stale data. It then reads the min, max, target and
 * set point values from tour attributes named by this config. Every set point selector is compared
 * with the expected set point, and every selector from both lists is compared with the allowed
 * range. Warnings are joined one per line under a header naming the vehicle. With no warnings, or
 * no usable data, check returns a result from the no-argument constructor.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.check.trailerTemperature;

import android.text.TextUtils;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourXmlAttributeSelector;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.check.AbstractRequestedTourValueCheckConfig;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.check.TourRequestedValuesCheckResult;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.check.TourValueCheckContext;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfo;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.math.MathHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.UTCISO8601Date;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class TrailerTemperatureCheckConfig extends AbstractRequestedTourValueCheckConfig {

    @Attribute(required = false)
    public Integer trailerIndexInRequestedTrailer;

    /**
     * Widens the range on both ends. With the default 0, readings must lie within min and max
     * themselves. The set point comparison does not use it and applies its own 0.01 instead.
     */
    @Attribute(required = false)
    public double thresholdInDegreesCelsius = 0;

    @Attribute(required = false)
    public int maxAgeOfTempDataInMs = 600000; //10 minutes

    @ElementList(required = false, name = "SetPointsToCheck", entry = "Setpoint")
    public ArrayList<SetPointSelector> setPointsToCheck = new ArrayList<>();

    @ElementList(required = false, name = "TempsToCheck", entry = "Temp")
    public ArrayList<TemperatureSelector> tempsToCheck = new ArrayList<>();

    private ArrayList<AbstractTemperatureSelector> allTempSelectors;

    /**
     * These four hold tour XML attribute paths, not numbers. getAdditionalValueFromTour resolves
     * them for the place being checked.
     */
    @Attribute(required = false)
    public String minTempAdditional;

    @Attribute(required = false)
    public String maxTempAdditional;

    @Attribute(required = false)
    public String setPointAdditional;

    @Attribute(required = false)
    public String targetTempAdditional;

    /**
     * Resolves the path through the selector and parses the value's text as a double, so "4.5"
     * gives 4.5. A null path, a missing value, or text that fails to parse (which is logged) gives
     * null, and check then skips the comparison that needs that value.
     */
    private Double getAdditionalValueFromTour(String tourXmlAttributePath, TourXmlAttributeSelector xmlSelector) {

        if (tourXmlAttributePath != null) {

            Object additionalObj = xmlSelector.getValueByXmlAttributeName(tourXmlAttributePath, ExtendedObvitixApplication.getAppContextWrapper());

            if (additionalObj != null) {

                try {

                    return Double.parseDouble(additionalObj.toString());

                } catch (Exception e) {
                    LogEx.e("Failed to parse " + tourXmlAttributePath + " with value " + additionalObj);
                }
            }
        }

        return null;
    }

    /**
     * Set points come before temperatures. The list is built only once, so later changes to either
     * XML list are not reflected.
     */
    private List<AbstractTemperatureSelector> getAllTempSelectors() {

        if (allTempSelectors == null) {

            allTempSelectors = new ArrayList<>();
            allTempSelectors.addAll(setPointsToCheck);
            allTempSelectors.addAll(tempsToCheck);
        }

        return allTempSelectors;
    }

    @Override
    public TourRequestedValuesCheckResult check(TourValueCheckContext context) {

        LogEx.v("Run");

        // Needs the info, its Timestamp, and data newer than maxAgeOfTempDataInMs. Otherwise one
        // of the final branches returns a result without warnings.
        if (context.trailerTemperatureInfo != null && context.trailerTemperatureInfo.Timestamp != null && DateUtilities.isNewerThan(context.trailerTemperatureInfo.Timestamp, maxAgeOfTempDataInMs)) {

            LogEx.v("Run with valid Values");

            List<String> errorMsgs = new ArrayList<>();

            TourXmlAttributeSelector xmlSelector = new TourXmlAttributeSelector(context.placeToCheck, context.tour);

            Double minTemp = getAdditionalValueFromTour(minTempAdditional, xmlSelector);
            Double maxTemp = getAdditionalValueFromTour(maxTempAdditional, xmlSelector);
            Double targetTemp = getAdditionalValueFromTour(targetTempAdditional, xmlSelector);
            Double setPoint = getAdditionalValueFromTour(setPointAdditional, xmlSelector);

            // Set points are compared only when the tour supplies an expected value, and every set
            // point selector is checked against that same value. Selectors that find no reading,
            // or a null reading, are skipped.
            if (setPoint != null && setPointsToCheck != null) {

                for (SetPointSelector setPointToCheck : setPointsToCheck) {

                    AbstractTemperatureSelector.TemperatureValue temperatureValue = setPointToCheck.getTemperature(context.trailerTemperatureInfo);

                    if (temperatureValue != null && temperatureValue.value != null) {

                        if (!MathHelper.isBetweenWithThreshold(temperatureValue.value, setPoint, 0.01)) {

                            errorMsgs.add(MessageFormatWithQuoteEscaping.format(context.contextWrapper.getString(R.string.setpoint_warning),
                                    temperatureValue.getName(context.contextWrapper),
                                    temperatureValue.value,
                                    setPoint));
                        }
                    }
                }
            }

            // a target temperature overrides both range limits
            if (targetTemp != null) {

                minTemp = targetTemp;
                maxTemp = targetTemp;
            }

            // Both limits are needed, so if only one is given the range check is skipped. Example:
            // target 5 with threshold 1 sets min and max to 5 and accepts readings from about 4 to
            // 6. The warning still shows 5 and 5, without the threshold.
            if (minTemp != null && maxTemp != null) {

                // Set point selectors are range-checked as well, so one set point can raise both a
                // set point warning and a range warning.
                List<AbstractTemperatureSelector> allTempsToCheck = getAllTempSelectors();

                for (AbstractTemperatureSelector tempToCheck : allTempsToCheck) {

                    AbstractTemperatureSelector.TemperatureValue temperatureValue = tempToCheck.getTemperature(context.trailerTemperatureInfo);

                    if (temperatureValue != null && temperatureValue.value != null) {

                        if (!MathHelper.isBetween(temperatureValue.value, minTemp - this.thresholdInDegreesCelsius, maxTemp + this.thresholdInDegreesCelsius)) {

                            errorMsgs.add(MessageFormatWithQuoteEscaping.format(context.contextWrapper.getString(R.string.trailer_temperature_warning),
                                    temperatureValue.getName(context.contextWrapper),
                                    temperatureValue.value,
                                    minTemp,
                                    maxTemp));
                        }
                    }
                }
            }

            LogEx.v("Found " + errorMsgs.size() + " warnings.");

            if (errorMsgs.size() > 0) {

                // The vehicle header is inserted at index 0 after counting, so the logged count
                // covers only real warnings.
                errorMsgs.add(0, MessageFormatWithQuoteEscaping.format(context.contextWrapper.getString(R.string.from_vehicle), context.trailerTemperatureInfo.getVehicleName()));

                return new TourRequestedValuesCheckResult(true, TextUtils.join("\n", errorMsgs), false);

            } else {

                return new TourRequestedValuesCheckResult();
            }

        } else if (context.trailerTemperatureInfo == null) {

            LogEx.v("Temp data is null");
            return new TourRequestedValuesCheckResult();

        } else {

            // Also reached when the info exists but its Timestamp is null; that case is logged as
            // too old.
            LogEx.v("Temp data too old");
            return new TourRequestedValuesCheckResult();
        }
    }

    public TrailerTemperatureCheckConfig() {

        super();
    }
}
