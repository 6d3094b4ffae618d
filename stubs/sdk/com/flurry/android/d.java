/*
 * Stand-in for Flurry's agent as the older FrameworkFlurry reaches it, under the shortened name
 * com.flurry.android.d: events start and end through FlurryAgent, so they are logged and kept
 * there, and nothing is sent.
 */
package com.flurry.android;

import java.util.Map;

public final class d {
    private d() {
    }

    public static void a(String eventName, Map<String, String> params, boolean timed) {
        FlurryAgent.logEvent(eventName, params, timed);
    }

    /**
     * Ends a timed event started by the call above.
     */
    public static void a(String eventName) {
        FlurryAgent.endTimedEvent(eventName, null);
    }
}
