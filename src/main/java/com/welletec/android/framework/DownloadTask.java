/*
 * Runs one HTTP request on its own thread, keeps the response as byte chunks, and reports the
 * result to native code on the main thread. FatAppDownload.startDownload builds the task,
 * registers it to get downloadId and then calls start(). The worker runs download() and then
 * finish(), while cancel() may arrive from another thread. Whichever of finish() or cancel() first
 * finds worker non-null clears it and posts the only result, so a task never reports twice. The
 * posted runnable calls the success or failure native and then removes the task from the owner's
 * registry.
 */
package com.welletec.android.framework;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class DownloadTask
{
    final FatAppDownload owner;
    final URL url;
    final String cookie;
    final String method;
    final String contentType;
    final String body;
    /**
     * Set by startDownload after construction and before start(), so the posted result always
     * carries the registry id.
     */
    int downloadId;

    /**
     * Guards chunkSizes and chunks: download() fills them and the posted success result reads
     * them.
     */
    final Object dataLock;
    final ArrayList chunkSizes;
    final ArrayList chunks;

    Thread worker;

    DownloadTask(FatAppDownload owner, URL url, String cookie, String method, String contentType, String body)
    {
        this.owner = owner;
        this.dataLock = new Object();
        this.chunkSizes = new ArrayList();
        this.chunks = new ArrayList();
        this.worker = null;
        this.url = url;
        this.cookie = cookie;
        this.method = method;
        this.contentType = contentType;
        this.body = body;
    }

    final synchronized void finish(boolean success)
    {
        if (worker != null)
        {
            worker = null;
            postResult(success);
        }
    }

    private void postResult(final boolean success)
    {
        FatAppProcess.mainHandler.post(new Runnable()
        {
            public void run()
            {
                if (success)
                {
                    synchronized (dataLock)
                    {
                        final int numberOfChunks = chunkSizes.size();

                        int[] sizes = new int[numberOfChunks];
                        byte[][] chunks = new byte[numberOfChunks][];

                        if(chunks.length > 0)
                        {
                            // Each chunk is a whole 1024-byte buffer, so sizes[i] gives how many
                            // of its bytes are valid; a 2500-byte body might arrive as 1024, 1024
                            // and 452.
                            for (int i = 0; i < numberOfChunks; i++) sizes[i] = (Integer)chunkSizes.get(i);
                            chunks = (byte[][])DownloadTask.this.chunks.toArray(chunks);
                        }

                        FatAppDownload.downloadCompleted(downloadId, sizes, chunks);
                    }
                }
                else
                {
                    FatAppDownload.downloadFailed(downloadId);
                }

                // The task leaves the registry after the native callback, whether it succeeded or
                // not.
                synchronized (owner.downloads)
                {
                    owner.downloads.remove(downloadId);
                }
            }
        });
    }

    final void download() throws IOException
    {
        final String version = System.getProperty("http.agent");
        final HttpURLConnection connection = (HttpURLConnection)url.openConnection();

        {
            // The User-Agent is the app name from the string table, a slash, then the http.agent
            // system property.
            connection.setRequestProperty("User-Agent", FatAppDownload.appName+"/"+version);
            if (cookie != null) connection.setRequestProperty("Cookie", cookie);
            if (contentType != null) connection.setRequestProperty("Content-Type", contentType);
            if (body != null)
            {
                connection.setDoOutput(true);
                // The length is the UTF-8 byte count, not the character count, so a non-ASCII body
                // matches the bytes written below.
                connection.setFixedLengthStreamingMode(body.getBytes("UTF8").length);
            }
            if (method != null) connection.setRequestMethod(method);
            if (body != null)
            {
                OutputStream os = connection.getOutputStream();
                os.write(body.getBytes("UTF8"));
                os.close();
            }
        }

        // An HTTP error status makes getInputStream throw IOException, which start() turns into a
        // failure report.
        final InputStream inputStream = new BufferedInputStream(connection.getInputStream(), 8192);
        try
        {
            synchronized (dataLock)
            {
                while (true)
                {
                    // Each read gets a fresh buffer because the list keeps the buffer itself;
                    // reusing one would overwrite earlier chunks.
                    byte[] buffer = new byte[1024];
                    int bytesRead = inputStream.read(buffer);
                    if(bytesRead < 0) { break; }
                    chunkSizes.add(Integer.valueOf(bytesRead));
                    chunks.add(buffer);
                }
            }
        }
        finally
        {
            inputStream.close();
        }
    }

    public synchronized void start()
    {
        worker = new Thread(new Runnable()
        {
            boolean success = false;

            public void run()
            {
                // success only becomes true if download() returns normally; any other exception
                // still reaches finish(false).
                try
                {
                    download();
                    success = true;
                }
                catch(IOException | SecurityException ignored)
                {
                }
                finally
                {
                    finish(success);
                }
            }
        });

        worker.start();
    }

    /**
     * Reports failure at once; clearing worker makes the worker's own later finish() do nothing.
     */
    public synchronized void cancel()
    {
        if (worker != null)
        {
            worker.interrupt();
            worker = null;

            postResult(false);
        }
    }
}
