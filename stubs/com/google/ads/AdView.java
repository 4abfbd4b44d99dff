/*
 * Stand-in for the AdMob SDK (not available): a banner view that shows a plain placeholder and
 * fetches nothing.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

public final class AdView extends TextView {
	private b_2 listener;
	private boolean destroyed;

	public AdView(Activity activity, f size, String publisherId) {
		super(activity);
		setText("AD");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
		setMinimumHeight(size.height);
	}

	public final void a(b_2 listener) {
		this.listener = listener;
	}

	/** Loads the request: the placeholder is the ad, so it is received at once. */
	public final void a(c_2 request) {
		if (!destroyed && listener != null) {
			listener.a();
		}
	}

	public final void a() {
		destroyed = true;
	}

	public final boolean isDestroyed() {
		return destroyed;
	}
}
