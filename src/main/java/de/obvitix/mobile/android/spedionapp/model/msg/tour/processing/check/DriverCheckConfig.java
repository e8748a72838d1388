/*
 * Checks that the current driver is the one the tour requests. It compares the requested PIN when
 * present and otherwise the requested name, and warns with the translated dialog text on a
 * mismatch.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.check;

import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class DriverCheckConfig extends AbstractRequestedTourValueCheckConfig {

    @Override
    public TourRequestedValuesCheckResult check(final TourValueCheckContext context) {
        TourMessage tour = context.tour;
        Driver driver = context.driver;
        boolean matchingTour = false;

        String actualDriver = null;
        String requestedDriver = null;

        // A non-empty PIN takes precedence, so a requested name is ignored whenever a PIN is set.
        if(tour.requestedDriverPin != null && tour.requestedDriverPin.length() > 0){
            matchingTour = tour.requestedDriverPin.equals(driver.getPin());
            actualDriver = driver.getPin();
            requestedDriver = tour.requestedDriverPin;
        }
        else if(tour.requestedDriver != null && tour.requestedDriver.length() > 0){
            // Name matching is by substring: a requested "Smith John" matches a driver with first
            // name John and last name Smith, in either order and with extra text around them.
            matchingTour = tour.requestedDriver.contains(driver.getFirstName()) && tour.requestedDriver.contains(driver.getLastName());
            actualDriver = driver.getFullName();
            requestedDriver = tour.requestedDriver;
        }
        else{ // The tour has no value for comparision
            return new TourRequestedValuesCheckResult();
        }

        if(!matchingTour && requestedDriver != null && requestedDriver.length() > 0) {

            // Placeholder 0 gets the requested driver and placeholder 1 the actual PIN or full
            // name, matching the kind of value that was compared.
            String errorMessage = MessageFormatWithQuoteEscaping.format(
                    context.translator.translate(getDialogText()), requestedDriver, actualDriver);

            return new TourRequestedValuesCheckResult(true, errorMessage, warningLevel == RequestedTourValueWarningLevel.STRICT);
        }

        return new TourRequestedValuesCheckResult();
    }
}
