/*
 * Abstract wrapper around one interstitial ad; the subclass, such as the anonymous one in
 * HomeActivity, supplies the success and failure callbacks. The constructor starts an asynchronous
 * load, so a ShowInterstitialAd call made before the load ends reports failure. Each loaded ad is
 * shown at most once, and the shared is_show_interstitial_ad flag can prevent showing.
 */
package com.talverel.mycontacts.manager.rs.appads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.talverel.mycontacts.manager.rs.EUGeneralHelper;

/**
 * Loads an interstitial ad when a screen is made and shows it when the screen is left. A shown
 * and dismissed ad reports success; when there is no ad to show, failure is reported at once.
 */
public abstract class MyInterstitialAdsManager {

    /**
     * This field is null until a load succeeds, after a failed load, and once the ad has been
     * shown.
     */
    private InterstitialAd interstitial_ad;

    public MyInterstitialAdsManager(Activity activity) {
        // When ads are not allowed nothing is loaded, so every later ShowInterstitialAd reports
        // failure.
        if (!AdNetworkClass.IsAdAllowed(activity)) {
            return;
        }
        InterstitialAd.load(activity, EUGeneralHelper.ad_mob_interstitial_ad_id, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        interstitial_ad = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        interstitial_ad = null;
                    }
                });
    }

    public abstract void onSuccessInterstitialAd();

    public abstract void onFailedInterstitialAd();

    public void ShowInterstitialAd(Activity activity) {
        // Failure is reported when no ad is ready or when the shared flag blocks showing; for
        // example, HomeActivity clears the flag after a shown ad.
        if (interstitial_ad == null || !EUGeneralHelper.is_show_interstitial_ad) {
            onFailedInterstitialAd();
            return;
        }
        interstitial_ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The shared flag records that a full-screen ad was closed; this is the only place
                // it is set.
                EUGeneralHelper.is_ad_closed = true;
                onSuccessInterstitialAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                onFailedInterstitialAd();
            }
        });
        interstitial_ad.show(activity);
        // The ad is dropped right after showing, so calling again before a new load reports
        // failure.
        interstitial_ad = null;
    }
}
