/*
 * Runs FatAppDownload against an HttpServer on a free local port and checks what reaches the
 * engine through Engine's recorded calls. answer records each request's method, path, cookie,
 * content type, body and agent prefix, and it blocks /hold until the latch is released. result
 * idles the main looper until a call for the given id appears. In the cancel case the order
 * matters: the cancel is issued while the server is still blocking, and the latch is counted down
 * only after that.
 */
package com.welletec.android.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import enginestub.Engine;
import enginestub.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The engine's downloads against a local HTTP server; results reach it on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class FatAppDownloadTest
{
    /**
     * Synchronized because answer adds to it on the server's thread while the test reads it.
     */
    final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Starts at 1, so /hold blocks until the test has cancelled that download.
     */
    final CountDownLatch release = new CountDownLatch(1);

    @Test
    public void engineDownloads() throws Exception
    {
        Host.start();
        // Port 0 has the system pick a free port, which is read back into base.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        FatAppDownload downloads = FatAppDownload.getInstance();
        try
        {
            // A GET whose body comes back in several chunks.
            int course = downloads.startDownload(base + "/course", null, null, null, null);
            Engine.Call completed = result(course);
            assertEquals("downloadCompleted", completed.name);
            // args[1] must hold more than one entry for this 3000-byte reply, and args[2] must be
            // the whole body joined back together.
            assertTrue(((int[])completed.args[1]).length > 1);
            assertEquals(body(), completed.args[2]);

            // A POST: method, body, cookie and content type reach the server.
            int score = downloads.startDownload(base + "/score", "session=7", "POST", "text/plain", "hole=1&strokes=3");
            assertEquals("downloadCompleted", result(score).name);
            // Index 1 is this POST, because /course was the first request.
            assertEquals("POST /score session=7 text/plain hole=1&strokes=3 Golf/", requests.get(1));

            // A 404 reply ends as downloadFailed, not as a completion.
            assertEquals("downloadFailed", result(downloads.startDownload(base + "/missing", null, null, null, null)).name);
            // A malformed URL is refused at once: startDownload returns 0 instead of an id.
            assertEquals(0, downloads.startDownload("not a url", null, null, null, null));

            // Cancelled while the server holds the response: one failure, and nothing once it comes.
            int held = downloads.startDownload(base + "/hold", null, null, null, null);
            // The worker is taken from the task before the cancel, so the test can wait for it to
            // end once the server has answered.
            Thread worker = ((DownloadTask)downloads.downloads.get(held)).worker;
            downloads.cancelDownload(held);
            release.countDown();
            worker.join(10000);
            // Results are posted to the main looper, so it is idled before counting. This id must
            // then have exactly one failure and no completion.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, Engine.calls("downloadFailed").stream().filter(call -> call.args[0].equals(held)).count());
            assertEquals(0, Engine.calls("downloadCompleted").stream().filter(call -> call.args[0].equals(held)).count());
        }
        finally
        {
            server.stop(0);
        }
    }

    /** Idles the main looper until the download's result has reached the engine. */
    private static Engine.Call result(int downloadId) throws InterruptedException
    {
        // Up to 1000 rounds of idling plus a 10 ms sleep, about ten seconds in all, because the
        // download runs on another thread.
        for (int i = 0; i < 1000; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            for (Engine.Call call : Engine.calls())
            {
                // Matches either downloadCompleted or downloadFailed that carries this id as its
                // first argument.
                if (call.name.startsWith("download") && call.args[0].equals(downloadId)) return call;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no result for download " + downloadId);
    }

    private void answer(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        String agent = exchange.getRequestHeaders().getFirst("User-Agent");
        // The fields are joined with spaces, and the User-Agent is cut after its first '/', so the
        // expected line carries only that prefix.
        requests.add(exchange.getRequestMethod() + " " + path + " " + exchange.getRequestHeaders().getFirst("Cookie") + " "
                + exchange.getRequestHeaders().getFirst("Content-Type") + " " + new String(exchange.getRequestBody().readAllBytes())
                + " " + agent.substring(0, agent.indexOf('/') + 1));
        if (path.equals("/hold"))
        {
            // Blocks this exchange until the test counts the latch down after cancelling.
            try { release.await(); }
            catch (InterruptedException e) { throw new IOException(e); }
        }
        byte[] reply = path.equals("/missing") ? new byte[0] : body().getBytes();
        // A length of -1 tells HttpServer there is no body, which the empty /missing reply needs;
        // every other reply sends its exact length.
        exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, reply.length == 0 ? -1 : reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    /** 3000 bytes, so more than one 1024-byte chunk. */
    private static String body()
    {
        StringBuilder text = new StringBuilder();
        // Appends "hole 0", "hole 1" and so on, one per line, until there are at least 3000
        // characters, then cuts the text to exactly 3000.
        for (int hole = 0; text.length() < 3000; hole++) text.append("hole ").append(hole).append('\n');
        return text.substring(0, 3000);
    }
}
