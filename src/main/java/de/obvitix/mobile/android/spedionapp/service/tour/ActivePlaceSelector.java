/*
 * Chooses one active place across all stored tour messages. Candidates are places whose state is
 * at least ACTIVATED and that are not completed. They are sorted, the first is returned, and all
 * candidates plus the choice are written to a log file. The result is null when no place
 * qualifies. Sorting puts higher states first. Ties are ordered by begin time or tour section
 * order when several tours are involved, and by the places' own ordering within a single tour.
 */
package de.obvitix.mobile.android.spedionapp.service.tour;

import android.content.ContextWrapper;
import android.text.TextUtils;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourSortAlgorithm;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourState;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.IDataStorage;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.tour.TourSortHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

public class ActivePlaceSelector {
    public enum PlaceSelectionSortAlgo
    {
        Default
    }

    private static void addLog(String log) {
        LogFileWriter.write(log, "/Logs/", "ActivePlaceSelectorLog.txt");
    }

    public static ActivePlaceInfo getActivePlace(ContextWrapper contextWrapper, IDataStorage dataStorage, PlaceSelectionSortAlgo sortAlgo, String logPrefix) {
        // Tours without a place list contribute nothing.
        ArrayList<ActivePlaceInfo> activePlaces = new ArrayList<>();
        ArrayList<TourMessage> tours = getTours(dataStorage);

        for (TourMessage tmsg : tours) {
            if (tmsg.placeList != null) {
                for (Place p : tmsg.placeList) {
                    if (p.getState() >= TourState.ACTIVATED && p.isNotCompleted()) {
                        activePlaces.add(new ActivePlaceInfo(tmsg, p));
                    }
                }
            }
        }

        if (activePlaces.size() > 0) {
            sort(activePlaces, sortAlgo, contextWrapper);
            ActivePlaceInfo selected = activePlaces.get(0);
            addLog(logPrefix + "\nCanidates:\n" + TextUtils.join("\n", activePlaces) + "\nSelected:\n" + selected);
            return selected;
        }
        return null;
    }

    public static ArrayList<TourMessage> getTours(IDataStorage dataStorage) {
        ArrayList<TourMessage> tours = new ArrayList<>();
        try {
            // If getAll or the iteration throws, the exception is logged and the tours gathered so
            // far are returned, so the list can be partial.
            for (IMessage msg : dataStorage.getAll()) {
                if (msg instanceof TourMessage) {
                    tours.add((TourMessage) msg);
                }
            }
        } catch (Exception e) {
            LogEx.e(e);
        }
        return tours;
    }

    private static void sort(ArrayList<ActivePlaceInfo> activePlaces, PlaceSelectionSortAlgo sortAlgo, ContextWrapper contextWrapper) {
        // Default is the only constant, so this branch always sorts.
        if (sortAlgo == PlaceSelectionSortAlgo.Default) {
            HashSet<Object> tourIds = new HashSet<>();
            for (ActivePlaceInfo pwt : activePlaces) {
                tourIds.add(pwt.tour.getID());
            }
            // Counted by distinct tour IDs, not by candidates. Two places of one tour still count
            // as a single tour.
            final boolean hasMoreThanOneTour = tourIds.size() > 1;

            // The preference must hold the name of a TourSortAlgorithm constant. Enum.valueOf
            // throws on null or on an unknown name.
            TourSortAlgorithm tourSortAlgorithm = TourSortAlgorithm.valueOf(PrefsHelper.loadPref(contextWrapper, "TOUR_SORT_ALGORITHM"));

            Collections.sort(activePlaces, new Comparator<ActivePlaceInfo>() {
                @Override
                public int compare(ActivePlaceInfo o1, ActivePlaceInfo o2) {
                    // The arguments are swapped, so a higher state sorts first.
                    int r = o2.place.getState().compareTo(o1.place.getState());
                    if (r == 0) {
                        if (hasMoreThanOneTour) {
                            // If either begin is missing, whole tours are compared by their
                            // section order, so two places of the same tour compare as equal here.
                            if (o1.place.getBegin() == null || o2.place.getBegin() == null) {
                                return TourSortHelper.getSectionOrderValue(o1.tour, tourSortAlgorithm).compareTo(TourSortHelper.getSectionOrderValue(o2.tour, tourSortAlgorithm));
                            } else {
                                return o1.place.getBegin().compareTo(o2.place.getBegin());
                            }
                        } else {
                            // Within one tour, the Place's own compareTo decides.
                            return o1.place.compareTo(o2.place);
                        }
                    }
                    return r;
                }
            });
        }


    }
}
