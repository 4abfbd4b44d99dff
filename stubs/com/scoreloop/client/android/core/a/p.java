/* Stand-in for the Scoreloop client library (not available): score upload. */
package com.scoreloop.client.android.core.a;

import com.scoreloop.client.android.core.b.e;
import com.scoreloop.client.android.core.b.n;

public final class p extends i {

	public p(o observer, byte unused) {
		super(observer);
	}

	/** Submits the score for the session user; the user keeps the best score of each mode. */
	public final void a(n score) {
		e.submit(score);
		done();
	}
}
