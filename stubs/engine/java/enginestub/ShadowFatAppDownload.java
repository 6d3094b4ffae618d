package enginestub;

import com.welletec.android.framework.FatAppDownload;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;

/** Engine stand-in: download results, logged with the chunk sizes and the body they add up to. */
@Implements(FatAppDownload.class)
public class ShadowFatAppDownload
{
    @Implementation
    protected static void downloadCompleted(int downloadId, int[] chunkSizes, byte[][] chunks)
    {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < chunks.length; i++) body.write(chunks[i], 0, chunkSizes[i]);
        Engine.record("downloadCompleted", downloadId, chunkSizes, new String(body.toByteArray()));
    }

    @Implementation
    protected static void downloadFailed(int downloadId)
    {
        Engine.record("downloadFailed", downloadId);
    }
}
