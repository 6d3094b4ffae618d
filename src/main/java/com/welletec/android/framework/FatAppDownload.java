/*
 * Singleton that native code uses to start and cancel HTTP downloads by integer id. startDownload
 * registers a DownloadTask in the registry and starts it; the task reports through the two natives
 * and then removes itself on the main thread. Every registry access shown here holds the
 * registry's own lock for that reason.
 */
package com.welletec.android.framework;

import com.welletec.android.framework.base.ObjectRegistry;

import java.net.MalformedURLException;
import java.net.URL;

public class FatAppDownload
{
    private static final FatAppDownload instance = new FatAppDownload();

    /**
     * Read once at class load, so the app name must already be in FatAppProcess's string table.
     */
    static final String appName = FatAppProcess.getInstance().getString(16553);

    protected final ObjectRegistry downloads = new ObjectRegistry();

    static native void downloadCompleted(int downloadId, int[] chunkSizes, byte[][] chunks);
    static native void downloadFailed(int downloadId);

    @NativeUse
    public static FatAppDownload getInstance()
    {
        return instance;
    }

    @NativeUse
    public int startDownload(String urlString, String cookie, String method, String contentType, String body)
    {
        URL url;
        try { url = new URL(urlString); }
        catch(MalformedURLException e)
        {
            e.printStackTrace();
            // A malformed URL returns 0 and starts nothing.
            return 0;
        }

        DownloadTask task = new DownloadTask(this, url, cookie, method, contentType, body);
        synchronized (downloads) { task.downloadId = downloads.add(task); }

        task.start();

        return task.downloadId;
    }

    @NativeUse
    public void cancelDownload(int downloadId)
    {
        DownloadTask task = null;
        synchronized (downloads) { task = (DownloadTask)downloads.get(downloadId); }
        if (task != null) task.cancel();
    }
}
