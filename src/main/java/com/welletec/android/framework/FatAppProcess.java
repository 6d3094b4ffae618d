/*
 * Process-wide singleton that holds the application context, preferences, assets and touch input,
 * plus a table of strings under ids shared with native code. init(Activity) fills the string
 * table, publishes the context state, sets up analytics and ads, runs readyCallback and loads the
 * native library last. Native code reads back through the @NativeUse statics. Other framework
 * classes read the table or preferences in their static initialisers, so init must come before
 * they first load. stringLock guards the table; contextLock guards context, revision, preferences
 * and assets.
 */
package com.welletec.android.framework;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.welletec.android.framework.fatappanalytics.FatAppAnalytics;
import com.welletec.android.framework.fatappads.ChartboostFacade;

import java.util.UUID;

public class FatAppProcess
{
    static
    {
        // Turns off persistent HTTP connections for the process; FatAppDownload's class load
        // touches this class, so this runs before any download.
        System.setProperty("http.keepAlive", "false");
    }

    /**
     * Run by init, if set, after analytics and ads setup and before the native library loads.
     */
    public static Runnable readyCallback = null;

    private static final FatAppProcess instance = new FatAppProcess();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Object stringLock = new Object();
    /**
     * Ids with no entry read back as null.
     */
    private final SparseArray strings = new SparseArray(16);

    private final Object contextLock = new Object();
    private Context context;
    private int revision;
    private SharedPreferences preferences;
    private AssetManager assets;

    public final TouchInput input = new TouchInput();

    public static FatAppProcess getInstance()
    {
        return instance;
    }

    public String getString(int id)
    {
        synchronized (stringLock)
        {
            return (String)strings.get(id);
        }
    }

    @NativeUse
    private static Object getContextHandle()
    {
        return getInstance().getContext();
    }

    @NativeUse
    private static Object getAdsHandle()
    {
        return ChartboostFacade.instance;
    }

    @NativeUse
    private static String[] getStrings(int[] ids)
    {
        final FatAppProcess fatappProcess = getInstance();

        String[] values = new String[ids.length];

        synchronized (fatappProcess.stringLock)
        {
            // An unknown id leaves null in its slot; the result matches ids in length and order.
            for (int i = 0; i < ids.length; i++) values[i] = (String)fatappProcess.strings.get(ids[i]);
            return values;
        }
    }

    public void init(Activity activity)
    {
        final Context context = activity.getApplicationContext();
        // This named file only holds the user id; game saves use the activity preferences stored
        // further down.
        final SharedPreferences preferences = activity.getSharedPreferences("com.welletec.android.framework.FatAppProcess", Context.MODE_PRIVATE);
        final AssetManager assets = context.getAssets();
        final Resources resources = activity.getResources();
        final String activityPackageName = activity.getPackageName();

        input.display = activity.getWindowManager().getDefaultDisplay();

        int newRevision = 0;

        // Keys of the string table below are shared with the native code
        synchronized (stringLock)
        {
            {
                String uniqueUserId = preferences.getString("UniqueUserID", null);

                // The id is made once and committed at once, so later launches reuse the same
                // value.
                if (uniqueUserId == null)
                {
                    SharedPreferences.Editor editor = preferences.edit();
                    uniqueUserId = UUID.randomUUID().toString();
                    editor.putString("UniqueUserID", uniqueUserId);
                    editor.commit();
                }

                strings.append(4122, uniqueUserId);
            }

            {
                String appName = "??";
                {
                    int nameId = resources.getIdentifier("app_name", "string", activityPackageName);
                    // getIdentifier returns 0 when the resource is missing, which keeps the
                    // fallback.
                    if (nameId != 0) appName = resources.getString(nameId);
                }

                strings.append(16553, appName);
            }

            {
                String releaseVersionName;
                {
                    try
                    {
                        releaseVersionName = activity.getPackageManager().getPackageInfo(activityPackageName, 0).versionName;
                    }
                    catch (PackageManager.NameNotFoundException e)
                    {
                        e.printStackTrace();
                        releaseVersionName = "";
                    }
                }

                strings.append(20010, releaseVersionName);
            }

            {
                String perforceNum = "P-?????";
                {
                    int perforceNumId = resources.getIdentifier("Perforce_Number", "string", activityPackageName);
                    if (perforceNumId != 0) perforceNum = resources.getString(perforceNumId);
                }

                String subversionNum = "S-?????";
                {
                    int subversionNumId = resources.getIdentifier("SVN_Number", "string", activityPackageName);
                    if (subversionNumId != 0) subversionNum = resources.getString(subversionNumId);
                }

                {
                    // "P-12345" parses to revision 12345; the fallback "P-?????" fails to parse
                    // and gives revision 0.
                    String perforceNumOnly = perforceNum.replaceAll("P-", "");

                    try {
                        newRevision = Integer.parseInt(perforceNumOnly);
                    }
                    catch(NumberFormatException e)
                    {
                        e.printStackTrace();
                        newRevision = 0;
                    }
                }

                {
                    // With both resources present this reads like "Ver P-12345 S-678".
                    String fullVersion = "Ver " + perforceNum + " " + subversionNum;

                    strings.append(13129, fullVersion);
                }
            }
        }

        synchronized (contextLock)
        {
            this.context = context;
            this.revision = newRevision;
            // Game saves read this activity-scoped store, not the named file used for the user id
            // above.
            this.preferences = activity.getPreferences(Context.MODE_PRIVATE);
            this.assets = assets;
        }

        FatAppAnalytics.init(context);

        ChartboostFacade.createInstance();

        if(readyCallback != null)
        {
            readyCallback.run();
        }
        // Loaded last, so the string table, context, preferences and assets are already set when
        // the native library loads.
        System.loadLibrary("FatApp");
    }

    public Context getContext()
    {
        synchronized (contextLock)
        {
            return context;
        }
    }

    public native String[] b(int[] ids);

    public String getStringValue(int id)
    {
        // Wraps the id in a one-element array for the native b and returns element 0.
        return b(new int[] { id })[0];
    }

    public int getRevision()
    {
        synchronized (contextLock)
        {
            return revision;
        }
    }

    public SharedPreferences getPreferences()
    {
        synchronized (contextLock)
        {
            return preferences;
        }
    }

    public AssetManager getAssets()
    {
        synchronized (contextLock)
        {
            return assets;
        }
    }
}
