/*
 * Because it is itself a LifecycleListener, it can stand in wherever a single listener is taken,
 * such as LifecycleDispatcher's constructor. It keeps no lifecycle state, only the list, so a
 * listener receives just the calls made after it was added.
 */
package com.welletec.android.framework.app;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Passes each lifecycle call on to every added listener, in the order they were added.
 */
public class LifecycleListeners extends LifecycleListener
{
    /**
     * Only addListener fills this raw list, and it takes only LifecycleListener, so every cast
     * below holds.
     */
    private final ArrayList listeners = new ArrayList();

    public void addListener(LifecycleListener listener)
    {
        // Nothing checks for duplicates, so a listener added twice gets every call twice.
        listeners.add(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // An exception from one listener ends the loop, so the listeners after it miss that call.
        for (Object listener : listeners) ((LifecycleListener)listener).onCreate(savedInstanceState);
    }

    @Override
    public void onStart()
    {
        for (Object listener : listeners) ((LifecycleListener)listener).onStart();
    }

    @Override
    public void onRestart()
    {
        for (Object listener : listeners) ((LifecycleListener)listener).onRestart();
    }

    @Override
    public void onResume()
    {
        for (Object listener : listeners) ((LifecycleListener)listener).onResume();
    }

    @Override
    public void onInitialisedResume()
    {
        for (Object listener : listeners) ((LifecycleListener)listener).onInitialisedResume();
    }

    @Override
    public void onPause()
    {
        for (Object listener : listeners) ((LifecycleListener)listener).onPause();
    }

    @Override
    public void onStop()
    {
        for (Object listener : listeners) ((LifecycleListener)listener).onStop();
    }

    @Override
    public void onDestroy()
    {
        for (Object listener : listeners) ((LifecycleListener)listener).onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        for (Object listener : listeners) ((LifecycleListener)listener).onWindowFocusChanged(hasFocus);
    }
}
