/*
 * Checks that each trailer or load carrier the tour requests for the place is attached to the
 * vehicle. On a miss it warns with the translated dialog text, listing the missing requests and
 * the attached items.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.check;

import android.text.TextUtils;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.RequestedTrailerUtil;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.ILoadCarrierOrTrailer;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class TrailerCheckConfig extends AbstractRequestedTourValueCheckConfig {

    @Override
    public TourRequestedValuesCheckResult check(final TourValueCheckContext context) {
        List<String> requestedTrailer = new ArrayList<>();

        requestedTrailer = RequestedTrailerUtil.getRequestedTrailersOrLoadCarriers(context.tour, context.placeToCheck);
        List<String> wrongTrailer = new ArrayList<>();

        // With no requested trailers the check passes; otherwise vehicleManagementData must be
        // set.
        if(requestedTrailer != null && requestedTrailer.size() > 0){
            List<? extends ILoadCarrierOrTrailer> actualtrailer = context.vehicleManagementData.getAllTrailerOrLoadCarriers();
            List<String> actualTrailerNames = CollectionHelper.convert(actualtrailer, x -> x.getName());

            for(String rae : requestedTrailer){
                // A request is met when any attached item has that exact name or, if it has one,
                // that number plate; e.g. requests [T1, AB-123] with one trailer named T1 plated
                // XY-9 leave [AB-123] as wrong.
                if(!CollectionHelper.IsTrueForAny(actualtrailer, x -> rae.equals(x.getName()) ||
                        (x.getNumberPlate() != null && rae.equals(x.getNumberPlate()))))
                {
                    wrongTrailer.add(rae);
                }
            }

            if(wrongTrailer.size() > 0){

                // Placeholder 0 gets the comma-joined missing requests and placeholder 1 the
                // comma-joined attached names, or the number 0 when nothing is attached.
                String errorMessage = MessageFormatWithQuoteEscaping.format(context.translator.translate(getDialogText()),
                        TextUtils.join(",", wrongTrailer),
                        (actualTrailerNames.size() > 0 ? TextUtils.join(",", actualTrailerNames) : 0));

                return new TourRequestedValuesCheckResult(true, errorMessage, warningLevel == RequestedTourValueWarningLevel.STRICT);
            }
        }

        return new TourRequestedValuesCheckResult();
    }
}
