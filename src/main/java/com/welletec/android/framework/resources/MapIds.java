/*
 * Integer ID constants with consecutive values. As compile-time constants they are copied into the
 * code that uses them, so changing one requires recompiling its users.
 */
package com.welletec.android.framework.resources;

public final class MapIds {
    public static final int fatappframework_fragment_container = 2131034112;

    public static final int hybrid = 2131034113;
    public static final int none = 2131034114;
    public static final int normal = 2131034115;
    public static final int satellite = 2131034116;
    public static final int terrain = 2131034117;
}
