package com.welletec.android.library.iab.googleplay.util;

/**
 * Stand-in for the store billing client's callback for setup.
 */
public interface SetupListener {
    void onSetupFinished(BillingResult response);
}
