package com.welletec.android.framework.fatappanalytics;

import java.util.Iterator;

// Re-applies the current enabled flags to every subscribed sink.
final class FatAppAnalytics$1 implements java.lang.Runnable {

    @Override
    public void run()
    {
        final Iterator iterator = FatAppAnalytics.subscriptions.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            final SinkSubscription sub = (SinkSubscription)iterator.next();
            // A sink is enabled when any bit of its mask is set in enabledFlags. For example, mask
            // 0b0110 with flags 0b0010 enables it.
            sub.sink.updateConfig((sub.mask & FatAppAnalytics.enabledFlags) != 0);
        } while(true);
    }
}
