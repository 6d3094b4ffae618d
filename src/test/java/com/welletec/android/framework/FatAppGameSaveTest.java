/*
 * Checks that FatAppGameSave stages writes and removals until commit and then stores them in the
 * activity's own preferences. The test reads those preferences directly through getPreferences to
 * confirm where the committed values land.
 */
package com.welletec.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import enginestub.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's saves: staged until commit, then in the activity's own preferences. */
@RunWith(RobolectricTestRunner.class)
public class FatAppGameSaveTest
{
    @Test
    public void engineSavesGame()
    {
        SharedPreferences activityPreferences = Host.start().get().getPreferences(Context.MODE_PRIVATE);
        // A NaN bit pattern with low bits set; the check compares raw bits, so this exact pattern
        // must survive storage.
        long nanBits = 0x7ff8000000000123L;

        FatAppGameSave.setInteger("holes", 18);
        FatAppGameSave.setString("name", "Ace");
        FatAppGameSave.setBool("sound", true);
        FatAppGameSave.setDouble("best", -0.0);
        FatAppGameSave.setDouble("odd", Double.longBitsToDouble(nanBits));

        // Nothing is visible before commit.
        assertFalse(FatAppGameSave.contains("holes"));
        assertEquals(0, FatAppGameSave.getInteger("holes"));
        assertNull(FatAppGameSave.getString("name"));

        FatAppGameSave.commit();
        assertEquals(18, FatAppGameSave.getInteger("holes"));
        assertEquals("Ace", FatAppGameSave.getString("name"));
        assertTrue(FatAppGameSave.getBool("sound"));
        // Raw bits are compared because -0.0 and 0.0 differ only in the sign bit, and a comparison
        // of values could hide that difference.
        assertEquals(Double.doubleToRawLongBits(-0.0), Double.doubleToRawLongBits(FatAppGameSave.getDouble("best")));
        assertEquals(nanBits, Double.doubleToRawLongBits(FatAppGameSave.getDouble("odd")));
        // Read straight from the activity's preferences, so the commit must have written there
        // under the same key.
        assertEquals(18, activityPreferences.getInt("holes", 0));

        // A removal is staged too, and the batch after a commit starts empty.
        FatAppGameSave.remove("holes");
        // Still present, because the staged removal takes effect only at the next commit.
        assertTrue(FatAppGameSave.contains("holes"));
        FatAppGameSave.commit();
        assertFalse(FatAppGameSave.contains("holes"));
        // Keys that were not removed survive the commit that carries the removal.
        assertEquals("Ace", FatAppGameSave.getString("name"));
    }
}
