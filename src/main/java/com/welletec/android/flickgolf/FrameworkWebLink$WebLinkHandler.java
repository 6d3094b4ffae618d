/*
 * Runs each queued message on this Handler's thread and passes the message's URL on to the linked
 * FrameworkWebLink's do_openURL.
 */
package com.welletec.android.flickgolf;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that opens the URLs queued by openURL.
 * 
 */
public class FrameworkWebLink$WebLinkHandler extends Handler
{

	public FrameworkWebLink webLink;
	final FrameworkWebLink owner;

	public FrameworkWebLink$WebLinkHandler(FrameworkWebLink owner, FrameworkWebLink webLink) {
		this.owner = owner;
		this.webLink = webLink;
	}

	@Override
	public void handleMessage(Message msg) {
		// The cast assumes msg.obj holds a String, which is what openURL puts into every message
		// it sends.
		String url = (String)msg.obj;
		webLink.do_openURL(url);
	};
}
