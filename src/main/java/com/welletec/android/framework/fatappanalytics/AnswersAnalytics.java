/*
 * Drives an analytics component reached through a.a.a.a.b_2.a(), gated by an AnswersConfig; each
 * call to it is skipped unless the config is valid. init builds the first config, and onResume and
 * onPause start and end sessions. updateConfig swaps the config only when the flag or either key
 * has changed, ending the session before the swap and starting it again afterwards while active.
 */
package com.welletec.android.framework.fatappanalytics;

import android.content.Context;

import com.welletec.android.framework.FatAppProcess;

import java.util.Map;

public class AnswersAnalytics implements AnalyticsSink {
    AnswersConfig config;
    boolean initialized;
    /**
     * Follows onResume and onPause, so updateConfig knows whether a session must be closed and
     * reopened.
     */
    boolean active;

    private void applyConfig(AnswersConfig _config) {
        final Context context = FatAppProcess.getInstance().getContext();
        config = _config;
        if (config.valid) {
            // Receives the context and both keys from the config.
            a.a.a.a.b_2.a().a(context, config.firstKey, config.secondKey, true);
        }
    }

    private void startSession() {
        if (config.valid) {
            a.a.a.a.b_2.a().b();
        }
    }

    private void endSession() {
        if (config.valid) {
            a.a.a.a.b_2.a().c();
        }
    }

    @Override
    public void reset() {
        config = null;
        initialized = false;
    }

    @Override
    public void logEvent(String eventName, Map paramsMap, int numParams, double value, int flags) {
        // Only events with flags equal to zero are forwarded; all others are dropped.
        if (config.valid && flags == 0) {
            a.a.a.a.b_2.a().a(eventName, paramsMap, numParams, value);
        }
    }

    @Override
    public void init(boolean enable) {
        applyConfig(new AnswersConfig(enable));
        initialized = true;
    }

    @Override
    public void onResume() {
        active = true;
        startSession();
    }

    @Override
    public void updateConfig(boolean enable) {
        if (initialized) {
            AnswersConfig newConfig = new AnswersConfig(enable);
            if (!config.matchesConfig(newConfig)) {
                if (active)
                    endSession();
                applyConfig(newConfig);
                if (active)
                    startSession();
            }
        }
    }

    @Override
    public void onPause() {
        active = false;
        endSession();
    }
}
