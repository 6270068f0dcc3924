/*
 * Ad helper for the banner and native slots on each screen. Every public load first checks
 * IsAdAllowed. A refused request hides the slot at once, while an allowed one is sent
 * asynchronously, and the SDK listener later shows or hides the slot. Only one native ad is held
 * at a time, in a static field, and each newly loaded native ad destroys the previous one.
 * MyInterstitialAdsManager uses the same IsAdAllowed check.
 */
package com.talverel.mycontacts.manager.rs.appads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.talverel.mycontacts.manager.rs.EUGeneralClass;
import com.talverel.mycontacts.manager.rs.EUGeneralHelper;
import com.talverel.mycontacts.manager.rs.FireBaseInitializeApp;

/**
 * Loads the banner and native ads into a screen's ad_layout. When the ads are bought, the device
 * is offline or no ad loads, the ad layout is hidden and the screen works the same.
 */
public class AdNetworkClass {

    /**
     * This is the native ad currently in use, shared across all screens. onNativeAdLoaded replaces
     * it and DestroyNativeAd releases it.
     */
    private static NativeAd native_ad;

    public static void ShowBannerAd(Activity activity, RelativeLayout ad_layout) {
        LoadBannerAd(activity, ad_layout, AdSize.BANNER, EUGeneralHelper.ad_mob_banner_ad_id);
    }

    /**
     * The two banner entry points differ only in ad size and unit id; HomeActivity uses this
     * rectangle one.
     */
    public static void ShowBannerRectangleAd(Activity activity, RelativeLayout ad_layout) {
        LoadBannerAd(activity, ad_layout, AdSize.MEDIUM_RECTANGLE, EUGeneralHelper.ad_mob_banner_rectangle_ad_id);
    }

    /**
     * A new AdView is created on every call, so each call sends a fresh request.
     */
    private static void LoadBannerAd(Activity activity, final RelativeLayout ad_layout, AdSize ad_size, String ad_unit_id) {
        if (!IsAdAllowed(activity)) {
            HideAdLayout(ad_layout);
            return;
        }
        final AdView adView = new AdView(activity);
        adView.setAdSize(ad_size);
        adView.setAdUnitId(ad_unit_id);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The layout is emptied first so it holds only one banner when a screen calls this
                // again, for example from onResume.
                ad_layout.removeAllViews();
                ad_layout.addView(adView);
                ad_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // On failure the layout is only hidden, not emptied; the next successful load
                // clears it.
                HideAdLayout(ad_layout);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * frame_layout receives the filled ad view, while ad_layout is the outer container whose
     * visibility is switched.
     */
    public static void ShowNativeAd(Activity activity, final FrameLayout frame_layout, final RelativeLayout ad_layout, final NativeAdView adView) {
        if (!IsAdAllowed(activity)) {
            HideAdLayout(ad_layout);
            return;
        }
        AdLoader adLoader = new AdLoader.Builder(activity, EUGeneralHelper.ad_mob_native_ad_id)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // The previous native ad is destroyed before the new one is stored, so
                        // only one stays alive.
                        DestroyNativeAd();
                        native_ad = nativeAd;
                        adView.setNativeAd(nativeAd);
                        frame_layout.removeAllViews();
                        frame_layout.addView(adView);
                        ad_layout.setVisibility(View.VISIBLE);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        HideAdLayout(ad_layout);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Ads are asked for only while the ads are not bought and the device is online.
     */
    static boolean IsAdAllowed(Activity activity) {
        // The purchase is checked first, so for a user who bought the ads the connectivity lookup
        // never runs.
        return !FireBaseInitializeApp.IsAdPurchased() && EUGeneralClass.isOnline(activity);
    }

    public static void HideAdLayout(RelativeLayout ad_layout) {
        // A null layout is tolerated, and then nothing is hidden.
        if (ad_layout != null) {
            ad_layout.setVisibility(View.GONE);
        }
    }

    /**
     * A native ad has no pause of its own: it only stops being shown with its screen.
     */
    public static void PauseNativeAd() {
    }

    public static void DestroyNativeAd() {
        // The field is set to null after destroy so a second call does nothing.
        if (native_ad != null) {
            native_ad.destroy();
            native_ad = null;
        }
    }
}
