// Stand-in for AdMob's AdView: a blank android.view.View, so it can be laid out; no banner is loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}
}
