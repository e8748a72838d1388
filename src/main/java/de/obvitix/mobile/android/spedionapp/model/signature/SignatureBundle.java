/*
 * Carries what the signature screen needs and returns: title, text, button labels, the captured
 * signature attachment and its output format. It moves between components as a Parcelable, where
 * writeToParcel and the Parcel constructor handle the fields in the same order. It is also
 * Serializable.
 */
package de.obvitix.mobile.android.spedionapp.model.signature;

import android.content.ContextWrapper;
import android.os.Parcel;
import android.os.Parcelable;

import de.obvitix.mobile.android.base.util.parcel.ParcelHelper;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.ui.signature.SignatureOutputFormat;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.io.Serializable;

public class SignatureBundle implements Parcelable, Serializable {

    public static final String EXTRA_NAME = "Name";

    public static final String EXTRA_SIGNATURE_CONTENT_VARIABLE = "EXTRA_SIGNATURE_CONTENT_VARIABLE";

    private static final long serialVersionUID = 114997755347533333L;

    public String title;

    public String signatureText;

    public String leftButtonLabel;

    public String rightButtonLabel;

    public String signatureName;

    public IAttachment signature;

    /**
     * <c>true</c> wenn die Unterschrift vom Fahrer gemacht wurde.
     */
    public String isSignatureFromDriver;

    /**
     * Set by PlaceSignatureDefintion when a workflow format list is configured.
     */
    public boolean overrideSignatureInfos = false;

    /**
     * Null until setOutputFormat is called or a parcel supplies a value; in that case
     * getOutputFormat falls back to the stored preference.
     */
    private SignatureOutputFormat outputFormat;

    /**
     * The preference value is not cached in the field, so each call without an explicit format
     * reads the preference again. A preference that names no SignatureOutputFormat constant is
     * logged and yields PNG.
     */
    public SignatureOutputFormat getOutputFormat(ContextWrapper cw) {
        if (outputFormat == null) {
            LogEx.v("Signature: loadDefaultOutputFormat");
            String format = PrefsHelper.loadPref(cw, "DEFAULT_SIGNATURE_OUTPUT_FORMAT");
            try {
                return SignatureOutputFormat.valueOf(format);
            } catch (IllegalArgumentException ex) {
                LogEx.e(ex);
                return SignatureOutputFormat.PNG;
            }
        } else {
            return outputFormat;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order must match the read order in the Parcel constructor exactly, so a new field
     * has to be added at the same position in both. The signature and outputFormat go through Java
     * serialization.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(signatureText);
        dest.writeString(signatureName);
        dest.writeSerializable(signature);
        dest.writeString(isSignatureFromDriver);
        dest.writeSerializable(outputFormat);
        dest.writeString(leftButtonLabel);
        dest.writeString(rightButtonLabel);
        ParcelHelper.writeBoolean(dest, overrideSignatureInfos);
    }

    /**
     * Required by Parcelable; rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<SignatureBundle> CREATOR = new Parcelable.Creator<SignatureBundle>() {
        @Override
        public SignatureBundle createFromParcel(Parcel source) {
            return new SignatureBundle(source);
        }

        @Override
        public SignatureBundle[] newArray(int size) {
            return new SignatureBundle[size];
        }
    };

    public SignatureBundle() {
    }

    /**
     * Reads the fields in the same order in which writeToParcel wrote them.
     */
    public SignatureBundle(Parcel source) {
        this.title = source.readString();
        this.signatureText = source.readString();
        this.signatureName = source.readString();
        this.signature = (IAttachment) source.readSerializable();
        this.isSignatureFromDriver = source.readString();
        this.outputFormat = (SignatureOutputFormat) source.readSerializable();
        this.leftButtonLabel = source.readString();
        this.rightButtonLabel = source.readString();
        this.overrideSignatureInfos = ParcelHelper.readBoolean(source);
        LogEx.v("Signature: readOutputFormat " + outputFormat);
    }

    public void setOutputFormat(SignatureOutputFormat outputFormat) {
        this.outputFormat = outputFormat;
    }
}
