package com.welletec.android.library;

import com.welletec.android.library.audiostub.PlaybackCallback;

/**
 * Moves a MusicQueuePlayer on when its current track ends, as prepare() set it up: the prepared
 * track becomes current and plays, the one after it is prepared, and the last one loops.
 */
class QueueCompletionListener implements PlaybackCallback {

	final MusicQueuePlayer player;

	QueueCompletionListener(MusicQueuePlayer player) {
		this.player = player;
	}

	@Override
	public void onComplete(int id) {
		synchronized (player) {
			// Only the current track moves the queue on; a handle from a released queue is not it.
			if (id == player.currentHandle) {
				player.audioInterface.release(id);
				player.advanceHandle();
				if (player.hasNextTrack()) {
					player.prepareNextTrack();
					player.audioInterface.setLooping(player.currentHandle, false);
				}
			}
		}
	}
}
