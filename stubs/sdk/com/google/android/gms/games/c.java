/*
 * Stand-in for the games API (com.google.android.gms.games, under the shortened name c): g for
 * achievements, h for leaderboards. Their screens are plain intents; unlocked achievements and
 * submitted scores are kept here where a test can read them, and nothing is sent.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.a.a.a.a_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class c {
    private c() {
    }

    public static final class g {
        public static final String ACTION = "com.google.android.gms.games.ACHIEVEMENTS";
        public static final Set<String> unlocked = new HashSet<String>();

        private g() {
        }

        /**
         * The achievements screen.
         */
        public static Intent a(a_2 api) {
            return new Intent(ACTION);
        }

        public static void a(a_2 api, String achievementId) {
            unlocked.add(achievementId);
        }
    }

    public static final class h {
        public static final String ACTION = "com.google.android.gms.games.LEADERBOARD";
        public static final String EXTRA_LEADERBOARD = "leaderboard";
        /**
         * The last score submitted to each leaderboard.
         */
        public static final Map<String, Long> scores = new HashMap<String, Long>();

        private h() {
        }

        /**
         * The screen of one leaderboard.
         */
        public static Intent a(a_2 api, String leaderboardId) {
            return new Intent(ACTION).putExtra(EXTRA_LEADERBOARD, leaderboardId);
        }

        public static void a(a_2 api, String leaderboardId, long score) {
            scores.put(leaderboardId, score);
        }
    }
}
