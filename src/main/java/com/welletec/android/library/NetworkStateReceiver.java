package com.welletec.android.library;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welletec.android.framework.FatAppProcess;

/**
 * Pushes connectivity to Gateway as a connected flag and a low-bandwidth flag on each connectivity
 * broadcast.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

	final ConnectivityManager connectivityManager;
	final Runnable updateTask;

	NetworkStateReceiver(Activity activity) {
		this.connectivityManager = (ConnectivityManager)activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
		updateTask = new NetworkUpdateTask(this);
	}

	/**
	 * Without a ConnectivityManager nothing is reported. Without an active network the status is
	 * offline and not low bandwidth.
	 */
	final void updateOnlineStatus() {
		if (connectivityManager != null) {
			NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
			if (ni != null) {
				boolean connected = ni.isConnected();
				boolean fast;
				// Only Wi-Fi and Ethernet count as fast. Mobile and any other type report low
				// bandwidth even when connected.
				switch (ni.getType()) {
				case ConnectivityManager.TYPE_WIFI:
				case ConnectivityManager.TYPE_ETHERNET:
					fast = true;
					break;
					default:
						fast = false;
				}
				Gateway.inputOnlineStatus(connected, !fast);
			}
			else {
				Gateway.inputOnlineStatus(false, false);
			}

		}
	}

	/**
	 * Reports the current status right after registering instead of waiting for the first
	 * broadcast.
	 */
	public void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		FatAppProcess.getInstance().getContext().registerReceiver(this, filter);
		updateOnlineStatus();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		updateOnlineStatus();
	}

}
