/*
 * Opens web pages by queuing a URL on a Handler, whose handleMessage calls do_openURL to show a
 * chooser for an ACTION_VIEW intent. Construction binds native code and release unbinds it.
 */
package com.welletec.android.flickgolf;

import android.content.Intent;
import android.net.Uri;

public class FrameworkWebLink 
{
	public final FrameworkActivity mActivity;

	FrameworkWebLink$WebLinkHandler mHandler;

	public FrameworkWebLink(FrameworkActivity owner) {
		mActivity = owner;
		mHandler = new FrameworkWebLink$WebLinkHandler(this, this);
		nativeBind();
	}

	public void release() {
		nativeRelease();
	}

	public void openURL(String url) {
		// A new URL is dropped while a message with what 1 is still pending, so rapid repeated
		// calls open only one chooser.
		if (!mHandler.hasMessages(1)) {
			mHandler.sendMessage(mHandler.obtainMessage(1, url));
		}
	}
	
	public void do_openURL(String url) {
		try {
			Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse(url));	
			mActivity.startActivity(Intent.createChooser(launch, "webPage"));
		} catch (Exception e ) {
		}
	}

	/*
	 * Native functions
	 */

	public synchronized native void nativeBind();

	public synchronized native void nativeRelease();

}
