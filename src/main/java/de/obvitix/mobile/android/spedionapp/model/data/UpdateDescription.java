/*
 * Update descriptor parsed from a non-strict "update" XML element, with its data fields inherited
 * from TestableUpdateDescription. For APK updates it looks up the installed app's name, version
 * and version code for packageName, or for this app when packageName is empty. For the other
 * update types it falls back to fixed values. getUpdateRelevantForDevice gathers device facts
 * (Android version, model, build variant and name, Play Store install, and whether the update
 * targets this app) and passes them to the inherited overload that makes the decision. It is also
 * parcelable, with a fixed field order shared by writeToParcel and the Parcel constructor.
 */
package de.obvitix.mobile.android.spedionapp.model.data;

import android.content.ContextWrapper;
import android.os.Parcel;
import android.os.Parcelable;

import de.obvitix.mobile.android.base.util.parcel.ParcelHelper;
import de.obvitix.mobile.android.base.util.update.InstallationSourceHelper;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceEnvironmentHelper;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;

import org.simpleframework.xml.Root;

@Root(name = "update", strict = false)
public class UpdateDescription extends TestableUpdateDescription implements Parcelable {

	private static final long serialVersionUID = 6617777856126619803L;

	/**
	 * True when the context's own package equals packageName. A null packageName gives false.
	 */
	private boolean isUpdateForObvitixAppItself(ContextWrapper ctx){
        return ctx.getPackageName().equals(this.packageName);
    }

    /**
     * Adds the app name, package, installed version and target version as attributes. The version
     * code attribute is added only when it is non-null. Any exception is logged and swallowed, so
     * attributes added before the failure remain on the action.
     */
    public void addUpdateInfosAsAdditionalsToMsg(Action action, ContextWrapper ctx) {
        try {
            action.addAnyAttribute("AppName",  getAppName(ctx));
            action.addAnyAttribute("PackageName",  getPackageName());
            action.addAnyAttribute("CurrentVersion", getCurrentVersion(ctx));
            action.addAnyAttribute("UpdateVersion", getUpdateVersionName());
            if(getLongUpdateVersionCode()!=null)
                action.addAnyAttribute("UpdateVersionCode", "" + getLongUpdateVersionCode());

        }
        catch (Exception e) {
            LogEx.e("Exception: ", e);
        }
    }

    /**
     * For APK updates with a non-empty package, the installed app's name is preferred. If that
     * lookup returns null or throws, or if the update is another type, the appName from the
     * description is returned.
     */
    public String getAppName(ContextWrapper ctx) {
        try {
            if (this.updateType ==UpdateType.AndroidApk) {
                if (this.packageName != null && !this.packageName.equals("")) {
                    String currentName = DeviceInfoHelper.getAppName(ctx, this.packageName);
                    if (currentName != null) {
                        return currentName;
                    }
                }
            }
        } catch (Exception e) {
            LogEx.e(e);
        }
        return this.appName;
    }



    /**
     * An APK update with a blank package reads this app's own version. Firmware update types
     * always report "0.0".
     */
    public String getCurrentVersion(ContextWrapper ctx) {
        if (this.updateType ==UpdateType.AndroidApk) {
            if (this.packageName != null && !this.packageName.equals("")) {
                return DeviceInfoHelper.getAppVersion(ctx, this.packageName);
            } else {
                return DeviceInfoHelper.getAppVersion(ctx);
            }
        }
        else{
            return "0.0";
        }
    }

    /**
     * Mirrors getCurrentVersion, but for the numeric code. Non-APK update types report 0.
     */
    public Long getCurrentVersionCode(ContextWrapper ctx) {
        if (this.updateType ==UpdateType.AndroidApk) {
            if (this.packageName != null && !this.packageName.equals("")) {
                return DeviceInfoHelper.getAppVersionCode(ctx, this.packageName);
            } else {
                return DeviceInfoHelper.getAppVersionCode(ctx);
            }
        }
        else{
            return (long) 0;
        }
    }


    /**
     * Collects only current device and app state here. The relevance rules live in the inherited
     * overload that receives these values.
     */
    public UpdateRelevanceResult getUpdateRelevantForDevice(ContextWrapper ctx) {
        return getUpdateRelevantForDevice(getCurrentVersion(ctx),
                getCurrentVersionCode(ctx),
                DeviceInfoHelper.getAndroidVersion(),
                DeviceEnvironmentHelper.getModelName(),
                CompanyBrandingHelper.getBuildVariant(ctx),
                DeviceInfoHelper.getBuildName(),
                InstallationSourceHelper.isThisAppInstalledViaPlayStore(ctx),
                isUpdateForObvitixAppItself(ctx));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(updateVersionName);
        ParcelHelper.writeInt(dest, updateVersionCode);
        ParcelHelper.writeInt(dest, updateVersionCodeMajor);
        dest.writeString(changeLog);
        dest.writeString(updateURL);
        dest.writeString(packageName);
        dest.writeString(hash);
        dest.writeParcelable(translatedChangeLogs, 0);
        dest.writeByte((byte) (doDowngrade?1:0));

        dest.writeSerializable(selection);

        ParcelHelper.writeBoolean(dest, enableForcedUpdate);
        ParcelHelper.writeBoolean(dest, enableSilentUpdate);
        ParcelHelper.writeBoolean(dest, enableUpdateViaMDM);
        dest.writeString(appName);
    }

    public UpdateDescription() {

    }

    public static final Parcelable.Creator<UpdateDescription> CREATOR
            = new Parcelable.Creator<UpdateDescription>() {
        public UpdateDescription createFromParcel(Parcel in) {
            return new UpdateDescription(in);
        }

        public UpdateDescription[] newArray(int size) {
            return new UpdateDescription[size];
        }
    };

    /**
     * Reads fields in the writeToParcel order. ChangeLogList's class loader is supplied so the
     * nested parcelable can be instantiated.
     */
    private UpdateDescription(Parcel in) {
        updateVersionName = in.readString();
        updateVersionCode = ParcelHelper.readInt(in);
        updateVersionCodeMajor = ParcelHelper.readInt(in);
        changeLog = in.readString();
        updateURL = in.readString();
        packageName = in.readString();
        hash = in.readString();
        translatedChangeLogs = in.readParcelable(ChangeLogList.class.getClassLoader());
        doDowngrade=in.readByte()!=0;
        selection = (UpdateSelection) in.readSerializable();

        enableForcedUpdate = ParcelHelper.readBoolean(in);
        enableSilentUpdate = ParcelHelper.readBoolean(in);
        enableUpdateViaMDM = ParcelHelper.readBoolean(in);
        appName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }


}
