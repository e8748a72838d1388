/*
 * Uses Robolectric's shadow package manager to check PTVInstallationHelper. On a bare application
 * context it must find neither the navigator nor the wrapper. After a package under the Play Store
 * name is installed, that package must be detected and returned as the package name.
 */
package de.obvitix.mobile.navigation.base.ptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The PTV navigator and its wrapper are found among the installed packages. */
@RunWith(RobolectricTestRunner.class)
public class PTVInstallationHelperTest {

    @Test
    public void findsInstalledVariant() {
        // Wrapping the Robolectric application gives a context whose package manager has no PTV
        // package installed yet, as the two asserts below require.
        ContextWrapper context = new ContextWrapper(RuntimeEnvironment.getApplication());
        assertFalse(PTVInstallationHelper.isPTVNaviInstalled(context));
        assertFalse(PTVInstallationHelper.isPTVWrapperInstalled(context));
        // Nothing installed: the name still falls back to the OBVITIX variant.
        assertEquals(PTVAppConstants.PTV_PACKAGE_NAME_OBVITIX_VERSION, PTVInstallationHelper.getPackageName(context));

        PackageInfo info = new PackageInfo();
        info.packageName = PTVAppConstants.PTV_PACKAGE_NAME_PLAY_STORE;
        // The package is registered only in Robolectric's shadow package manager, which is enough
        // for the helper's lookups in this test.
        shadowOf(context.getPackageManager()).installPackage(info);

        assertTrue(PTVInstallationHelper.isPTVNaviInstalled(context));
        assertEquals(PTVAppConstants.PTV_PACKAGE_NAME_PLAY_STORE, PTVInstallationHelper.getPackageName(context));
    }
}
