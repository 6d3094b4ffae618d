/*
 * Plays sound-pool streams and two music players in a started app, then pauses and resumes the app
 * twice. One round goes through the engine's UI queue and one through the activity, and after each
 * the test checks which audio is playing. It also checks that a stream's remaining playing time
 * stands still while the app is paused.
 */
package com.welletec.android.library;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.media.MediaPlayer;

import com.welletec.android.flickgolf.FrameworkActivity;
import com.welletec.android.library.audiostub.SoundDataProxy;

import devicestub.DeviceSoundPool;
import enginestub.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Sounds and music pause and resume with the app: when the engine asks through the UI queue, and
 * when the activity pauses and resumes. Only what was playing resumes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSoundPool.class)
public class AudioPauseTest
{
    @Test
    public void audioPausesWithTheApp() throws Exception
    {
        ActivityController<FrameworkActivity> app = AudioFacts.startApp();
        final List<MediaPlayer> media = new ArrayList<MediaPlayer>();
        // Each media player made from here on is appended in creation order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> media.add(player));

        SoundInterface sounds = new SoundInterface(new int[] {2, 1, 1});
        SoundDataProxy blip = new SoundDataProxy();
        blip.mName = AudioFacts.BLIP;
        sounds.bufferData(1, blip);
        idleMainLooper();
        int a = sounds.obtainUnusedPlayer(), b = sounds.obtainUnusedPlayer();
        // 100 ms of sound at rate 0.5 lasts 200 ms of playing.
        sounds.setRate(a, 0.5f);
        sounds.play(a, 1);
        sounds.play(b, 1);
        sounds.pause(b);
        // The device streams are looked up by each player's handle, so their paused flags can be
        // read directly.
        DeviceSoundPool.Stream playing = DeviceSoundPool.last.streams.get(sounds.players[a].handle);
        DeviceSoundPool.Stream held = DeviceSoundPool.last.streams.get(sounds.players[b].handle);

        new MusicInterface(new int[0]);
        MusicPlayer music = new MusicPlayer(AudioFacts.TWO), later = new MusicPlayer(AudioFacts.ONE);
        music.setLoops(true);
        music.play();

        // Round 0 pauses through the engine's UI queue and round 1 through the activity's
        // lifecycle; both must have the same effect.
        for (int round = 0; round < 2; round++)
        {
            // Each round adds 50 ms of playing to stream a.
            idleMainLooper(50, MILLISECONDS);
            if (round == 0) FatApp.uiQueue.postPause();
            else app.pause();
            Host.settle();
            assertTrue(playing.paused);
            assertFalse(shadowOf(media.get(0)).isReallyPlaying());
            // What the engine starts while the app is paused waits for the resume.
            later.play();
            assertFalse(shadowOf(media.get(1)).isReallyPlaying());
            idleMainLooper(500, MILLISECONDS);
            // 500 ms passed while paused, more than a's 200 ms, yet a has not stopped, so paused
            // time does not count.
            assertFalse(sounds.hasStopped(a));

            if (round == 0) FatApp.uiQueue.postResume();
            else app.resume();
            Host.settle();
            // After a render pause the session waits for the next frame.
            if (round == 1) Host.drawFrame(app);
            assertFalse(playing.paused);
            // b was paused before the app paused, so the resume leaves it paused.
            assertTrue(held.paused);
            assertTrue(shadowOf(media.get(0)).isReallyPlaying());
            assertTrue(shadowOf(media.get(1)).isReallyPlaying());
            // Paused again so that the next round starts it afresh while the app is paused.
            later.pause();
        }
        assertFalse(sounds.hasStopped(a));
        idleMainLooper(100, MILLISECONDS);
        // Stream a played 50 + 50 ms across the two rounds; these 100 ms bring it to 200 ms, and
        // it stops.
        assertTrue(sounds.hasStopped(a));
    }
}
