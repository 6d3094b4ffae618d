/*
 * Stand-in for the Answers analytics kit, which AnswersAnalytics reaches under the shortened name
 * a.a.a.a.b_2. Nothing is sent: the keys, the session and the events are written to
 * android.util.Log and kept where a test can read them.
 */
package a.a.a.a;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class b_2 {
    private static final String TAG = "Answers";
    private static final b_2 instance = new b_2();

    public String key;
    public String secret;
    /**
     * While false, sessions and events are dropped.
     */
    public boolean enabled;
    public boolean sessionRunning;
    public int sessionsStarted;
    /**
     * Names of the events logged, oldest first.
     */
    public final List<String> events = new ArrayList<String>();

    private b_2() {
    }

    /**
     * The one instance.
     */
    public static b_2 a() {
        return instance;
    }

    /**
     * Registers the app's keys.
     */
    public void a(Context context, String key, String secret, boolean enabled) {
        this.key = key;
        this.secret = secret;
        this.enabled = enabled;
        Log.i(TAG, "keys " + key + " / " + secret + (enabled ? "" : ", disabled"));
    }

    /**
     * Starts a session.
     */
    public void b() {
        if (enabled) {
            sessionRunning = true;
            sessionsStarted++;
            Log.i(TAG, "session started with key " + key);
        }
    }

    /**
     * Ends the session.
     */
    public void c() {
        sessionRunning = false;
        Log.i(TAG, "session ended");
    }

    public void a(String eventName, Map<String, String> params, int count, double value) {
        if (enabled) {
            events.add(eventName);
            Log.i(TAG, "event " + eventName + " " + params + " (" + count + " params) value " + value);
        }
    }
}
