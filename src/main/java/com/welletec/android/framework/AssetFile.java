package com.welletec.android.framework;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * An asset opened for reads at any offset. The asset stream only goes forward, so a read behind
 * the current position reopens it and a read ahead skips to the offset.
 * library.AssetStream is this same file under ResourceAccess's names.
 */
public class AssetFile
{
    private final AssetManager assets;
    // Whichever of the two names the assets hold; a backward read reopens it.
    private final String name;
    private InputStream stream;
    private long position;
    // Negative until checkSize has run.
    public long size = -1;

    AssetFile(String name, String alternateName) throws IOException
    {
        this(FatAppAssets.assets, name, alternateName);
    }

    /**
     * Opens name, or alternateName when the assets do not hold name. An archive is stored
     * uncompressed under its .ogg name, e.g. level.zip as level.zip.ogg.
     */
    protected AssetFile(AssetManager assets, String name, String alternateName) throws IOException
    {
        this.assets = assets;

        InputStream opened;
        try { opened = assets.open(name); }
        catch (IOException e)
        {
            if (alternateName == null) throw e;
            opened = assets.open(alternateName);
            name = alternateName;
        }

        this.name = name;
        stream = opened;
        position = 0;
    }

    /**
     * Counts the bytes by skipping to the end, which leaves the stream there; the next read
     * reopens it.
     */
    public void checkSize()
    {
        try
        {
            seek(Long.MAX_VALUE);
            size = position;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fills buffer from position as far as the file goes and returns the count, which is 0 at or
     * past the end.
     */
    public int read(long position, byte[] buffer)
    {
        int count = 0;

        try
        {
            if (!seek(position)) return 0;

            while (count < buffer.length)
            {
                int bytesRead = stream.read(buffer, count, buffer.length - count);
                if (bytesRead < 0) break;
                count += bytesRead;
            }
        }
        catch (IOException e)
        {
            // The bytes read before the error still count, so the position stays right.
            e.printStackTrace();
        }

        this.position += count;
        return count;
    }

    public void close()
    {
        try
        {
            stream.close();
            stream = null;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Moves the stream to target. Returns false when the file ends first, leaving the position at
     * the end.
     */
    private boolean seek(long target) throws IOException
    {
        if (target < position)
        {
            stream.close();
            stream = assets.open(name);
            position = 0;
        }

        while (position < target)
        {
            long skipped = stream.skip(target - position);
            if (skipped <= 0)
            {
                // skip may give 0 before the end; a single read tells the end apart.
                if (stream.read() < 0) return false;
                skipped = 1;
            }
            position += skipped;
        }

        return true;
    }
}
