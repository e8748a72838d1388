/*
 * Describes one configured website: its start URL, URL rules, feature switches and optional
 * password, read from Simple XML attributes and element lists and passed between activities as a
 * Parcelable. Identity is the name alone, since equals and hashCode compare only name. The
 * favourite flag is runtime state and is not mapped to XML. The Parcel form carries the name, the
 * URL, both lists, the regex and five of the boolean switches, in a fixed order used by both
 * writeToParcel and the Parcel constructor.
 */
package de.obvitix.mobile.android.spedionapp.ui.web;

import android.os.Parcel;
import android.os.Parcelable;

import de.obvitix.mobile.android.spedionapp.ui.telephone.IFavouritListEntry;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "WebsiteDefinition", strict = false)
public class WebsiteDefinition implements Parcelable, IFavouritListEntry {
    /**
     * Optional; when absent it stays null and isPasswordProtected returns false.
     */
    @Attribute(required = false)
    private String password;
    /**
     * name and startURL are required attributes, so XML without them fails to deserialize.
     */
    @Attribute
    private String name;
    @Attribute
    private String startURL;
    /**
     * Optional attributes missing from the XML keep these initial values, so photo uploads stay
     * allowed and SSL verification stays on.
     */
    @Attribute(required = false)
    private boolean allowPhotoUploads = true;
    @Attribute(required = false)
    private String regexUrl = "^(https?)(://)[a-zA-Z0-9.]*{0}[-a-zA-Z0-9+/=~_|.,;:?&%#]*";
    @Attribute(required = false)
    private boolean showInRoaming = false;
    @Attribute(required = false)
    private boolean showWhileDriving = false;
    @Attribute(required = false)
    public boolean enableLocation = false;

    @Attribute(required = false)
    private boolean enableSSLCertVerification = true;

    @ElementList(name = "WhiteList", required = false)
    private List<String> whiteList;
    @ElementList(name = "BlackList", required = false)
    private List<String> blackList;
    /**
     * Not annotated, so not part of the XML; set at runtime through setFavourit.
     */
    private boolean isFavourit;

    public WebsiteDefinition() {
    }

    /**
     * Sets only name, URL and both lists; every other field keeps its initial value and no
     * password is set.
     */
    public WebsiteDefinition(String name, String url, List<String> writeList, List<String> blackList) {
        super();
        this.setName(name);
        this.setStartURL(url);
        this.setWriteList(writeList);
        this.setBlackList(blackList);
    }

    /**
     * Reads in the order writeToParcel writes; password and favourite flag are not in the Parcel,
     * so a copy made this way is never password protected.
     */
    private WebsiteDefinition(Parcel in) {
        this.setName(in.readString());
        this.setStartURL(in.readString());

        whiteList = new ArrayList<String>();
        // A null class loader is passed, which is enough because the lists hold Strings.
        in.readList(whiteList, null);

        blackList = new ArrayList<String>();
        in.readList(blackList, null);

        this.setShowInRoaming(in.readByte() == 1);
        this.setRegexUrl(in.readString());
        this.setShowWhileDriving(in.readByte() == 1);
        this.setLocationEnabled(in.readByte() == 1);
        this.setEnableSSLCertVerification(in.readByte() == 1);
        this.setAllowPhotoUploads(in.readByte() == 1);
    }

    public List<String> getBlackList() {
        return blackList;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public boolean getAllowPhotoUploads() {
        return allowPhotoUploads;
    }

    public String getStartURL() {
        if (!this.startURL.startsWith("http")) {
            this.startURL = "https://" + this.startURL;
        }
        return startURL;
    }

    public List<String> getWhiteList() {
        return whiteList;
    }

    @Override
    public boolean isFavourit() {
        return this.isFavourit;
    }

    public boolean isLocationEnabled() {
        return this.enableLocation;
    }

    /**
     * Any non-null password counts, even an empty one.
     */
    public boolean isPasswordProtected() {
        return (password != null);
    }

    public void setAllowPhotoUploads(boolean allowPhotoUploads) {
        this.allowPhotoUploads = allowPhotoUploads;
    }

    public void setBlackList(List<String> blackList) {
        this.blackList = blackList;
    }

    @Override
    public void setFavourit(boolean favorit) {
        this.isFavourit = favorit;
    }

    public void setLocationEnabled(boolean locationEnabled) {
        this.enableLocation = locationEnabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setStartURL(String startUrl) {
        this.startURL = startUrl;
    }

    /**
     * Sets the white list despite the method name.
     */
    public void setWriteList(List<String> writeList) {
        this.whiteList = writeList;
    }

    public String getRegexUrl() {
        return regexUrl;
    }

    public void setRegexUrl(String regexUrl) {
        this.regexUrl = regexUrl;
    }

    public boolean isShowInRoaming() {
        return showInRoaming;
    }

    public void setShowInRoaming(boolean showInRoaming) {
        this.showInRoaming = showInRoaming;
    }

    public boolean isShowWhileDriving() {
        return showWhileDriving;
    }

    public void setShowWhileDriving(boolean showWhileDriving) {
        this.showWhileDriving = showWhileDriving;
    }

    public boolean enableSSLCertVerification() {
        return enableSSLCertVerification;
    }

    public void setEnableSSLCertVerification(boolean enableSSLCertVerification) {
        this.enableSSLCertVerification = enableSSLCertVerification;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof WebsiteDefinition)) {
            return false;
        }
        WebsiteDefinition other = (WebsiteDefinition) obj;
        // Throws NullPointerException when this definition has no name; two definitions with the
        // same name are equal whatever their other fields.
        return this.name.equals(other.name);
    }

    @Override
    public int hashCode() {
        // Uses only name, consistent with equals.
        int hash = 17;
        hash = 31 * hash + this.name.hashCode();
        return hash;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getName());
        dest.writeString(this.getStartURL());
        dest.writeList(this.getWhiteList());
        dest.writeList(this.getBlackList());
        dest.writeInt((byte) (this.isShowInRoaming() ? 1 : 0));
        dest.writeString(this.getRegexUrl());
        dest.writeInt((byte) (this.isShowWhileDriving() ? 1 : 0));
        dest.writeInt((byte) (this.isLocationEnabled() ? 1 : 0));
        dest.writeInt((byte) (this.enableSSLCertVerification() ? 1 : 0));
        dest.writeInt((byte) (this.getAllowPhotoUploads() ? 1 : 0));
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the private Parcel constructor.
     */
    public static final Parcelable.Creator<WebsiteDefinition> CREATOR = new Parcelable.Creator<WebsiteDefinition>() {
        @Override
        public WebsiteDefinition createFromParcel(Parcel source) {
            return new WebsiteDefinition(source);
        }

        @Override
        public WebsiteDefinition[] newArray(int size) {
            return new WebsiteDefinition[size];
        }
    };
}
