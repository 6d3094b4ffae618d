package com.welletec.android.framework.app;

import android.os.Bundle;

/**
 * Records the activity's state and holds the listeners' calls back until the engine is ready.
 * While inactive it only records; onReady brings every listener up to the recorded state, and from
 * then on each call is passed on as it comes.
 */
public class LifecycleDispatcher
{
    /**
     * False until onReady.
     */
    public boolean active = false;

    private final LifecycleListener listeners;

    private boolean created;
    private Bundle savedInstanceState;
    private boolean started;
    private boolean resumed;
    private boolean hasFocus;

    public LifecycleDispatcher(LifecycleListener listeners)
    {
        this.listeners = listeners;
    }

    public void onReady()
    {
        active = true;
        // Replayed in the order the activity went through them.
        if (created) listeners.onCreate(savedInstanceState);
        if (started) listeners.onStart();
        if (resumed) listeners.onResume();
        if (hasFocus) listeners.onWindowFocusChanged(true);
    }

    public void onCreate(Bundle savedInstanceState)
    {
        created = true;
        this.savedInstanceState = savedInstanceState;
        if (active) listeners.onCreate(savedInstanceState);
    }

    public void onStart()
    {
        started = true;
        if (active) listeners.onStart();
    }

    public void onRestart()
    {
        if (active) listeners.onRestart();
    }

    public void onResume()
    {
        resumed = true;
        if (active) listeners.onResume();
    }

    public void onInitialisedResume()
    {
        if (active) listeners.onInitialisedResume();
    }

    public void onPause()
    {
        resumed = false;
        if (active) listeners.onPause();
    }

    public void onStop()
    {
        started = false;
        if (active) listeners.onStop();
    }

    public void onDestroy()
    {
        created = false;
        if (active) listeners.onDestroy();
    }

    public void onWindowFocusChanged(boolean hasFocus)
    {
        this.hasFocus = hasFocus;
        if (active) listeners.onWindowFocusChanged(hasFocus);
    }
}
