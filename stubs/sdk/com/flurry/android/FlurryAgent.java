/*
 * Stand-in for Flurry's analytics agent (com.flurry.android.FlurryAgent). Nothing is sent: sessions
 * and events are written to android.util.Log, and the running session, the events and the timed
 * events still open are kept where a test can read them.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    /**
     * The key of the running session; null while none runs.
     */
    public static String session;
    public static int sessionsStarted;
    /**
     * Names of the events logged, timed ones included, oldest first.
     */
    public static final List<String> events = new ArrayList<String>();
    /**
     * Timed events started and not yet ended.
     */
    public static final Set<String> timedEvents = new HashSet<String>();

    private static boolean logEnabled = true;

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String key) {
        session = key;
        sessionsStarted++;
        log("session started with key " + key);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void onEndSession(Context context) {
        log("session ended, key " + session);
        session = null;
    }

    public static void logEvent(String eventName, Map<String, String> params, boolean timed) {
        events.add(eventName);
        if (timed) {
            timedEvents.add(eventName);
        }
        log("event " + eventName + " " + params + (timed ? " timed" : ""));
    }

    public static void endTimedEvent(String eventName) {
        endTimedEvent(eventName, null);
    }

    public static void endTimedEvent(String eventName, Map<String, String> params) {
        timedEvents.remove(eventName);
        log("timed event ended " + eventName + " " + params);
    }

    private static void log(String message) {
        if (logEnabled) {
            Log.i(TAG, message);
        }
    }
}
