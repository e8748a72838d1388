/*
 * Holds named integer Android API levels to compare against Build.VERSION.SDK_INT, for example
 * through BaseDeviceInfoHelper.isAndroidVersionSmaller. Only selected levels are listed, so
 * supporting another one means adding another constant with its level number.
 */
package de.obvitix.mobile.android.base.util.info;

/**
 * Used only for its static constants; nothing here creates an instance.
 */
public class AndroidVersionCodes {
    public static final int ANDROID_VERSION_CODE_8_FROYO_2_2 = 8;
    public static final int ANDROID_VERSION_CODE_10_GINGERBREAD_MR1_2_3_3 = 10;
    public static final int ANDROID_VERSION_CODE_11_HONEYCOMB_3_0 = 11;
    public static final int ANDROID_VERSION_CODE_12_HONEYCOMB_MR1_3_1 = 12;
    public static final int ANDROID_VERSION_CODE_14_ICE_CREAM_SANDWICH_4_0 = 14;
    public static final int ANDROID_VERSION_CODE_16_Jelly_Bean_4_1 = 16;
    public static final int ANDROID_VERSION_CODE_17_JELLY_BEAN_MR1_4_2 = 17;
    public static final int ANDROID_VERSION_CODE_19_KITKAT_4_4 = 19;
    public static final int ANDROID_VERSION_CODE_21_LOLLIPOP_5_0 = 21;
    public static final int ANDROID_VERSION_CODE_23_MARSHMALLOW_6_0 = 23;
    public static final int ANDROID_VERSION_CODE_24_MARSHMALLOW_7_0 = 24;
    public static final int ANDROID_VERSION_CODE_28_ANDROID_9 = 28;
    public static final int ANDROID_VERSION_CODE_29_ANDROID_10 = 29;
    public static final int ANDROID_VERSION_CODE_30_ANDROID_11 = 30;
    public static final int ANDROID_VERSION_CODE_31_ANDROID_12 = 31;
    public static final int ANDROID_VERSION_CODE_33_ANDROID_13 = 33;

}
