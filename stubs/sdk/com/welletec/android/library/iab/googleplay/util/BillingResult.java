package com.welletec.android.library.iab.googleplay.util;

/**
 * Stand-in for the store billing client's result of one request (the store's billing service
 * cannot be had here). 0 is success; 1 is "cancelled by the user".
 */
public class BillingResult {
    final int response;

    BillingResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public int getResponse() {
        return response;
    }
}
