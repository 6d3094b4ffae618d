/*
 * Exercises FatAppSocialGaming after registering a package named com.google.android.gms so that
 * isAvailable can be true. It then walks one session: a refused sign-in, calls made while signed
 * out, a resume after the client reports signed in, reports made while signed in, and activity
 * results. The client's counters and the recorded collections show what was attempted, and each
 * screen shows up as an activity started for result.
 */
package com.welletec.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;

import com.google.a.a.a.a_2;
import com.google.android.gms.games.c;
import com.welletec.android.flickgolf.FrameworkActivity;

import enginestub.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FatAppSocialGamingTest
{
    @Test
    public void signsInShowsPendingScreensAndKeepsScores()
    {
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        // The package is registered before Host.start, so it is already present when the activity
        // comes up.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(services);
        ActivityController<FrameworkActivity> controller = Host.start();
        ShadowActivity activity = shadowOf(controller.get());
        FatAppSocialGaming social = FatAppSocialGaming.getInstance();
        a_2 client = social.gamesClient;
        assertTrue(social.isAvailable());

        // The service refuses both a quiet connect and the user's sign-in.
        social.authenticateIfNotAuthenticated(false);
        social.authenticateIfNotAuthenticated(true);
        // The quiet call makes one connect attempt and the user's call one sign-in attempt, and
        // neither leaves the player logged in.
        assertEquals(1, client.connectAttempts);
        assertEquals(1, client.signInAttempts);
        assertFalse(social.isLoggedIn());

        // Signed out: nothing is reported and the screens wait, each asking to connect.
        social.reportScore(300, "course");
        social.reportAchievement("ace", 100f);
        social.showAchievements();
        social.showLeaderboard("course");
        Host.settle();
        assertNull(activity.getNextStartedActivityForResult());
        // Three connects: the earlier one plus one for each of the two screens; the score and
        // achievement reports add none.
        assertEquals(3, client.connectAttempts);
        assertTrue(c.h.scores.isEmpty());
        assertTrue(c.g.unlocked.isEmpty());

        // Signed in, the next resume shows both, once (the newest is read first).
        client.signedIn = true;
        // Setting signedIn alone shows nothing; the pause and resume are what let the waiting
        // screens appear.
        controller.pause().resume();
        Host.settle();
        // Started activities are read newest first, so the leaderboard, which was asked for last,
        // comes out before the achievements.
        IntentForResult leaderboard = activity.getNextStartedActivityForResult();
        IntentForResult achievements = activity.getNextStartedActivityForResult();
        assertEquals(0x4000A, achievements.requestCode);
        assertEquals(c.g.ACTION, achievements.intent.getAction());
        assertEquals(0x4000B, leaderboard.requestCode);
        assertEquals("course", leaderboard.intent.getStringExtra(c.h.EXTRA_LEADERBOARD));
        // A second resume starts nothing, so each waiting screen was shown only once.
        controller.pause().resume();
        assertNull(activity.getNextStartedActivityForResult());
        for (Dialog progress : ShadowDialog.getShownDialogs()) assertFalse(progress.isShowing());

        social.reportScore(300, "course");
        social.reportAchievement("halfway", 50f);
        social.reportAchievement("ace", 100f);
        assertEquals(Long.valueOf(300), c.h.scores.get("course"));
        // Only ace appears in the checked set, because halfway was reported at 50; the score 300
        // is kept under course.
        assertEquals(Collections.singleton("ace"), c.g.unlocked);

        // Result 10001 from either screen signs out; other results do not.
        activity.receiveResult(leaderboard.intent, Activity.RESULT_OK, null);
        assertTrue(social.isLoggedIn());
        activity.receiveResult(leaderboard.intent, 10001, null);
        assertFalse(social.isLoggedIn());
        // signedIn is set again so that the achievements result has a login to end.
        client.signedIn = true;
        activity.receiveResult(achievements.intent, 10001, null);
        assertFalse(social.isLoggedIn());
    }
}
