package com.welletec.android.framework.bridge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welletec.android.framework.ActivityHost;
import com.welletec.android.framework.FatAppSocialGaming;
import com.welletec.android.framework.NativeUse;
import com.welletec.android.framework.app.LifecycleListener;
import com.welletec.android.framework.fatappads.ChartboostFacade;
import com.welletec.android.framework.fatappanalytics.FatAppAnalytics;

/**
 * Drives the framework's services (ads, analytics, games sign-in) from the activity's lifecycle,
 * and is the host that FatAppSocialGaming starts its screens from.
 */
public class FrameworkBridge extends LifecycleListener implements ActivityHost
{
    /**
     * Set by MainActivity before the bridge is added as a listener.
     */
    public Activity activity;
    public View view;

    /**
     * Off until the engine enables it.
     */
    private boolean backEnabled = false;

    private com.google.a.a.a.a_2 gamesClient;
    private ProgressDialog progress;

    public boolean isBackEnabled()
    {
        return backEnabled;
    }

    @NativeUse
    public void setBackEnabled(boolean enabled)
    {
        backEnabled = enabled;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        FatAppSocialGaming.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    // Nothing of the framework's is kept across a restart: these exist for MainActivity's calls.
    public void onSaveInstanceState(Bundle outState)
    {
    }

    public void onRestoreInstanceState(Bundle inState)
    {
    }

    public void onRetainNonConfigurationInstance()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        gamesClient = new com.google.a.a.a.a_2(activity);
        FatAppSocialGaming.getInstance().init(this, gamesClient);
    }

    @Override
    public void onStart()
    {
        ChartboostFacade.onStart(activity);
    }

    @Override
    public void onResume()
    {
        // Back from a games screen: its progress indicator has done its job.
        if (progress != null)
        {
            progress.dismiss();
            progress = null;
        }
        ChartboostFacade.onResume(activity);
        FatAppAnalytics.onResume();
        FatAppSocialGaming.getInstance().resumePending();
    }

    @Override
    public void onPause()
    {
        ChartboostFacade.onPause(activity);
        FatAppAnalytics.onPause();
    }

    @Override
    public void onStop()
    {
        ChartboostFacade.onStop(activity);
    }

    @Override
    public void onDestroy()
    {
        ChartboostFacade.onDestroy(activity);
    }

    @Override
    public Activity getActivity()
    {
        return activity;
    }

    @Override
    public void showProgress()
    {
        // Screens opened in one pass share one indicator, which the next onResume dismisses.
        if (progress == null) progress = ProgressDialog.show(activity, null, null, true);
    }

    @Override
    public void showSignInUi()
    {
        gamesClient.d();
    }
}
