/* Stand-in for the Google Analytics SDK (not available): a tracker that sends nothing. */
package com.google.android.apps.analytics;

import android.content.Context;

public final class h {
	private static h instance;
	private boolean running;

	public static h a() {
		if (instance == null) {
			instance = new h();
		}
		return instance;
	}

	/** Starts tracking for the account. */
	public final void a(String account, Context context) {
		running = true;
	}

	/** Tracks a page view. */
	public final void a(String page) {
	}

	/** Dispatches what was tracked. */
	public final void b() {
	}

	/** Stops tracking. */
	public final void d() {
		running = false;
	}

	public final boolean isRunning() {
		return running;
	}
}
