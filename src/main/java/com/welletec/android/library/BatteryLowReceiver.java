/*
 * Forwards the system low-battery broadcast to a BatteryLowListener, registering and unregistering
 * itself on the context given at construction.
 */
package com.welletec.android.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BatteryLowReceiver extends BroadcastReceiver {

	final Context context;
	final BatteryLowListener listener;
	
	public BatteryLowReceiver(Context context, BatteryLowListener listener) {
		this.context = context;
		this.listener = listener;
	}
	
	public void registerReceiver() {
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction(Intent.ACTION_BATTERY_LOW);
		context.registerReceiver(this, intentfilter);
	}

	public void unregisterReceiver() {
		// Must follow registerReceiver, since Android throws for a receiver that is not
		// registered.
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context1, Intent intent) {
		// Every delivery calls the listener; the broadcast's context and intent are ignored.
		listener.onBatteryLow();
	}
}
