/*
 * Drives the static open, length, read and close calls of FatAppAssets against test assets after
 * Host.start. Handles are opaque Objects, and read takes an absolute position. The test moves back
 * and forth over one handle, and checks that a name not found as given is tried again with .ogg
 * appended.
 */
package com.welletec.android.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import enginestub.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/** The engine reads assets through FatAppAssets' static handles. */
@RunWith(RobolectricTestRunner.class)
public class FatAppAssetsTest
{
    @Test
    public void engineReadsAssets() throws Exception
    {
        Host.start();

        // Length first (it runs to the end), then reads behind, ahead, across and past the end.
        Object letters = FatAppAssets.openForRead("data/letters.txt");
        // The asset holds the 26 letters, so the text of each read shows the offset it came from.
        assertEquals(26, FatAppAssets.length(letters));
        assertEquals("klmn", read(letters, 10, 4));
        assertEquals("cdef", read(letters, 2, 4));
        assertEquals("wxyz", read(letters, 22, 4));
        // At 24 only two bytes remain, so the 4-byte read returns 2 and the string stops there.
        assertEquals("yz", read(letters, 24, 4));
        // At the end, and also well past it, read returns 0 and the string is empty.
        assertEquals("", read(letters, 26, 4));
        assertEquals("", read(letters, 40, 4));
        assertEquals("abcd", read(letters, 0, 4));
        FatAppAssets.close(letters);

        // level.zip is held as level.zip.ogg; read whole first, then its length.
        byte[] stored = Files.readAllBytes(Paths.get("src/test/assets/data/level.zip.ogg"));
        Object level = FatAppAssets.openForRead("data/level.zip");
        // The eight spare bytes show that read stops at the stored length instead of filling the
        // buffer.
        byte[] buffer = new byte[stored.length + 8];
        assertEquals(stored.length, FatAppAssets.read(level, 0, buffer));
        assertArrayEquals(stored, Arrays.copyOf(buffer, stored.length));
        assertEquals(stored.length, FatAppAssets.length(level));
        FatAppAssets.close(level);

        ShadowLog.clear();
        // The failure is logged under the tag FatApps, naming both paths tried, and openForRead
        // returns null.
        assertNull(FatAppAssets.openForRead("data/missing.zip"));
        assertEquals("Failed to open file data/missing.zip | data/missing.zip.ogg for read", ShadowLog.getLogsForTag("FatApps").get(0).msg);
    }

    private static String read(Object handle, long position, int count)
    {
        byte[] buffer = new byte[count];
        return new String(buffer, 0, FatAppAssets.read(handle, position, buffer));
    }
}
