/*
 * Stand-in for the games sign-in client (under its shortened name com.google.a.a.a.a_2), whose
 * sign-in service cannot be had here. The client is signed out unless a test's own call signs it
 * in (signedIn); connecting and user sign-in attempts fail and leave it as it was. Attempts are
 * counted where a test can read them.
 */
package com.google.a.a.a;

import android.app.Activity;
import android.util.Log;

public class a_2 {
    private static final String TAG = "GamesClient";

    final Activity activity;
    public boolean signedIn;
    public int connectAttempts;
    public int signInAttempts;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    /**
     * The handle the games API calls take; here the client is its own handle.
     */
    public a_2 b() {
        return this;
    }

    public boolean c() {
        return signedIn;
    }

    /**
     * Begins a sign-in the user takes part in. The service cannot be reached, so it fails.
     */
    public void d() {
        signInAttempts++;
        Log.i(TAG, "sign-in failed: service unavailable");
    }

    /**
     * Connects without the user. The service cannot be reached, so it fails.
     */
    public void e() {
        connectAttempts++;
        Log.i(TAG, "connect failed: service unavailable");
    }

    public void l() {
        signedIn = false;
        Log.i(TAG, "signed out");
    }
}
