/*
 * Stand-in for the check that Google Play services are usable on the device (under the shortened
 * name com.google.android.gms.common.f): 0 where the services' package is installed, 1 where it
 * is missing.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public final class f {
    static final String SERVICES_PACKAGE = "com.google.android.gms";

    private f() {
    }

    public static int a(Context context) {
        try {
            context.getPackageManager().getPackageInfo(SERVICES_PACKAGE, 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
