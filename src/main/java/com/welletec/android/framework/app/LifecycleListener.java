package com.welletec.android.framework.app;

import android.os.Bundle;

/**
 * Receives the activity's lifecycle calls once the engine is ready. Every call does nothing by
 * default, so a listener overrides only what it needs.
 */
public abstract class LifecycleListener
{
    public void onCreate(Bundle savedInstanceState)
    {
    }

    public void onStart()
    {
    }

    public void onRestart()
    {
    }

    public void onResume()
    {
    }

    public void onInitialisedResume()
    {
    }

    public void onPause()
    {
    }

    public void onStop()
    {
    }

    public void onDestroy()
    {
    }

    public void onWindowFocusChanged(boolean hasFocus)
    {
    }
}
