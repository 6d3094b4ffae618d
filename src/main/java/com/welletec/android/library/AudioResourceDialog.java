/*
 * Shows one alert on Gateway's activity reporting a lack of audio resources. Its texts come from
 * string resources, and it has a positive button and a dismiss listener attached.
 */
package com.welletec.android.library;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.welletec.android.framework.resources.StringIds;

public class AudioResourceDialog {

	protected static AlertDialog dialog = null;

	public static void show() {
		// Once dialog is set, later calls neither rebuild nor reshow it until it is null again.
		if (dialog == null) {
			final Context context = Gateway.getActivity();
			dialog = new AlertDialog.Builder(context).create();
			dialog.setTitle(context.getText(StringIds.fatappactivity_lack_of_audio_resources_title));
			dialog.setMessage(context.getText(StringIds.fatappactivity_lack_of_audio_resources_caption));
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getText(StringIds.fatappactivity_lack_of_audio_resources_button), new AudioResourceButtonListener());
			dialog.setOnDismissListener(new AudioResourceDismissListener());
			dialog.show();
		}
	}
}
