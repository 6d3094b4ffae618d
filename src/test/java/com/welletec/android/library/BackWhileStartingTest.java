/*
 * Checks that Back, pressed before start-up completes, finishes the activity without reaching the
 * engine.
 */
package com.welletec.android.library;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welletec.android.flickgolf.FrameworkActivity;

import enginestub.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Input, Back before the engine is ready: the main looper never runs, so start-up cannot finish. */
@RunWith(RobolectricTestRunner.class)
public class BackWhileStartingTest
{
    @Test
    public void backExitsWhileInactive()
    {
        // The activity is built directly rather than through Host, and the looper is never idled,
        // so the lifecycle helper stays inactive.
        FrameworkActivity activity = Robolectric.buildActivity(FrameworkActivity.class).create().start().resume().get();
        assertFalse(activity.lifecycleHelper.active);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(Engine.calls("inputBackButtonPress").isEmpty());
    }
}
