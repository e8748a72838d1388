/*
 * Four orientations with conversions between them and rotation angles in degrees.
 */
package de.obvitix.mobile.android.spedionapp.util.sensor;

public enum DeviceOrientation {
    DOWN, LEFT, UP, RIGHT;


    public static DeviceOrientation fromDegrees(int degrees) {
        // Adding 45 centres each 90-degree band, e.g. 100 becomes 145 and gives RIGHT, while 330
        // becomes 375, then 15, and gives DOWN.
        degrees = (degrees + 45) % 360;
        if (degrees <= 90) return DeviceOrientation.DOWN;
        if (degrees <= 180) return DeviceOrientation.RIGHT;
        if (degrees <= 270) return DeviceOrientation.UP;
        return DeviceOrientation.LEFT;
    }

    public int getDegrees() {
        switch (this) {
            case LEFT:
                return 90;
            case UP:
                return 180;
            case RIGHT:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Only exact multiples of 90 below 360 map to distinct values; any other number falls back to
     * DOWN.
     */
    public static DeviceOrientation fromDegreesOnlyRect(final int degrees) {
        switch (degrees) {
            case 0:
                return DeviceOrientation.DOWN;
            case 90:
                return DeviceOrientation.LEFT;
            case 180:
                return DeviceOrientation.UP;
            case 270:
                return DeviceOrientation.RIGHT;
            default:
                return DeviceOrientation.DOWN;
        }
    }
}
