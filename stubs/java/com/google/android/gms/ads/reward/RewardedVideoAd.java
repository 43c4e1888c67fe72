/*
 * Stand-in for Google Mobile Ads' rewarded video ad (no ad service here): the members the app calls.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {

    void loadAd(String adUnitId, AdRequest adRequest);

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    boolean isLoaded();

    void show();

    void destroy(Context context);
}
