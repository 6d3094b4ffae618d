/*
 * Stores game save values as key-value pairs in the activity's SharedPreferences, with one lock
 * around all access. Setters and remove only stage changes in a shared editor. Reads go to the
 * preferences, so staged values stay invisible to getters until commit() writes them and swaps in
 * a fresh editor. Missing keys read as false, 0, 0.0 or null.
 */
package com.welletec.android.framework;

import android.content.SharedPreferences;

public class FatAppGameSave
{
    private static final Object lock = new Object();
    private static final SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    /**
     * Needs FatAppProcess.init to have run, since the preferences come from it at class load.
     */
    static
    {
        synchronized (lock)
        {
            preferences = FatAppProcess.getInstance().getPreferences();
            editor = preferences.edit();
        }
    }

    @NativeUse
    public static void commit()
    {
        synchronized (lock)
        {
            editor.commit();
            editor = preferences.edit();
        }
    }

    @NativeUse
    public static boolean contains(String key)
    {
        synchronized (lock)
        {
            return preferences.contains(key);
        }
    }

    @NativeUse
    public static boolean getBool(String key)
    {
        synchronized (lock)
        {
            return preferences.getBoolean(key, false);
        }
    }

    @NativeUse
    public static double getDouble(String key)
    {
        long longValue;

        synchronized (lock)
        {
            longValue = preferences.getLong(key, 0);
        }

        return Double.longBitsToDouble(longValue);
    }

    @NativeUse
    public static int getInteger(String key)
    {
        synchronized (lock)
        {
            return preferences.getInt(key, 0);
        }
    }

    @NativeUse
    public static String getString(String key)
    {
        synchronized (lock)
        {
            return preferences.getString(key, null);
        }
    }

    @NativeUse
    public static void remove(String key)
    {
        synchronized (lock)
        {
            editor.remove(key);
        }
    }

    @NativeUse
    public static void setBool(String key, boolean value)
    {
        synchronized (lock)
        {
            editor.putBoolean(key, value);
        }
    }

    @NativeUse
    public static void setDouble(String key, double value)
    {
        // Doubles are kept as their raw IEEE bits in a long, so 1.0 is stored as
        // 4607182418800017408 and comes back exactly; read each key with the getter matching the
        // setter that wrote it.
        long longValue = Double.doubleToRawLongBits(value);

        synchronized (lock)
        {
            editor.putLong(key, longValue);
        }
    }

    @NativeUse
    public static void setInteger(String key, int value)
    {
        synchronized (lock)
        {
            editor.putInt(key, value);
        }
    }

    @NativeUse
    public static void setString(String key, String value)
    {
        synchronized (lock)
        {
            editor.putString(key, value);
        }
    }
}
