package com.welletec.android.library;

import com.welletec.android.library.audiostub.PlaybackCallback;

class PlaybackReleaseListener implements PlaybackCallback {

	final MusicPlayer player;
	int listenerNumber;

	PlaybackReleaseListener(MusicPlayer player) {
		this.player = player;
		// Each listener takes the next number from player.listenerCount.
		listenerNumber = ++player.listenerCount;
	}

	@Override
	public void onComplete(int id) {
		// Only the newest listener releases, and only for the current handle. For example, after
		// two listeners listenerCount is 2, so the first one, holding 1, is ignored. The track is
		// then stopped, as stop() leaves it, so play() starts it again from the beginning.
		if (listenerNumber == player.listenerCount) {
			if (id == player.playerHandle) {
				player.playerHandle = 0;
				player.state.playState = 0;
				player.state.position = 0;
				player.audioInterface.release(id);
			}
		}
	}
}
