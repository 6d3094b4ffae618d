package com.welletec.android.framework.fatappanalytics;

import android.content.Context;

import com.welletec.android.framework.FatAppProcess;
import com.welletec.android.framework.NativeUse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Passes the engine's analytics flags and events to the Flurry and Answers sinks. The engine's
 * calls are posted to the main looper, where the sinks and the app's resume and pause run.
 */
public class FatAppAnalytics {
    static final int FLURRY = 1;
    static final int ANSWERS = 2;

    static final ArrayList subscriptions = new ArrayList();
    static int enabledFlags = 0;

    /**
     * Main looper only.
     */
    private static boolean sinksInitialised;

    /**
     * Runs before the engine is bound, so the sinks are only subscribed here: their configs read
     * the engine's strings and are built by initSinks.
     */
    public static void init(Context context) {
        subscriptions.add(new SinkSubscription(new FlurryAnalytics(), FLURRY));
        subscriptions.add(new SinkSubscription(new AnswersAnalytics(), ANSWERS));
    }

    /**
     * Builds each sink's config on first use, which is after bindNativeCode: either the app's
     * first resume, which FrameworkBridge passes on only once the engine is ready, or a task from
     * the engine, which calls in only once bound.
     */
    private static void initSinks() {
        if (!sinksInitialised) {
            final Iterator iterator = subscriptions.iterator();
            while (iterator.hasNext()) {
                final SinkSubscription sub = (SinkSubscription)iterator.next();
                sub.sink.init((sub.mask & enabledFlags) != 0);
            }
            sinksInitialised = true;
        }
    }

    public static void onResume() {
        initSinks();
        final Iterator iterator = subscriptions.iterator();
        while (iterator.hasNext()) {
            ((SinkSubscription)iterator.next()).sink.onResume();
        }
    }

    public static void onPause() {
        final Iterator iterator = subscriptions.iterator();
        while (iterator.hasNext()) {
            ((SinkSubscription)iterator.next()).sink.onPause();
        }
    }

    /**
     * Sets or clears flag bits; the sinks whose masks cover a changed bit are enabled or disabled.
     */
    @NativeUse
    public static void setEnabled(int flag, boolean enabled) {
        FatAppProcess.mainHandler.post(new SinkTask(new FatAppAnalytics$2(enabled, flag)));
    }

    /**
     * Applies every sink's config again, as after the engine's keys have changed.
     */
    @NativeUse
    public static void updateConfigs() {
        FatAppProcess.mainHandler.post(new SinkTask(new FatAppAnalytics$1()));
    }

    /**
     * Passes an event to the sinks whose masks share a bit with mask. kind: 0 plain, 1 timed
     * start, 2 timed end.
     */
    @NativeUse
    public static void logEvent(int mask, String eventName, Map params, int numParams, double value, int kind) {
        FatAppProcess.mainHandler.post(new SinkTask(new FatAppAnalytics$3(mask, eventName, params, numParams, value, kind)));
    }

    /**
     * Runs one of the engine's tasks once the sinks have their configs.
     */
    static final class SinkTask implements Runnable {
        final Runnable task;

        SinkTask(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            initSinks();
            task.run();
        }
    }
}
