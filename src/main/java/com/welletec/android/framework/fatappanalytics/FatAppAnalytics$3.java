package com.welletec.android.framework.fatappanalytics;

import java.util.Iterator;
import java.util.Map;

// Forwards an event to every sink whose mask matches.
final class FatAppAnalytics$3 implements java.lang.Runnable {
    final int mask;
    final String eventName;
    final Map params;
    final int level;
    final double value;
    final int kind;

    @Override
    public void run()
    {
        final Iterator iterator = FatAppAnalytics.subscriptions.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            final SinkSubscription sub = (SinkSubscription)iterator.next();
            // Delivery depends only on mask overlap, not on enabledFlags; each sink filters for
            // itself.
            if((mask & sub.mask) != 0)
                sub.sink.logEvent(eventName, params, level, value, kind);
        } while(true);
    }
    
    /**
     * params is kept by reference, so changes made before run() executes reach the sinks.
     */
    FatAppAnalytics$3(int mask, String eventName, Map params, int level, double value, int kind) {
        super();
        this.mask = mask;
        this.eventName = eventName;
        this.params = params;
        this.level = level;
        this.value = value;
        this.kind = kind;
    }
}
