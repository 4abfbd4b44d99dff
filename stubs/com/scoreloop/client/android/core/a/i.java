/*
 * Stand-in for the Scoreloop client library (not available): base of the request controllers.
 * Requests are answered in this process from what was stored (see b.e); the observer is called
 * back on the main thread, as the real client does.
 */
package com.scoreloop.client.android.core.a;

import android.os.Handler;
import android.os.Looper;

public abstract class i {
	private static Handler mainThread;
	private final o observer;

	protected i(o observer) {
		this.observer = observer;
	}

	private static void post(Runnable r) {
		if (mainThread == null) {
			mainThread = new Handler(Looper.getMainLooper());
		}
		mainThread.post(r);
	}

	final void done() {
		post(new Runnable() {
			public void run() {
				observer.a(i.this);
			}
		});
	}

	final void failed(final Exception e) {
		post(new Runnable() {
			public void run() {
				observer.a(i.this, e);
			}
		});
	}
}
