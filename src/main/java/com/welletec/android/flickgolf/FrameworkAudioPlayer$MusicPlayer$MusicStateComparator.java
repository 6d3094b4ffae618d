/*
 * Orders music states so that a priority queue's head holds the highest mPriority.
 */
package com.welletec.android.flickgolf;

import java.util.Comparator;

public class FrameworkAudioPlayer$MusicPlayer$MusicStateComparator implements Comparator<FrameworkAudioPlayer$MusicState> {
    final FrameworkAudioPlayer$MusicPlayer musicPlayer;

    public FrameworkAudioPlayer$MusicPlayer$MusicStateComparator(FrameworkAudioPlayer$MusicPlayer p) {
	   musicPlayer = p;
	}

	@Override
	public int compare(FrameworkAudioPlayer$MusicState aL, FrameworkAudioPlayer$MusicState aR) {
		// Priorities 1 and 2 give 2 - 1 = 1, so the state with priority 2 goes first.
		return aR.mPriority - aL.mPriority;
	}

}
