/*
 * Any button of the dialog, whatever which is, only dismisses it.
 */
package com.welletec.android.library;

import android.content.DialogInterface;

class AudioResourceButtonListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
