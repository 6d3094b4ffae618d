/*
 * Gives the gaming code the activity, a progress display and sign-in UI.
 */
package com.welletec.android.framework;

import android.app.Activity;

public interface ActivityHost
{
    Activity getActivity();
    void showProgress();
    void showSignInUi();
}
