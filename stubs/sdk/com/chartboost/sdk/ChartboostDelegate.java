/*
 * Stand-in for Chartboost's delegate (com.chartboost.sdk.ChartboostDelegate): the callbacks the ad
 * stand-in, Chartboost, makes to the app about its interstitials and more-apps pages.
 */
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError.CBImpressionError;

public interface ChartboostDelegate {
    void didCacheInterstitial(String location);

    void didCacheMoreApps(String location);

    void didClickInterstitial(String location);

    void didClickMoreApps(String location);

    void didCloseInterstitial(String location);

    void didCloseMoreApps(String location);

    void didDismissInterstitial(String location);

    void didDismissMoreApps(String location);

    void didFailToLoadInterstitial(String location, CBImpressionError error);

    void didFailToLoadMoreApps(String location, CBImpressionError error);

    boolean shouldDisplayInterstitial(String location);

    boolean shouldDisplayMoreApps(String location);

    boolean shouldRequestInterstitial(String location);
}
