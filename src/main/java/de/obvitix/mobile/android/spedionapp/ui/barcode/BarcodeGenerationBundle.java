/*
 * Parcelable carrier of a barcode's content, format name and optional description, passed as an
 * intent extra to BarcodeGenerationActivity. writeToParcel and the Parcel constructor use the same
 * field order: content, format, description.
 */
package de.obvitix.mobile.android.spedionapp.ui.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.zxing.BarcodeFormat;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BarcodeGenerationBundle implements Parcelable {

    public static final CREATOR CREATOR = new CREATOR(null);

    /**
     * When bit 0x4 of the int is set, the description argument is ignored and stored as null; the
     * marker object is not used.
     */
    public BarcodeGenerationBundle(String content, BarcodeFormat format, String description, int defaultConstructorMarker, DefaultConstructorMarker constructorMarker) {
        this(content, format, (defaultConstructorMarker & DESCRIPTION_BIT_MASK) != 0 ? null : description);
    }

    /**
     * Stores the enum's string form, which BarcodeGenerationActivity parses back with
     * BarcodeFormat.valueOf.
     */
    public BarcodeGenerationBundle(String content, BarcodeFormat format, String description) {
        this(content, format.toString(), description);
    }

    public BarcodeGenerationBundle(String content, String barcodeFormat, String description, int defaultConstructorMarker, DefaultConstructorMarker constructorMarker) {
        this(content, barcodeFormat, (defaultConstructorMarker & DESCRIPTION_BIT_MASK) != 0 ? null : description);
    }

    public BarcodeGenerationBundle(String content, String barcodeFormat, String description) {
        this.content = content;
        this.barcodeFormat = barcodeFormat;
        this.description = description;
    }

    /**
     * Reads the fields in writeToParcel order; content and format must be non-null or
     * requireNonNull throws, while description may be null.
     */
    public BarcodeGenerationBundle(Parcel parcel) {
        this(Objects.requireNonNull(parcel.readString()), Objects.requireNonNull(parcel.readString()), parcel.readString());
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.content);
        parcel.writeString(this.barcodeFormat);
        parcel.writeString(this.description);
    }

    /**
     * Creator that Android uses to rebuild bundles from a Parcel when the intent extra is read.
     */
    public static final class CREATOR implements android.os.Parcelable.Creator<BarcodeGenerationBundle> {
        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker constructorMarker) {
            this();
        }

        @Override
        public BarcodeGenerationBundle createFromParcel(Parcel parcel) {
            return new BarcodeGenerationBundle(parcel);
        }

        @Override
        public BarcodeGenerationBundle[] newArray(int size) {
            return new BarcodeGenerationBundle[size];
        }
    }

    public final String getBarcodeFormat() {
        return this.barcodeFormat;
    }

    public final String getContent() {
        return this.content;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setBarcodeFormat(String barcodeFormat) {
        this.barcodeFormat = barcodeFormat;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    private String content;
    private String barcodeFormat;
    private String description;

    /**
     * Bit of the int argument that selects a null description in the marker constructors.
     */
    private static final int DESCRIPTION_BIT_MASK = 0x4;
}
