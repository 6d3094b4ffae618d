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
        FatAppProcess.mainHandler.post(new SinkTask(new SetEnabledTask(enabled, flag)));
    }

    /**
     * Applies every sink's config again, as after the engine's keys have changed.
     */
    @NativeUse
    public static void updateConfigs() {
        FatAppProcess.mainHandler.post(new SinkTask(new UpdateConfigsTask()));
    }

    /**
     * Passes an event to the sinks whose masks share a bit with mask. kind: 0 plain, 1 timed
     * start, 2 timed end.
     */
    @NativeUse
    public static void logEvent(int mask, String eventName, Map params, int numParams, double value, int kind) {
        FatAppProcess.mainHandler.post(new SinkTask(new LogEventTask(mask, eventName, params, numParams, value, kind)));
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

    // Re-applies the current enabled flags to every subscribed sink.
    static final class UpdateConfigsTask implements Runnable {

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

    // Sets or clears a flag and updates the sinks whose mask covers a changed bit.
    static final class SetEnabledTask implements Runnable {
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

        SetEnabledTask(boolean enabled, int flag) {
            super();
            this.enabled = enabled;
            this.flag = flag;
        }
    }

    // Forwards an event to every sink whose mask matches.
    static final class LogEventTask implements Runnable {
        final int mask;
        final String eventName;
        final Map params;
        final int numParams;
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
                    sub.sink.logEvent(eventName, params, numParams, value, kind);
            } while(true);
        }

        /**
         * params is kept by reference, so changes made before run() executes reach the sinks.
         */
        LogEventTask(int mask, String eventName, Map params, int numParams, double value, int kind) {
            super();
            this.mask = mask;
            this.eventName = eventName;
            this.params = params;
            this.numParams = numParams;
            this.value = value;
            this.kind = kind;
        }
    }
}
