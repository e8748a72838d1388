/*
 * Describes loading or unloading a trailer or load carrier as a DataType.TRAILER process bundle.
 * The payload stays in plain fields rather than serialized content, and these fields travel
 * through an Android Bundle as Parcelable and boolean extras. addAdditionalDataToBundle writes
 * them and readAdditionalDataFromBundle reads them back, and each calls the superclass first. The
 * constructors set only one of trailer and loadCarrier, but the setters allow both.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.data.LoadCarrier;
import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.ILoadCarrierOrTrailer;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class TrailerManagementProcessBundle extends AbstractProcessBundle {
    /**
     * The writer and the reader must use these same key names, or the values are lost when the
     * bundle is passed along.
     */
    private static final String EXTRA_TRAILER = "EXTRA_TRAILER";
    private static final String EXTRA_LOAD_CARRIER = "EXTRA_LOAD_CARRIER";
    private static final String EXTRA_IS_UNLOAD = "EXTRA_IS_UNLOAD";
    private Trailer trailer;
    private LoadCarrier loadCarrier;
    private boolean isUnload;

    public TrailerManagementProcessBundle() {
        super();
        bundleIdentifyer = 1057;
        dataType = DataType.TRAILER;
    }

    public TrailerManagementProcessBundle(ILoadCarrierOrTrailer trailerOrLoadCarrier, boolean isUnload) {
        this();
        // Anything that is not a Trailer, including null, takes the else branch. Null leaves both
        // fields null, while any other ILoadCarrierOrTrailer implementation makes the cast throw
        // ClassCastException.
        if (trailerOrLoadCarrier instanceof Trailer) {
            trailer = (Trailer) trailerOrLoadCarrier;
        } else {
            loadCarrier = (LoadCarrier) trailerOrLoadCarrier;
        }
        this.isUnload = isUnload;
    }

    public TrailerManagementProcessBundle(Trailer trailer, boolean isUnload) {
        this();
        this.trailer = trailer;
        this.isUnload = isUnload;
    }

    public TrailerManagementProcessBundle(LoadCarrier loadCarrier, boolean isUnload) {
        this();
        this.loadCarrier = loadCarrier;
        this.isUnload = isUnload;
    }

    public LoadCarrier getLoadCarrier() {
        return loadCarrier;
    }

    public Trailer getTrailer() {
        return trailer;
    }

    public boolean isUnload() {
        return isUnload;
    }

    public void setLoadCarrier(LoadCarrier loadCarrier) {
        this.loadCarrier = loadCarrier;
    }

    public void setTrailer(Trailer trailer) {
        this.trailer = trailer;
    }

    public void setUnload(boolean unload) {
        isUnload = unload;
    }

    @Override
    public void addAdditionalDataToBundle(Bundle addBundle) {
        super.addAdditionalDataToBundle(addBundle);
        // Null fields are stored as null entries, so the reader gets null back for whichever of
        // the two was never set.
        addBundle.putParcelable(EXTRA_TRAILER, trailer);
        addBundle.putParcelable(EXTRA_LOAD_CARRIER, loadCarrier);
        addBundle.putBoolean(EXTRA_IS_UNLOAD, isUnload);
    }

    @Override
    public void readAdditionalDataFromBundle(Bundle addBundle) {
        super.readAdditionalDataFromBundle(addBundle);
        LogEx.i("loadTrailer");
        // getParcelable returns null and getBoolean returns false for a missing key. Reading a
        // bundle without these extras therefore clears the fields instead of keeping their old
        // values.
        trailer = addBundle.getParcelable(EXTRA_TRAILER);
        loadCarrier = addBundle.getParcelable(EXTRA_LOAD_CARRIER);
        LogEx.i("Trailer Loaded");
        isUnload = addBundle.getBoolean(EXTRA_IS_UNLOAD);
    }

    @Override
    public void visit(IProcessBundleVisitor visitor) {
        visitor.visit(this);
    }
}
