// Stand-in for the Facebook SDK's ShareDialog: no Facebook app here, so show() only logs the content it
// is given and keeps it in lastShared; nothing is shared and the registered callback never fires.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareOpenGraphContent;

public class ShareDialog {
	/** The content last given to show(), for whoever checks what would have been shared. */
	public static volatile ShareOpenGraphContent lastShared;

	private FacebookCallback<Sharer.Result> callback;

	public ShareDialog(Activity activity) {
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		this.callback = callback;
	}

	public static void show(Activity activity, ShareOpenGraphContent content) {
		lastShared = content;
		System.out.println("ShareDialog: show (nothing shared) " + content);
	}
}
