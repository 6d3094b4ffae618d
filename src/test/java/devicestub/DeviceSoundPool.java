package devicestub;

import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Plays the device's part for SoundPool, which Robolectric's shadow cannot load from a file
 * descriptor: a load reads the RIFF header at the descriptor's offset and reports on the
 * listener's looper (the main one without a listener), as the device's decoder does; each play
 * of a loaded sample gets a new stream id (0 otherwise), and each stream keeps what the app last
 * set on it.
 */
@Implements(SoundPool.class)
public class DeviceSoundPool extends ShadowSoundPool
{
    /** The pool made last: the one the app's sound backend plays through. */
    public static DeviceSoundPool last;

    public static final class Stream
    {
        public float volume, rate;
        public int loop;
        public boolean paused, stopped;
    }

    public final Map<Integer, Stream> streams = new HashMap<Integer, Stream>();
    public boolean released;

    @RealObject private SoundPool pool;
    private SoundPool.OnLoadCompleteListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());
    private final Set<Integer> loaded = new HashSet<Integer>();
    private int lastSample, lastStream;

    @Implementation
    protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener)
    {
        last = this;
        this.listener = listener;
        handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    @Implementation
    protected int _load(FileDescriptor fd, long offset, long length, int priority)
    {
        final int sample = ++lastSample;
        ByteBuffer header = ByteBuffer.allocate(4);
        try
        {
            new FileInputStream(fd).getChannel().read(header, offset);
        }
        catch (IOException e)
        {
            // An unreadable descriptor fails to decode below.
        }
        final int status = new String(header.array()).equals("RIFF") ? 0 : 1;
        handler.post(() -> {
            if (status == 0) loaded.add(sample);
            if (listener != null) listener.onLoadComplete(pool, sample, status);
        });
        return sample;
    }

    @Implementation
    protected boolean unload(int sample)
    {
        return loaded.remove(sample);
    }

    @Implementation
    protected int _play(int sample, float left, float right, int priority, int loop, float rate, int playerId)
    {
        if (!loaded.contains(sample)) return 0;
        Stream stream = new Stream();
        stream.volume = left;
        stream.loop = loop;
        stream.rate = rate;
        streams.put(++lastStream, stream);
        return lastStream;
    }

    private Stream at(int id)
    {
        return streams.containsKey(id) ? streams.get(id) : new Stream();
    }

    @Implementation
    protected void pause(int id)
    {
        at(id).paused = true;
    }

    @Implementation
    protected void resume(int id)
    {
        at(id).paused = false;
    }

    @Implementation
    protected void stop(int id)
    {
        at(id).stopped = true;
    }

    @Implementation
    protected void setLoop(int id, int loop)
    {
        at(id).loop = loop;
    }

    @Implementation
    protected void setRate(int id, float rate)
    {
        at(id).rate = rate;
    }

    @Implementation
    protected void _setVolume(int id, float left, float right)
    {
        at(id).volume = left;
    }

    @Implementation
    protected void native_release()
    {
        released = true;
    }
}
