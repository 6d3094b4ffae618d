/*
 * Gives native code handle-based access to packaged assets: openForRead returns an AssetFile or
 * null, and length, read and close take that handle back. Any other object passed as a handle
 * gives -1, 0 or no action. The AssetManager is fetched once at class load from FatAppProcess, so
 * its init must have run first.
 */
package com.welletec.android.framework;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;

public class FatAppAssets
{
    public static final AssetManager assets; static
    {
        assets = FatAppProcess.getInstance().getAssets();
    }

    @NativeUse
    static void close(Object handle)
    {
        if (handle instanceof AssetFile)
        {
            AssetFile assetFile = (AssetFile)handle;
            assetFile.close();
        }
    }

    @NativeUse
    static long length(Object handle)
    {
        long length = -1;

        if (handle instanceof AssetFile)
        {
            AssetFile assetFile = (AssetFile)handle;

            // The size is worked out lazily, on the first length request only.
            if (assetFile.size < 0) assetFile.checkSize();

            length = assetFile.size;
        }

        return length;
    }

    @NativeUse
    static Object openForRead(String filename)
    {
        String alternateFileName = null;

        boolean isZip = filename.endsWith(".sio2");
        isZip |= filename.endsWith(".zip");
        // For .sio2 and .zip names an alternate name is passed as well; course.zip comes with
        // course.zip.ogg.
        if (isZip) alternateFileName = filename + ".ogg";

        Object result;
        try { result = new AssetFile(filename, alternateFileName); }
        catch(IOException e)
        {
            Log.w("FatApps", "Failed to open file " + filename+((alternateFileName==null) ? "" : (" | " + alternateFileName))+" for read");
            result = null;
        }
        return result;
    }


    @NativeUse
    static int read(Object handle, long position, byte[] buffer)
    {
        int result = 0;

        if (handle instanceof AssetFile)
        {
            AssetFile assetFile = (AssetFile)handle;
            result = assetFile.read(position, buffer);
        }

        return result;
    }
}
