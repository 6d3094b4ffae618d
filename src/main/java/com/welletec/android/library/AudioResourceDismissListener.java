package com.welletec.android.library;

import android.content.DialogInterface;

class AudioResourceDismissListener implements DialogInterface.OnDismissListener {

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Clearing the dialog lets a later show() build and show it again.
		AudioResourceDialog.dialog = null;
	}
}
