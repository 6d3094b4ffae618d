/*
 * Stand-in for the Chartboost ads SDK (com.chartboost.sdk.Chartboost), whose ad service cannot be
 * had here: no ad is ever available. Caching asks the delegate whether to request one and, when
 * allowed, reports that it failed to load; showing reports the same failure. The credentials,
 * the delegate and the lifecycle calls are kept where a test can read them.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Model.CBError.CBImpressionError;

import java.util.ArrayList;
import java.util.List;

public class Chartboost {
    private static final String TAG = "Chartboost";

    public static String appId;
    public static String appSignature;
    public static ChartboostDelegate delegate;
    public static boolean requestInFirstSession;

    /**
     * The lifecycle calls received, by name ("onCreate", "onStart", ...), oldest first.
     */
    public static final List<String> lifecycle = new ArrayList<String>();

    public static void startWithAppId(Activity activity, String id, String signature) {
        appId = id;
        appSignature = signature;
        Log.i(TAG, "started with app id " + id);
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void setShouldRequestInterstitialsInFirstSession(boolean request) {
        requestInFirstSession = request;
    }

    public static void onCreate(Activity activity) {
        lifecycle.add("onCreate");
    }

    public static void onStart(Activity activity) {
        lifecycle.add("onStart");
    }

    public static void onResume(Activity activity) {
        lifecycle.add("onResume");
    }

    public static void onPause(Activity activity) {
        lifecycle.add("onPause");
    }

    public static void onStop(Activity activity) {
        lifecycle.add("onStop");
    }

    public static void onDestroy(Activity activity) {
        lifecycle.add("onDestroy");
    }

    public static void cacheInterstitial(String location) {
        if (delegate.shouldRequestInterstitial(location)) {
            Log.i(TAG, "no interstitial to cache at " + location);
            delegate.didFailToLoadInterstitial(location, CBImpressionError.NO_AD_FOUND);
        }
    }

    public static boolean hasInterstitial(String location) {
        return false;
    }

    public static void showInterstitial(String location) {
        Log.i(TAG, "no interstitial to show at " + location);
        delegate.didFailToLoadInterstitial(location, CBImpressionError.NO_AD_FOUND);
    }
}
