package com.welletec.android.framework.fatappanalytics;

import java.util.Iterator;

// Sets or clears a flag and updates the sinks whose mask covers a changed bit.
final class FatAppAnalytics$2 implements java.lang.Runnable {
    final boolean enabled;
    final int flag;

    @Override
    public void run()
    {
        final int oldFlags = FatAppAnalytics.enabledFlags;
        int newFlags;
        if(enabled)
            newFlags = FatAppAnalytics.enabledFlags | flag;
        else
            newFlags = FatAppAnalytics.enabledFlags & ~flag;
        FatAppAnalytics.enabledFlags = newFlags;
        // newFlags now holds only the changed bits. For example, old 0b0101 and new 0b0111 give
        // 0b0010. Sinks whose masks miss every changed bit are not touched.
        newFlags = oldFlags ^ newFlags;
        final Iterator iterator = FatAppAnalytics.subscriptions.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            final SinkSubscription sub = (SinkSubscription)iterator.next();
            if((sub.mask & newFlags) != 0)
                sub.sink.updateConfig((sub.mask & FatAppAnalytics.enabledFlags) != 0);
        } while(true);
    }
    
    FatAppAnalytics$2(boolean enabled, int flag) {
        super();
        this.enabled = enabled;
        this.flag = flag;
    }
}
