package com.welletec.android.framework.fatappanalytics;

import java.util.Map;

/**
 * An analytics service that FatAppAnalytics passes the engine's configs, events and the app's
 * resume and pause to.
 */
public interface AnalyticsSink {
    void init(boolean enable);

    void updateConfig(boolean enable);

    /**
     * flags is the event's kind: 0 plain, 1 timed start, 2 timed end.
     */
    void logEvent(String eventName, Map paramsMap, int numParams, double value, int flags);

    void onResume();

    void onPause();

    void reset();
}
