package com.welletec.android.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welletec.android.flickgolf.FrameworkActivity;

import enginestub.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The engine keeps files in the app's cache directory through FatApp's cache calls. */
@RunWith(RobolectricTestRunner.class)
public class CacheFileTest
{
	@Test
	public void engineKeepsCacheFiles() throws Exception {
		FrameworkActivity activity = Host.start().get();
		File file = new File(activity.getCacheDir(), "scores.bin");

		assertFalse(FatApp.HaveCacheFile("scores.bin"));
		assertNull(FatApp.ReadCacheFile("scores.bin"));

		FatApp.WriteCacheFile("scores.bin", "hole 1: 3".getBytes());
		assertTrue(FatApp.HaveCacheFile("scores.bin"));
		assertArrayEquals("hole 1: 3".getBytes(), Files.readAllBytes(file.toPath()));

		// A shorter write replaces the whole file.
		FatApp.WriteCacheFile("scores.bin", "par".getBytes());
		assertEquals("par", new String(FatApp.ReadCacheFile("scores.bin")));

		FatApp.RemoveCacheFile("scores.bin");
		assertFalse(file.exists());
		assertNull(FatApp.ReadCacheFile("scores.bin"));

		// A directory under the name is not a cache file.
		assertTrue(new File(activity.getCacheDir(), "levels").mkdir());
		assertFalse(FatApp.HaveCacheFile("levels"));
		assertNull(FatApp.ReadCacheFile("levels"));
	}
}
