package com.welletec.android.framework.fatappanalytics;

/**
 * A sink and the flag bits it answers to.
 */
final class SinkSubscription {
    final AnalyticsSink sink;
    final int mask;

    SinkSubscription(AnalyticsSink sink, int mask) {
        this.sink = sink;
        this.mask = mask;
    }
}
