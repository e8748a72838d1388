package de.obvitix.mobile.android.spedionapp.util.knox;

import com.samsung.android.knox.EnterpriseDeviceManager;

public class KnoxVersionHelper {

    /**
     * Retrieves the current API version for Samsung KNOX. For more information, see the Samsung KNOX
     * developer documentation.
     *
     * @return the API version, 0 if it can't be read
     */
    public static int getKnoxVersion() {
        // Returns 0 when the level can't be read, so any check that needs a positive level fails.
        int version = 0;
        try {
            version = EnterpriseDeviceManager.getAPILevel();
        } catch (Exception | Error e) {
            version = 0;
        }
        return version;
    }

    /**
     * Checks if the used device supports Knox API
     */
    public static boolean isDeviceWithKnox() {
        try {
            // A device counts as having Knox only from API level 11.
            return isFunctionUsableOnDevice(11);
        } catch (Throwable e) {
            return false;
        }
    }
    /**
     * Checks if the used device supports Knox API
     *
     * @param aRequiredVersion version of Knox that is required for function
     * @return true, if the Knox version is the same like or higher than the required version
     */
    public static boolean isFunctionUsableOnDevice(int aRequiredVersion) {
        return (aRequiredVersion <= getKnoxVersion());
    }

    /**
     * Checks if the used device supports Knox API.
     * For commands that don't work from a specific knox version onward it is necessary to have a maximum version.
     *
     * @param aRequiredVersion version of Knox that is required for function
     * @param aMaxVersion maximum version where the function did work, if there is no such limitation set it to null
     * @return true, if the Knox version is the same like or higher than the required version and if there is a maximum version, the Knox version is the same or smaller
     */
    public static boolean isFunctionUsableOnDevice(int aRequiredVersion, Integer aMaxVersion) {

        // Both bounds are inclusive. With required 2 and max 34, level 34 passes and level 35
        // fails.
        boolean knoxVersionIsHighEnough = (aRequiredVersion <= getKnoxVersion());

        // If there is a maximum version defined and the knox version is bigger, the function is not usable on the device
        if (aMaxVersion != null && getKnoxVersion() > aMaxVersion) {
            return false;
        } else {
            return knoxVersionIsHighEnough;
        }
    }
}
