package com.welletec.android.framework;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;

import com.welletec.android.flickgolf.FrameworkActivity;

import enginestub.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** The engine reads the string table that FatAppProcess.init filled, through getStrings. */
@RunWith(RobolectricTestRunner.class)
public class StringTableTest
{
    @Test
    public void engineReadsStrings() throws Exception
    {
        FrameworkActivity activity = Host.start().get();
        Method getStrings = FatAppProcess.class.getDeclaredMethod("getStrings", int[].class);
        getStrings.setAccessible(true);

        // The user id is the one kept in preferences, so it stays the same on later launches.
        String userId = activity.getSharedPreferences("com.welletec.android.framework.FatAppProcess", Context.MODE_PRIVATE).getString("UniqueUserID", null);
        String[] values = (String[])getStrings.invoke(null, (Object)new int[] { 16553, 20010, 4122, 13129, 12345 });
        // app_name, the manifest's versionName, the user id, the version line without revision resources, an unknown id.
        assertArrayEquals(new String[] { "Golf", "1.0", userId, "Ver P-????? S-?????", null }, values);
    }
}
