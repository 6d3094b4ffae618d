/*
 * Starts the app and reads an asset by handle through FatApp.resources. The asset is asked for as
 * data/level.zip but stored as level.zip.ogg, and every read names its own offset, so any order
 * works. A missing asset gives null and a line in the log.
 */
package com.welletec.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import enginestub.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;

/** The engine reads assets through the ResourceAccess that FatApp.start made. */
@RunWith(RobolectricTestRunner.class)
public class ResourceAccessTest
{
	@Test
	public void engineReadsAssets() throws Exception {
		Host.start();
		ResourceAccess resources = FatApp.resources;
		byte[] stored = Files.readAllBytes(Paths.get("src/test/assets/data/level.zip.ogg"));

		// level.zip is held as level.zip.ogg: a read ahead, the length, then a read back.
		Object level = resources.openForRead("data/level.zip");
		// In a zip local header the file name starts at byte 30, so 9 bytes there read hole1.txt
		// before offset 0 is read at all.
		assertEquals("hole1.txt", read(resources, level, 30, 9));
		assertEquals(stored.length, resources.length(level));
		assertEquals("PK", read(resources, level, 0, 2));
		// A read at the end returns a count of 0, giving "".
		assertEquals("", read(resources, level, stored.length, 4));
		resources.close(level);

		ShadowLog.clear();
		assertNull(resources.openForRead("data/missing.txt"));
		assertEquals("Failed to open file data/missing.txt for read", ShadowLog.getLogsForTag("FatApps").get(0).msg);
	}

	/**
	 * Builds a string from only as many bytes as read reports.
	 */
	private static String read(ResourceAccess resources, Object handle, long ofs, int count) {
		byte[] bytes = new byte[count];
		return new String(bytes, 0, resources.read(handle, ofs, bytes));
	}
}
