/*
 * Callback with one method, called when a low-battery broadcast arrives.
 */
package com.welletec.android.library;

public interface BatteryLowListener {

	void onBatteryLow();
	
}
