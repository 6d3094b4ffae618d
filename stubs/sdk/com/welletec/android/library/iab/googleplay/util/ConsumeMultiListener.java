package com.welletec.android.library.iab.googleplay.util;

import java.util.List;

/**
 * Stand-in for the store billing client's callback for consuming several purchases; responses are
 * in step with purchases.
 */
public interface ConsumeMultiListener {
    void onConsumeAllFinished(List purchases, List responses);
}
