/*
 * Runs the analytics switches against the engine's string table and SDK classes that record
 * sessions and events. Enabling a sink starts its session only when its keys are present, and a
 * key change restarts it. Events go only to the sinks named in their flag mask, and disabling ends
 * the sessions. Each change is finished with Host.settle before it is checked.
 */
package com.welletec.android.framework.fatappanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import a.a.a.a.b_2;
import com.flurry.android.FlurryAgent;

import enginestub.Engine;
import enginestub.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FatAppAnalyticsTest
{
    @Test
    public void flagsRunSessionsWithTheEngineKeysAndEventsReachMatchingSinks()
    {
        // These are set before start-up; the object that b_2.a() returns later holds them as key
        // and secret.
        Engine.setString(14046, "answers-key");
        Engine.setString(21942, "answers-secret");
        Host.start();
        b_2 answers = b_2.a();

        // No Flurry key: enabling it starts no session.
        FatAppAnalytics.setEnabled(FatAppAnalytics.FLURRY, true);
        Host.settle();
        assertNull(FlurryAgent.session);

        Engine.setString(7321, "key-1");
        // updateConfigs reads the key again, and because Flurry is already enabled, the session
        // starts with no further setEnabled.
        FatAppAnalytics.updateConfigs();
        Host.settle();
        assertEquals("key-1", FlurryAgent.session);

        // A changed key restarts the running session.
        Engine.setString(7321, "key-2");
        FatAppAnalytics.updateConfigs();
        Host.settle();
        assertEquals("key-2", FlurryAgent.session);
        // Two sessions in all, one per key.
        assertEquals(2, FlurryAgent.sessionsStarted);

        assertFalse(answers.sessionRunning);
        FatAppAnalytics.setEnabled(FatAppAnalytics.ANSWERS, true);
        Host.settle();
        assertEquals("answers-key", answers.key);
        assertEquals("answers-secret", answers.secret);
        assertTrue(answers.sessionRunning);
        // Enabling Answers leaves Flurry's session count at 2.
        assertEquals(2, FlurryAgent.sessionsStarted);

        Map params = new HashMap();
        params.put("club", "7");
        FatAppAnalytics.logEvent(FatAppAnalytics.FLURRY, "shot", params, 1, 0, 0);
        FatAppAnalytics.logEvent(FatAppAnalytics.ANSWERS, "purchase", params, 1, 0.99, 0);
        // Flags combine with |, yet Answers' list still ends up holding only purchase. Flurry
        // records round and keeps it in its timed set, with a last argument of 1.
        FatAppAnalytics.logEvent(FatAppAnalytics.FLURRY | FatAppAnalytics.ANSWERS, "round", null, 0, 0, 1);
        Host.settle();
        assertEquals(Arrays.asList("shot", "round"), FlurryAgent.events);
        assertEquals(Arrays.asList("purchase"), answers.events);
        assertEquals(Collections.singleton("round"), FlurryAgent.timedEvents);
        // The same name with a last argument of 2 ends the timed event.
        FatAppAnalytics.logEvent(FatAppAnalytics.FLURRY, "round", null, 0, 0, 2);
        Host.settle();
        assertTrue(FlurryAgent.timedEvents.isEmpty());

        // One call with both flags disables both sinks.
        FatAppAnalytics.setEnabled(FatAppAnalytics.FLURRY | FatAppAnalytics.ANSWERS, false);
        Host.settle();
        assertNull(FlurryAgent.session);
        assertFalse(answers.sessionRunning);
    }
}
