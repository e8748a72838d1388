/*
 * Builds the Intents that open the POI detail, result and map screens, and reads their extras back
 * into plain holder objects. Each getXIntent method writes values under the public key constants,
 * and the matching getXExtras method reads them with the same keys, so the two sides must change
 * together. Map intents come from getBasicIntent, which returns null when Google Play Services is
 * missing, so callers must handle a null Intent. The detail screen gets its POI as an XML string
 * that is deserialized again on read. Group names travel as plain strings and are looked up in the
 * PoiDefinitionBuilder definition on read. A reader given an intent with no extras returns an
 * empty holder.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.model.poi.PoiDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.poi.PoiEntry;
import de.obvitix.mobile.android.spedionapp.model.poi.PoiListGroup;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.android.spedionapp.ui.poi.mapsV2.PoiMapsV2GoogleActivity;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

public class PoiIntentBuilder {

	public static final String ADDRESS = "address";

	public static final String FILTER = "filter";

	public static final String GROUP_NAME = "groupName";

	public static final String POI_SEARCH_TYPE = "poiSearchType";

	/**
	 * Carries the POI as an XML string, unlike SINGLE_POI_ENTRY, which carries the PoiEntry object
	 * itself.
	 */
	public static final String RESULT_POI_ENTRY = "poiEntry";

	public static final String SEARCHED_LOCATION = "searchedLocation";

	public static final String SHOW_SEARCHED_LOCATION = "showSearchedLocation";

	public static final String SINGLE_POI_ENTRY = "singlePoiEntry";

	public static final String TRUNCATE_LIST_BY_DISTANCE = "truncateListByDistance";

    /**
     * Shared base for both map intents, so a missing Play Services check happens in one place.
     */
    private static Intent getBasicIntent(final Context context) {
        final Intent intent;
        // The map activity needs Google Play Services on this device
        if (!MapsHelper.isGooglePlayServicesOnDevice(context)) {
            intent = null;

        } else {
            intent = new Intent();
            intent.setClass(context, PoiMapsV2GoogleActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
        }
        return intent;
    }

    /**
     * A failed deserialization is logged and leaves the POI entry null, but the searched location
     * is still read. With no extras at all, both values stay null.
     */
    public static PoiListEntryShowActivityExtras getPoiListEntryShowActivityExtras(
            final Intent intent) {
        final PoiListEntryShowActivityExtras extras = new PoiListEntryShowActivityExtras();

        final Bundle bundle = intent.getExtras();
        if (bundle != null) {

            try {
                extras.setPoiEntry((PoiEntry) SimpleXMLSerializer.deserializeFromString(
                        PoiEntry.class, (String) bundle.get(RESULT_POI_ENTRY)));

            } catch (final Exception ex) {
                LogEx.e("Exception: ", ex);
            }
            // The location is optional because getPoiListEntryShowActivityIntent only writes it
            // when it is non-null.
            extras.setSearchedLocation((SerializableLocation) bundle.getSerializable(SEARCHED_LOCATION));
        }
        return extras;
    }

    /**
     * poiEntryXML must be in the format SimpleXMLSerializer expects for PoiEntry, because
     * getPoiListEntryShowActivityExtras parses it back with that class.
     */
    public static Intent getPoiListEntryShowActivityIntent(final Context context,
                                                           final String poiEntryXML, final SerializableLocation searchedLocation) {
        final Intent intent = new Intent();
        intent.setClass(context, PoiListEntryShowActivity.class);
        intent.setAction(Intent.ACTION_VIEW);

        intent.putExtra(RESULT_POI_ENTRY, poiEntryXML);
        if (searchedLocation != null) {
            intent.putExtra(SEARCHED_LOCATION, searchedLocation);
        }

        return intent;
    }

    /**
     * The group is resolved again from the POI definition by name, so the intent only has to carry
     * the name string.
     */
    public static PoiMapActivityExtras getPoiMapActivityExtras(final Intent intent,
                                                               final ContextWrapper context) {
        final PoiMapActivityExtras extras = new PoiMapActivityExtras();

        final Bundle bundle = intent.getExtras();
        if (bundle != null) {
            final String groupName = bundle.getString(GROUP_NAME);
            final PoiListGroup poiListGroup = PoiDefinitionBuilder
                    .getInstance(context).getPoiDefinition().poiList
                    .getGroupByName(groupName);
            // The filter is only set when present, matching getPoiMapActivityIntent, which omits
            // the extra for a null filter. The holder's filter therefore stays null otherwise.
            if (intent.hasExtra(FILTER)) {
                extras.setFilter(bundle.getString(FILTER));
            }
            // Bundle.getBoolean yields false for a missing key, so an absent flag reads as false.
            extras.setTruncateListByDistance(bundle
                    .getBoolean(TRUNCATE_LIST_BY_DISTANCE));

            extras.setPoiListGroup(poiListGroup);

            // The location is always wrapped in a new CurrentOwnLocationOverlay, even when the
            // extra is absent.
            extras.setSearchedLocation(new CurrentOwnLocationOverlay(
                    (SerializableLocation) intent
                            .getSerializableExtra(SEARCHED_LOCATION)));

            extras.setShowSearchedLocation(bundle
                    .getBoolean(SHOW_SEARCHED_LOCATION));
        }
        return extras;
    }

    public static Intent getPoiMapActivityIntent(final Context context,
                                                 final SerializableLocation location,
                                                 final boolean showSearchedLocation, final String groupName,
                                                 final String filter, final boolean truncateListByDistance) {
        // Returns null without Play Services, and then no extras are written.
        final Intent intent = getBasicIntent(context);

        if (intent != null) {
            intent.putExtra(SEARCHED_LOCATION, location);
            intent.putExtra(SHOW_SEARCHED_LOCATION, showSearchedLocation);
            intent.putExtra(GROUP_NAME, groupName);
            if (filter != null) {
                intent.putExtra(FILTER, filter);
            }
            intent.putExtra(TRUNCATE_LIST_BY_DISTANCE,
                    truncateListByDistance);
        }

        return intent;

    }

    public static PoiResultActivityExtras getPoiResultActivityExtras(final Intent intent,
                                                                     final ContextWrapper context) {
        final PoiResultActivityExtras extras = new PoiResultActivityExtras();

        final Bundle bundle = intent.getExtras();
        if (bundle != null) {
            final String groupName = bundle.getString(GROUP_NAME);
            final PoiListGroup poiListGroup = PoiDefinitionBuilder
                    .getInstance(context).getPoiDefinition().poiList
                    .getGroupByName(groupName);
            extras.setPoiListGroup(poiListGroup);

            extras.setGeocodingResultName(bundle.getString(ADDRESS));

            // Only overwrites the holder's value when the extra is present, so a missing location
            // leaves the holder's default in place.
            if (bundle.getSerializable(SEARCHED_LOCATION) != null) {
                extras.setSearchedLocation((SerializableLocation) bundle
                        .getSerializable(SEARCHED_LOCATION));
            }

            if (bundle.getString(ADDRESS) != null) {
                extras.setGeocodingResultName(bundle.getString(ADDRESS));
            }

            extras.setPoiSearchType((PoiSearchType) bundle.get(POI_SEARCH_TYPE));

        }
        return extras;

    }

    /**
     * Unlike the map intents, this one is built directly and does not depend on Play Services.
     * Every extra is written, even when null.
     */
    public static Intent getPoiResultActivityIntent(final Context context,
                                                    final String groupName, final SerializableLocation location,
                                                    final String address, final PoiSearchType poiSearchType) {
        final Intent intent = new Intent();
        intent.setClass(context, PoiResultActivity.class);
        intent.setAction(Intent.ACTION_VIEW);

        intent.putExtra(ADDRESS, address);

        intent.putExtra(SEARCHED_LOCATION, location);
        intent.putExtra(POI_SEARCH_TYPE, poiSearchType);
        intent.putExtra(GROUP_NAME, groupName);

        return intent;

    }

    /**
     * Puts the PoiEntry object itself under SINGLE_POI_ENTRY, so PoiEntry must be a type that
     * putExtra accepts. Returns null without Play Services.
     */
    public static Intent getSinglePoiMapActivityIntent(final Context context,
                                                       final PoiEntry poiEntry) {
        final Intent intent = getBasicIntent(context);

        if (intent != null) {
            intent.putExtra(SINGLE_POI_ENTRY, poiEntry);
        }

        return intent;

    }

}
