/*
 * Connects native code to the Chartboost SDK in both directions. Native code drives the private
 * @NativeUse methods to start the SDK and to cache, query and show interstitials. The SDK's
 * interstitial callbacks are passed on to native static methods, while its more-apps callbacks go
 * to empty Java stubs. Lifecycle calls are recorded in flags even before start, so start can
 * forward any onStart or onResume the SDK missed. Every SDK call is skipped until start has
 * succeeded.
 */
package com.welletec.android.framework.fatappads;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError.CBImpressionError;
import com.welletec.android.framework.FatAppProcess;
import com.welletec.android.framework.NativeUse;

public class ChartboostBridge {
    /**
     * Set by setActivity and handed to the SDK by start; onDestroy clears it.
     */
    private Activity activity;

    /**
     * Set only by start, and true only when both the app ID and the signature were non-null; it
     * gates every SDK call, and onDestroy clears it.
     */
    private boolean ready;
    /**
     * Record whether the SDK has already been given onStart and onResume, so start does not
     * forward them a second time; onPause clears resumeCalled and onDestroy clears startCalled.
     */
    private boolean startCalled;
    private boolean resumeCalled;

    /**
     * Mirror the activity's own lifecycle whether or not the SDK is ready. If onStart and onResume
     * arrive before native code calls start, both flags are true, and start then forwards each
     * call to the SDK once.
     */
    private boolean started;
    private boolean resumed;

    /**
     * Passes each interstitial event to its native static method with the location unchanged; the
     * boolean callbacks return native code's answer to the SDK.
     */
    private ChartboostDelegate delegate = new ChartboostDelegate() {
        @Override
        public void didCacheInterstitial(String location) {
            ChartboostBridge.dhi(location);
        }

        @Override
        public void didCacheMoreApps(String location) {
            ChartboostBridge.onMoreAppsCached(location);
        }

        @Override
        public void didClickInterstitial(String location) {
            ChartboostBridge.dki(location);
        }

        @Override
        public void didClickMoreApps(String location) {
            ChartboostBridge.onMoreAppsClicked(location);
        }

        @Override
        public void didCloseInterstitial(String location) {
            ChartboostBridge.dsi(location);
        }

        @Override
        public void didCloseMoreApps(String location) {
            ChartboostBridge.onMoreAppsClosed(location);
        }

        @Override
        public void didDismissInterstitial(String location) {
            ChartboostBridge.dmi(location);
        }

        @Override
        public void didDismissMoreApps(String location) {
            ChartboostBridge.onMoreAppsDismissed(location);
        }

        // The error reaches native code as its toString text.
        @Override
        public void didFailToLoadInterstitial(String location, CBImpressionError error) {
            ChartboostBridge.dfli(location, error.toString());
        }

        @Override
        public void didFailToLoadMoreApps(String location, CBImpressionError error) {
            ChartboostBridge.onMoreAppsLoadFailed(location, error.toString());
        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            return ChartboostBridge.sdi(location);
        }

        @Override
        public boolean shouldDisplayMoreApps(String location) {
            return ChartboostBridge.shouldDisplayMoreApps(location);
        }

        @Override
        public boolean shouldRequestInterstitial(String location) {
            return ChartboostBridge.sri(location);
        }
    };

    /**
     * Order matters here: the SDK is started with the activity, then given the delegate and the
     * first-session setting returned by native srifs, and is told onCreate before any replayed
     * onStart or onResume. With a null ID or signature, nothing is sent to the SDK.
     */
    @NativeUse
    private void start(String appId, String appSignature) {
        ready = appId != null && appSignature != null;
        if (ready) {
            Chartboost.startWithAppId(activity, appId, appSignature);
            Chartboost.setDelegate(delegate);
            Chartboost.setShouldRequestInterstitialsInFirstSession(srifs());
            Chartboost.onCreate(activity);

            if (started && !startCalled) {
                Chartboost.onStart(activity);
                startCalled = true;
            }
            if (resumed && !resumeCalled) {
                Chartboost.onResume(activity);
                resumeCalled = true;
            }
        }
    }

    @NativeUse
    private void showInterstitial(String location) {
        if (ready)
            Chartboost.showInterstitial(location);
    }

    @NativeUse
    private boolean hasInterstitial(String location) {
        // Returns false without asking the SDK before start has succeeded.
        return ready? Chartboost.hasInterstitial(location) : false;
    }

    @NativeUse
    private void cacheInterstitial(String location) {
        if (ready)
            Chartboost.cacheInterstitial(location);
    }

    /**
     * Native code can call this from any thread; mtu then runs on the thread served by
     * FatAppProcess.mainHandler.
     */
    @NativeUse
    private void requestMainThreadUpdate() {
        FatAppProcess.mainHandler.post(mainThreadUpdater);
    }

    // Callbacks implemented in native code.
    native static void dfli(String location, String errorString);

    native static void dhi(String location);

    native static void dki(String location);

    native static void dmi(String location);

    native static void dsi(String location);

    native static boolean sdi(String location);

    native static boolean sri(String location);

    private native static boolean srifs();

    native static void mtu();

    // More-apps callbacks are ignored.
    static void onMoreAppsLoadFailed(String location, String errorString) {}
    static void onMoreAppsCached(String location) {}
    static void onMoreAppsClicked(String location) {}
    static void onMoreAppsClosed(String location) {}
    static void onMoreAppsDismissed(String location) {}
    /**
     * Returning true never blocks the SDK from displaying more-apps.
     */
    static boolean shouldDisplayMoreApps(String location) {return true;}

    /**
     * One Runnable is reused for every post.
     */
    private final Runnable mainThreadUpdater = new Runnable() {
        @Override
        public void run() {
            ChartboostBridge.mtu();
        }
    };

    public ChartboostBridge() {
    }

    /**
     * Must be set before start, which passes this activity to the SDK.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The flag is kept even when the SDK is not ready, so a later start can forward the call.
     */
    public void onStart(Activity activity) {
        started = true;

        if (ready) {
            Chartboost.onStart(activity);
            startCalled = true;
        }
    }

    public void onStop(Activity activity) {
        started = false;

        if (ready)
            Chartboost.onStop(activity);
    }

    public void onResume(Activity activity) {
        resumed = true;

        if (ready) {
            Chartboost.onResume(activity);
            resumeCalled = true;
        }
    }

    /**
     * resumeCalled is cleared only when the pause actually reached the SDK.
     */
    public void onPause(Activity activity) {
        resumed = false;

        if (ready) {
            Chartboost.onPause(activity);
            resumeCalled = false;
        }
    }

    /**
     * After this, start must run again before any SDK call is made; clearing startCalled lets that
     * start forward onStart again if the activity is still started.
     */
    public void onDestroy(Activity activity) {
        if (ready) {
            Chartboost.onDestroy(activity);
            ready = false;
        }
        this.activity = null;
        startCalled = false;
    }
}
