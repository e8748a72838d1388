/*
 * Shifts gas pressures between temperatures by scaling with the ratio of absolute temperatures in
 * kelvin, and converts between kilopascal and bar. normalisePressure maps a reading to the fixed
 * 20 °C reference, and denormalisePressure maps a value from a reference temperature to another
 * one. Every method that takes Double objects returns null when any of its inputs is null. Results
 * go through RoundHelper: two decimals when normalising and converting to bar, one decimal when
 * denormalising, and none for barToKiloPascal.
 */
package de.obvitix.mobile.android.spedionapp.util.math;

import de.obvitix.mobile.base.utils.round.RoundHelper;

public class PressureConverter
{
    private static final double ZERO_DEGREE_IN_KELVIN = 273.15;
    private static final double NORMAL_TEMPERATURE_IN_CELSIUS = 20;

    /**
     * Normalises the measured pressure to the reference temperature of 20°C
     */
    public static Double normalisePressure(Double measuredPressure, Double measuredTemperature)
    {
        if (measuredTemperature == null || measuredPressure == null)
        {
            return null;
        }

        // Both temperatures must be absolute, because a ratio of Celsius values would be wrong and
        // would divide by zero at 0 °C.
        double k1 = celsiusToKelvin(NORMAL_TEMPERATURE_IN_CELSIUS);
        double k2 = celsiusToKelvin(measuredTemperature.doubleValue());

        // Worked example: 2.0 measured at 40 °C gives 2.0 × 293.15 / 313.15 ≈ 1.8723, which rounds
        // to 1.87.
        double normalisedPressure = measuredPressure.doubleValue() * k1 / k2;
        return RoundHelper.round(normalisedPressure, 2);
    }

    public static Double denormalisePressure(Double normalizedPressure, Double referenceTemperature)
    {
        // The fixed 20 °C goes in as referenceTemperature, so this converts from 20 °C
        // to the given referenceTemperature.
        return denormalisePressure(normalizedPressure, NORMAL_TEMPERATURE_IN_CELSIUS, referenceTemperature);
    }

    /**
     * Converts a pressure from the reference temperature to the actual temperature
     */
    public static Double denormalisePressure(Double normalizedPressure, Double referenceTemperature,
            Double actualTemperature)
    {
        if (referenceTemperature == null || normalizedPressure == null || actualTemperature == null)
        {
            return null;
        }

        double k1 = celsiusToKelvin(referenceTemperature.doubleValue());
        double k2 = celsiusToKelvin(actualTemperature.doubleValue());

        // This is the inverse ratio of normalisePressure. For example, 1.87 moved from 20 °C to 40
        // °C gives 1.87 × 313.15 / 293.15 ≈ 1.9976, which rounds to 2.0. Because the two
        // directions round differently, a round trip need not return the exact starting value.
        double denormalisedPressure = normalizedPressure.doubleValue() * k2 / k1;

        return RoundHelper.round(denormalisedPressure, 1);
    }

    public static double celsiusToKelvin(double temperature)
    {
        return temperature + ZERO_DEGREE_IN_KELVIN;
    }

    public static Double kiloPascalToBar(Double pressureInKiloPascal)
    {
        if (pressureInKiloPascal == null)
        {
            return null;
        }
        // For example, 250 kPa gives 2.5 bar, and 101.325 kPa gives 1.01325, which rounds to 1.01.
        return RoundHelper.round(pressureInKiloPascal / 100, 2);
    }

    public static Double barToKiloPascal(Double pressureInBar)
    {
        if (pressureInBar == null)
        {
            return null;
        }
        // The result is not rounded, so bar values that came from kiloPascalToBar have already
        // lost precision beyond two decimals.
        return pressureInBar * 100;
    }

}
