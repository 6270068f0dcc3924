package com.talverel.mycontacts.manager.rs;

/**
 * Flags and ids shared by the screens and the ad classes.
 */
public class EUGeneralHelper {
    public static boolean is_show_open_ad = false;
    public static boolean is_show_interstitial_ad = true;
    public static boolean is_ad_closed = false;

    public static final int REQUEST_CODE_WRITE_SYSTEM = 1001;

    // Google's sample ad unit ids; no ad server is reachable from this build.
    public static String ad_mob_banner_ad_id = "ca-app-pub-3940256099942544/6300978111";
    public static String ad_mob_banner_rectangle_ad_id = "ca-app-pub-3940256099942544/6300978111";
    public static String ad_mob_interstitial_ad_id = "ca-app-pub-3940256099942544/1033173712";
    public static String ad_mob_native_ad_id = "ca-app-pub-3940256099942544/2247696110";

    public static final String REMOVE_ADS_PRODUCT_ID = "remove_ads";
}
