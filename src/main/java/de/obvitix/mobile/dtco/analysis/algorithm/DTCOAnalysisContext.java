/*
 * Carries a driver identifier and two country strings for an analysis run. Its fields are public
 * and can be changed at any time.
 */
package de.obvitix.mobile.dtco.analysis.algorithm;

public class DTCOAnalysisContext
{
    public String DriverDin;
    public String DriverOperationsCenterCountry;
    public String DriverResidenceCountry;

    public DTCOAnalysisContext()
    {
    }

    /**
     * Takes residence country before operations-center country.
     */
    public DTCOAnalysisContext(String driverDin, String driverResidenceCountry, String driverOperationsCenterCountry)
    {
        this.DriverDin = driverDin;
        this.DriverOperationsCenterCountry = driverOperationsCenterCountry;
        this.DriverResidenceCountry = driverResidenceCountry;
    }

    /**
     * Checks only for null, so empty strings still count as filled.
     */
    public boolean hasCountryFieldsFilled()
    {
        return DriverResidenceCountry != null && DriverOperationsCenterCountry != null;
    }
}
