/*
 * Parses a three-entry licence answer with SimpleXMLSerializer and checks how
 * NavigationLicenseActivation picks its activation error, both before and after every entry is
 * marked checked. It then pins the outputs of the static address string fixes and of the
 * conversion between degrees and integer millionths of a degree.
 */
package de.obvitix.mobile.navigation.base.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;
import de.obvitix.mobile.navigation.base.AdressStringCorrection;
import de.obvitix.mobile.navigation.base.CoordintateProjection;
import de.obvitix.mobile.navigation.base.destination.NavigationError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The licence answer from the server, address clean-up and micro-degrees. */
@RunWith(RobolectricTestRunner.class)
public class NavigationLicenseActivationTest {

    /**
     * Entry 1 is active, entry 2 is a required licence that has expired, and entry 3 has expired
     * but is optional. Once all entries are checked, only entry 2 can supply the expired error.
     */
    private static final String XML = "<NavigationLicenseActivation>"
            + "<NavigationLicenseActivationEntry LicenseID=\"1\" LicenseKey=\"MAP\" State=\"Active\"/>"
            + "<NavigationLicenseActivationEntry LicenseID=\"2\" LicenseKey=\"NAVI\" State=\"Expired\"/>"
            + "<NavigationLicenseActivationEntry LicenseID=\"3\" LicenseKey=\"EXTRA\" State=\"Expired\" OptionalLicense=\"true\"/>"
            + "</NavigationLicenseActivation>";

    @Test
    public void expiredLicenceIsTheActivationError() throws Exception {
        NavigationLicenseActivation activation = SimpleXMLSerializer.deserializeFromStringGeneric(
                NavigationLicenseActivation.class, XML);

        // Unchecked licences count as a processing error.
        assertEquals(NavigationError.LICENSE_ACTIVATION_ERROR_PROCESSING_ERROR, activation.getFirstActivationError());

        // Marking every entry checked leaves nothing for getNextLicenseToCheck to return and makes
        // the first error follow the entries' states.
        for (NavigationLicenseActivationEntry entry : activation.RequestedLicenses) {
            entry.isLicenseChecked = true;
        }
        assertNull(activation.getNextLicenseToCheck());
        assertEquals(NavigationError.LICENSE_ACTIVATION_ERROR_EXPIRED, activation.getFirstActivationError());
        // assertSame shows that getLicenseByKey returns the very entry object held in
        // RequestedLicenses, not an equal copy.
        assertSame(activation.RequestedLicenses.get(1), activation.getLicenseByKey("NAVI"));
        // An optional licence never blocks, whatever its state.
        assertNull(activation.getLicenseByKey("EXTRA").getActivationError());
    }

    @Test
    public void addressAndCoordinateHelpers() {
        // The one-letter code "D" is widened to "DE", while the unknown code "XY" passes through
        // unchanged.
        assertEquals("DE", AdressStringCorrection.fixCountryCode("D"));
        assertEquals("XY", AdressStringCorrection.fixCountryCode("XY"));
        assertEquals("Strasse Muenchen", AdressStringCorrection.fixUmlaute(AdressStringCorrection.fixGermanSS("Stra\\U00DFe M\\U00FCnchen")));
        // With a limit of 5, "Depot Nord" keeps its first five characters and gets "..." appended.
        assertEquals("Depot...", AdressStringCorrection.fixLongDestinationDescriptions("Depot Nord", 5));
        assertEquals(8682126, CoordintateProjection.toMillionDegree(8.6821256));
        assertEquals(8.682126, CoordintateProjection.fromMillionDegree(8682126), 1e-9);
    }
}
