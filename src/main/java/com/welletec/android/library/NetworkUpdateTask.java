package com.welletec.android.library;

/**
 * Runnable form of owner.updateOnlineStatus.
 */
class NetworkUpdateTask implements Runnable {

	final NetworkStateReceiver owner;

	NetworkUpdateTask(NetworkStateReceiver owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Each run calls it again, so one task object can be run any number of times.
		owner.updateOnlineStatus();
	}
}
