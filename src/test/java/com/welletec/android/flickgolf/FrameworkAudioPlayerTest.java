/*
 * Checks the sound player under Robolectric, with DeviceSoundPool as the shadow of SoundPool so
 * each started stream can be inspected. One test replays a looping pooled sound, then plays a
 * sound bound to a non-audio asset on a thread of its own. The other checks that a referenced
 * asset's descriptor stays open.
 */
package com.welletec.android.flickgolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;

import devicestub.DeviceSoundPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/** The older version's sound player, which this version does not join: its own rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSoundPool.class)
public class FrameworkAudioPlayerTest
{
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final FrameworkResourceAccess access = new FrameworkResourceAccess(activity);
    private final FrameworkAudioPlayer$SoundPlayer sounds =
            new FrameworkAudioPlayer$SoundPlayer(new FrameworkAudioPlayer(activity, access), activity, access);

    @Test
    public void pooledSoundsPlayAgainAndGiveUpOnAFailedLoad() throws Exception
    {
        int blip = sounds.buffer("audio/blip.wav", 100);
        // Runs whatever the buffer call queued on the main looper before the sound is bound and
        // played.
        idleMainLooper();
        int sound = sounds.genSound();
        sounds.bindSound(sound, blip);
        sounds.setLooping(sound, true);
        DeviceSoundPool pool = Shadow.extract(sounds.mPool);
        sounds.play(sound);
        // first is the number of streams after one play, and the asserts below also use it as that
        // stream's key; the replay must add exactly one more, at first + 1.
        int first = pool.streams.size();
        sounds.play(sound);
        // The first looping stream is stopped, not left playing beyond reach.
        assertEquals(first + 1, pool.streams.size());
        assertTrue(pool.streams.get(first).stopped);
        assertFalse(pool.streams.get(first + 1).stopped);

        // A sample that never loads does not hold the player forever.
        final int broken = sounds.genSound();
        // data/letters.txt is plain text, so the sample bound here never finishes loading.
        sounds.bindSound(broken, sounds.buffer("data/letters.txt", 100));
        idleMainLooper();
        // The play runs on a daemon thread so a player stuck waiting cannot hang the test run; the
        // join allows ten seconds, and the thread must have returned by then.
        Thread engine = new Thread(() -> sounds.play(broken));
        engine.setDaemon(true);
        engine.start();
        engine.join(10000);
        assertFalse(engine.isAlive());
    }

    @Test
    public void referencedAssetStaysOpenForMusic()
    {
        int one = sounds.reference("audio/one.wav");
        // The record's descriptor must still be valid after reference returns, because music is
        // played from it later.
        FrameworkAudioPlayer$SoundPlayer$SourceRecord source = (FrameworkAudioPlayer$SoundPlayer$SourceRecord)sounds.mSources.get(one);
        assertTrue(source.mAFD.getFileDescriptor().valid());
    }
}
