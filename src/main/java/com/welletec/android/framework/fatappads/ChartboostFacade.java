/*
 * Static entry point holding one ChartboostBridge. createInstance must run before any other method
 * here, since each one delegates to instance and would otherwise hit null.
 */
package com.welletec.android.framework.fatappads;

import android.app.Activity;

public class ChartboostFacade {
    public static ChartboostBridge instance;

    /**
     * Calling this again replaces the bridge and drops its recorded lifecycle state.
     */
    public static void createInstance() {
        instance = new ChartboostBridge();
    }

    public static void setActivity(Activity activity) {
        instance.setActivity(activity);
    }

    public static void onDestroy(Activity activity) {
        instance.onDestroy(activity);
    }

    public static void onStart(Activity activity) {
        instance.onStart(activity);
    }

    public static void onStop(Activity activity) {
        instance.onStop(activity);
    }

    public static void onResume(Activity activity) {
        instance.onResume(activity);
    }

    public static void onPause(Activity activity) {
        instance.onPause(activity);
    }
}
