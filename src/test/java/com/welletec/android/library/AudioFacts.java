package com.welletec.android.library;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaMetadataRetriever;

import com.welletec.android.flickgolf.FrameworkActivity;

import enginestub.Host;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Gives Robolectric's media player and metadata reader the facts of the test assets under
 * src/test/assets/audio, as a device reads them from the files: a descriptor is known by where
 * its asset starts in the package, and a duration comes from the WAV header.
 */
final class AudioFacts
{
    static final String BLIP = "audio/blip.wav", ONE = "audio/one.wav", TWO = "audio/two.wav";

    /**
     * Starts the app, gives the facts, and starts the audio session as the engine and the GL
     * thread would: content loaded, a frame drawn.
     */
    static ActivityController<FrameworkActivity> startApp() throws Exception
    {
        ActivityController<FrameworkActivity> app = Host.start();
        give();
        FatApp.inputCallbacks.loaded = true;
        Host.drawFrame(app);
        return app;
    }

    static void give() throws IOException
    {
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        for (String name : new String[] {BLIP, ONE, TWO})
        {
            try (AssetFileDescriptor afd = assets().openFd(name))
            {
                byte[] wav = new byte[(int) afd.getLength()];
                new DataInputStream(assets().open(name)).readFully(wav);
                int byteRate = (wav[28] & 0xff) | (wav[29] & 0xff) << 8 | (wav[30] & 0xff) << 16;
                int duration = (wav.length - 44) * 1000 / byteRate;
                DataSource source = source(name);
                ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(duration, 0));
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + duration);
            }
        }
    }

    static DataSource source(String name) throws IOException
    {
        try (AssetFileDescriptor afd = assets().openFd(name))
        {
            return DataSource.toDataSource("asset@" + afd.getStartOffset());
        }
    }

    private static AssetManager assets()
    {
        return RuntimeEnvironment.getApplication().getAssets();
    }
}
