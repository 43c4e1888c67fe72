/*
 * Stand-in for Google Mobile Ads' entry point (no ad service here). Its rewarded video ad is never
 * loaded, so the app always takes its no-ad path.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd() {
            @Override
            public void loadAd(String adUnitId, AdRequest adRequest) {
            }

            @Override
            public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            }

            @Override
            public boolean isLoaded() {
                return false;
            }

            @Override
            public void show() {
            }

            @Override
            public void destroy(Context context) {
            }
        };
    }
}
