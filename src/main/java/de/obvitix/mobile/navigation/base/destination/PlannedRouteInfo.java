/*
 * Keeps a planned route as a flat array of alternating latitude and longitude values, together
 * with the time it was created, and decides whether a newly received route is still the tail of
 * this one. isOtherEndPartOfThisRoute first accepts a new route that is this one with exactly one
 * coordinate pair added. Otherwise it walks both arrays backward from the end, pair by pair. It
 * fails on the first differing point, or, with the extended check, only when that point lies off
 * this route's path. The route can travel as a Parcel (timestamp millis, then the array) or via
 * Java serialization, and its last pair yields the destination.
 */
package de.obvitix.mobile.navigation.base.destination;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import de.obvitix.mobile.base.utils.converter.LatLng;
import de.obvitix.mobile.base.utils.converter.PolylineUtil;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.round.RoundHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class PlannedRouteInfo implements Parcelable, Serializable {

    private Date timestamp;

    private double[] plannedRoute;

    /**
     * Accepts a new array exactly one pair longer whose values match the current one in order
     * apart from one shifted position. For example, current [a,b,c,d] and new [x,y,a,b,c,d]
     * mismatch at index 0, shift the offset to 2 and then match b, c and d, so the result is true.
     * A pair appended at the end matches with no shift at all.
     */
    private boolean isSameRouteWithCurrentPositionAdded(double[] currentRoute, double[] newRoute) {
        boolean isPartOfThisNavi = false;
        if (newRoute.length == currentRoute.length + 2) {
            int offset = 0;
            for (int i = 0; i < currentRoute.length; i++) {
                if (currentRoute[i] == newRoute[i + offset]) {
                    //OK Since both are equal
                } else {
                    // A second mismatch after the shift means more than one pair differs.
                    if (offset != 0) {
                        return false;
                    } else {
                        offset = 2;
                    }
                }
            }
            // if no diff is detected we will return true
            isPartOfThisNavi = true;
        }
        return isPartOfThisNavi;
    }



    public PlannedRouteInfo() {
    }

    /**
     * Stores the given array reference as is and stamps it with DateUtilities.getActDateTime().
     */
    public PlannedRouteInfo(double[] routeArray) {
        timestamp = DateUtilities.getActDateTime();
        plannedRoute = routeArray;
    }

    /*
    We will Compare the plannedRoute with newInfo to detect if is this route is not changed part of plannedRoute
     */
    public PlannedRouteCompareResult isOtherEndPartOfThisRoute(PlannedRouteInfo newInfo, int ignoreLastCoords, boolean doExtendedCheck) {
        PlannedRouteCompareResult result = new PlannedRouteCompareResult();

        // Any missing array yields isEndPart false with an info text and no diff position.
        if (getPlannedRoute() == null || newInfo == null || newInfo.getPlannedRoute() == null) {
            result.isEndPart = false;
            result.info = "Null Check failed";
        } else {
            int thisRouteLength = getPlannedRoute().length;
            int newRouteLength = newInfo.getPlannedRoute().length;

            if (isSameRouteWithCurrentPositionAdded(getPlannedRoute(), newInfo.getPlannedRoute())) {
                result.isEndPart = true;
            } else {
                // Without the extended check, a longer new route cannot be a tail of this one, so
                // it fails before the walk.
                if (!doExtendedCheck && thisRouteLength < newRouteLength) {
                    result.isEndPart = false;
                    result.info = "Length check failed: current=" + thisRouteLength + " new=" + newRouteLength;
                } else {

                    // ignoreLastCoords counts array entries. Because the walk runs from the end,
                    // it skips the first ignoreLastCoords entries of the new route; if that would
                    // leave nothing to check, every entry is checked.
                    if (newRouteLength <= ignoreLastCoords) {
                        ignoreLastCoords = 0;
                    }
                    ArrayList<LatLngWithMercator> extRoute = null;
                    if (doExtendedCheck) {
                        extRoute = new ArrayList<LatLngWithMercator>((newRouteLength - ignoreLastCoords) / 2);
                    }
                    boolean routeInitialized = false;
                    // Compares the i/2-th pair from the end of both routes. For example, this
                    // [1,2,3,4,5,6] and new [3,4,5,6] compare (5,6) with (5,6), then (3,4) with
                    // (3,4), and the result is true.
                    for (int i = 0; i < (newRouteLength - ignoreLastCoords); i += 2) {
                        // Clamping to index 0 and 1 keeps a shorter current route from indexing
                        // below zero. Once that route runs out, its first pair is compared with
                        // the remaining points of the new route.
                        double lastCurrentLat = getPlannedRoute()[Math.max(thisRouteLength - i - 2, 0)];
                        double lastCurrentLng = getPlannedRoute()[Math.max(thisRouteLength - i - 1, 1)];
                        double otherLastLat = newInfo.getPlannedRoute()[newRouteLength - i - 2];
                        double otherLastLng = newInfo.getPlannedRoute()[newRouteLength - i - 1];
                        if (lastCurrentLat != otherLastLat || lastCurrentLng != otherLastLng) {

                            if (doExtendedCheck) {
                                // The current route is converted only once, on the first mismatch,
                                // so routes that match exactly never pay for the conversion.
                                if (!routeInitialized) {

                                    // Each point is rounded to five decimals, turned into radians
                                    // and stored with its precomputed Mercator value. Points are
                                    // added from the end of the route backward, skipping the first
                                    // ignoreLastCoords entries of the current route.
                                    for (int j = 0; j < (thisRouteLength - ignoreLastCoords); j += 2) {
                                        double latRad = Math.toRadians(RoundHelper.round(getPlannedRoute()[thisRouteLength - j - 2], 5));
                                        double lngRad = Math.toRadians(RoundHelper.round(getPlannedRoute()[thisRouteLength - j - 1], 5));
                                        double mercator = MathUtil.mercator(latRad);
                                        extRoute.add(new LatLngWithMercator(latRad, lngRad, mercator));
                                    }
                                    routeInitialized = true;
                                }
                                // The checked point is not rounded, and it must lie within 50.0 of
                                // the converted path for the walk to continue.
                                LatLng positionToCheck = new LatLng(Math.toRadians(otherLastLat), Math.toRadians(otherLastLng));
                                if (!PolyUtil.isLocationOnEdgeOrPathPreMerc(positionToCheck, extRoute, false, false, 50.0)) {
                                    result.isEndPart = false;
                                    result.info = "Diff detected via extended check";
                                    result.positionWithDiff = new LatLng(otherLastLat, otherLastLng);
                                    return result;
                                }
                            } else {
                                result.isEndPart = false;
                                result.info = "Diff detected via fast check";
                                result.positionWithDiff = new LatLng(otherLastLat, otherLastLng);
                                return result;
                            }
                        }
                    }
                    // Reached when every compared pair matched or, with the extended check, lay on
                    // the path.
                    result.isEndPart = true;
                }
            }
        }
        return result;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * Reads the timestamp millis and then the array, the order writeToParcel uses. An exception is
     * logged and leaves the remaining fields unset.
     */
    public void readFromParcel(Parcel parcel) {
        try {
            timestamp = new Date(parcel.readLong());
            plannedRoute = parcel.createDoubleArray();
        } catch (Exception ex) {
            Log.e("PlannedRouteInfo", "Exception", ex);
        }
    }

    public void setPlannedRoute(double[] plannedRoute) {
        this.plannedRoute = plannedRoute;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the last lat/lng pair of the planned route.
     * @return the end point, or null if the route has no valid data
     */
    public SimpleDestination getDestination() {
        if(hasValidData()) {
            double endLat = plannedRoute[plannedRoute.length - 2];
            double endLng = plannedRoute[plannedRoute.length - 1];
            SimpleDestination sD = new SimpleDestination(endLat,endLng);
            return sD;
        }
        return null;
    }

    public double[] getPlannedRoute() {
        return this.plannedRoute;
    }



    /**
     * startPoint counts coordinate pairs, not array entries. Each line holds longitude, latitude
     * and a fixed altitude of 100; for example, route [52.5,13.4] with startPoint 0 gives
     * "13.4,52.5,100\n".
     */
    public String toKmlString(int startPoint) {
        StringBuilder kmlString = new StringBuilder();
        for(int i = (startPoint*2); i<plannedRoute.length;i+=2) {
            kmlString.append(plannedRoute[i+1]); //long
            kmlString.append(",");
            kmlString.append(plannedRoute[i]);   //lat
            kmlString.append(",");
            kmlString.append("100");             // alt
            kmlString.append("\n");
        }
        return kmlString.toString();
    }

    public boolean hasValidData() {
        // Requires at least one full pair, which getDestination relies on when it reads the last
        // two entries.
        return this.plannedRoute!=null && this.plannedRoute.length>=2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            // A null timestamp makes getTime throw; the exception is logged and the array is then
            // not written.
            dest.writeLong(timestamp.getTime());
            dest.writeDoubleArray(plannedRoute);
        } catch (Exception ex) {
            Log.e("PlannedRouteInfo", "Exception", ex);
        }

    }
    /**
     * Decodes an encoded polyline via PolylineUtil into a new instance whose timestamp stays null.
     */
    private PlannedRouteInfo getPlannedRoute(String encodedPolyLine) {
        PlannedRouteInfo target = new PlannedRouteInfo();
        double[] plannedRouteArray = PolylineUtil.decodeToArray(encodedPolyLine);
        target.setPlannedRoute(plannedRouteArray);
        return target;
    }

    /**
     * Outcome of isOtherEndPartOfThisRoute. positionWithDiff holds the first differing point of
     * the new route in degrees, and info explains a failure. It is a non-static inner class, so
     * each instance is tied to a PlannedRouteInfo.
     */
    public class PlannedRouteCompareResult {
        public boolean isEndPart = false;
        public LatLng positionWithDiff = null;
        public String info = null;
    }
    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Creator<PlannedRouteInfo> CREATOR = new Creator<PlannedRouteInfo>() {
        public PlannedRouteInfo createFromParcel(Parcel parcel) {
            return new PlannedRouteInfo(parcel);
        }
        public PlannedRouteInfo[] newArray(int size) {
            return new PlannedRouteInfo[size];
        }
    };
    public PlannedRouteInfo(Parcel parcel) {
        readFromParcel(parcel);
    }

}
