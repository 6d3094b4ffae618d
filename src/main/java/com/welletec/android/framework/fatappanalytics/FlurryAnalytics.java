/*
 * Feeds events and sessions to FlurryAgent, using a FlurryConfig built from an enable flag and a
 * looked-up key. init stores the config, and onResume and onPause start and end sessions.
 * updateConfig swaps the config only when the flag or key has changed, closing and reopening the
 * session around the swap while sessionStarted is true. Sessions need a valid config, but logEvent
 * goes to FlurryAgent without checking it.
 */
package com.welletec.android.framework.fatappanalytics;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.welletec.android.framework.FatAppProcess;

import java.util.Map;

public class FlurryAnalytics implements AnalyticsSink {
    FlurryConfig config;
    /**
     * Tracks onResume and onPause, not whether FlurryAgent actually opened a session.
     */
    boolean sessionStarted;
    boolean initialized;

    private void startSession() {
        if (config.valid) {
            Context context = FatAppProcess.getInstance().getContext();
            FlurryAgent.onStartSession(context, config.key);
            // Log output is switched on at every session start.
            FlurryAgent.setLogEnabled(true);
        }
    }

    private void endSession() {
        if (config.valid) {
            Context context = FatAppProcess.getInstance().getContext();
            FlurryAgent.onEndSession(context);
        }
    }

    @Override
    public void reset() {
        config = null;
        initialized = false;
    }

    @Override
    public void logEvent(String eventName, Map paramsMap, int numParams, double value, int flags) {

        // The flags pick the event kind: 1 starts a timed event, 2 ends the timed event of that
        // name, and any other value logs a plain untimed event.
        if (flags == 1) {
            FlurryAgent.logEvent(eventName, paramsMap, true);
            return;
        }

        if (flags == 2) {
            FlurryAgent.endTimedEvent(eventName, paramsMap);
            return;
        }

        FlurryAgent.logEvent(eventName, paramsMap, false);
    }

    @Override
    public void init(boolean enable) {
        config = new FlurryConfig(enable);
        initialized = true;
    }

    @Override
    public void onResume() {
        sessionStarted = true;
        startSession();
    }

    @Override
    public void updateConfig(boolean enable) {
        if (initialized) {
            FlurryConfig newConfig = new FlurryConfig(enable);
            if (!config.matchesConfig(newConfig)) {
                if (sessionStarted)
                    endSession();
                config = newConfig;
                if (sessionStarted)
                    startSession();
            }
        }
    }

    @Override
    public void onPause() {
        sessionStarted = false;
        endSession();
    }
}
