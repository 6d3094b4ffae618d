/*
 * Passes native calls for achievements, leaderboards and sign-in to a games client and
 * ActivityHost given in init. Screens are opened from the main thread. When gamesClient.c() is
 * false, the request is remembered and gamesClient.e() is called, and resumePending retries it
 * once. Results from those screens come back through onActivityResult under the request codes used
 * here. The report and show methods need a non-null client; isLoggedIn and onActivityResult check
 * for null.
 */
package com.welletec.android.framework;

import android.content.Intent;

import com.google.android.gms.games.c;

public class FatAppSocialGaming
{
    private static final FatAppSocialGaming instance = new FatAppSocialGaming();

    private ActivityHost host;
    com.google.a.a.a.a_2 gamesClient;
    private boolean available;

    boolean achievementsPending;
    /**
     * Only one leaderboard request is remembered; a later one replaces an earlier one.
     */
    String pendingLeaderboard;

    public void clearPending()
    {
        achievementsPending = false;
        pendingLeaderboard = null;
    }

    final boolean tryShowLeaderboard(String id)
    {
        boolean presentResult;

        // Returns what gamesClient.c() gave; only when it is true is the screen started, with
        // request code 0x4000B that onActivityResult checks.
        if (presentResult = gamesClient.c())
        {
            Intent intent = c.h.a(gamesClient.b(), id);
            host.getActivity().startActivityForResult(intent, 0x4000B);
            host.showProgress();
        }

        return presentResult;
    }

    final boolean tryShowAchievements()
    {
        boolean presentResult;

        if (presentResult = gamesClient.c())
        {
            Intent intent = c.g.a(gamesClient.b());
            host.getActivity().startActivityForResult(intent, 0x4000A);
            host.showProgress();
        }

        return presentResult;
    }

    @NativeUse
    public static FatAppSocialGaming getInstance()
    {
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        final boolean signOutRequired = (resultCode == 10001);
        final boolean fromGamesScreen = (requestCode == 0x4000A) || (requestCode == 0x4000B);

        // gamesClient.l() is called only when result code 10001 comes back from one of the two
        // screens opened here.
        if (fromGamesScreen && signOutRequired)
        {
            if (gamesClient != null)
            {
                gamesClient.l();
            }
        }
    }

    public void init(ActivityHost host, com.google.a.a.a.a_2 gamesClient)
    {
        this.host = host;
        this.gamesClient = gamesClient;
        // Fixed at init: false when no client was given or f.a returned anything but 0.
        this.available = (gamesClient != null) && (com.google.android.gms.common.f.a(host.getActivity()) == 0);
    }

    @NativeUse
    public void authenticateIfNotAuthenticated(boolean userRequired)
    {
        if (userRequired) host.showSignInUi();
        else gamesClient.e();
    }

    public void resumePending()
    {
        if (achievementsPending)
        {
            // Pending state is cleared before each retry, so a retry that fails again is dropped,
            // not queued.
            achievementsPending = false;
            tryShowAchievements();
        }

        if (pendingLeaderboard != null)
        {
            String outboundPendingLeaderboard = pendingLeaderboard;
            pendingLeaderboard = null;
            tryShowLeaderboard(outboundPendingLeaderboard);
        }
    }

    @NativeUse
    public String getAlias()
    {
        return null;
    }

    @NativeUse
    public boolean isAvailable()
    {
        return available;
    }

    @NativeUse
    public boolean isLoggedIn()
    {
        return (gamesClient != null) ? gamesClient.c() : false;
    }

    @NativeUse
    public void reportAchievement(String achievementId, float progress)
    {
        // Progress below 100, such as 99.5, sends nothing; partial progress is never reported.
        if ((progress >= 100.0f) && gamesClient.c())
        {
            c.g.a(gamesClient.b(), achievementId);
        }
    }

    @NativeUse
    public void reportScore(long value, String leaderboardId)
    {
        if (gamesClient.c())
        {
            c.h.a(gamesClient.b(), leaderboardId, value);
        }
    }

    @NativeUse
    public void showAccount()
    {
    }

    @NativeUse
    public void showAchievements()
    {
        // Posted so the screen starts from the main thread; on failure the request waits for
        // resumePending.
        FatAppProcess.mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (!tryShowAchievements())
                {
                    achievementsPending = true;
                    gamesClient.e();
                }
            }
        });
    }

    @NativeUse
    public void showLeaderboard(final String leaderboardId)
    {
        FatAppProcess.mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (!tryShowLeaderboard(leaderboardId))
                {
                    pendingLeaderboard = leaderboardId;
                    gamesClient.e();
                }
            }
        });
    }
}
