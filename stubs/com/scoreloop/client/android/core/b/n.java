/* Stand-in for the Scoreloop client library (not available): a score. */
package com.scoreloop.client.android.core.b;

public final class n {
	final Double result;
	Integer mode = Integer.valueOf(0);
	Integer rank;
	x user;
	long time;

	public n(Double result) {
		this.result = result;
	}

	public final void a(Integer mode) {
		this.mode = mode;
	}

	/** Rank in the list it was loaded with. */
	public final Integer f() {
		return rank;
	}

	public final Double g() {
		return result;
	}

	public final x h() {
		return user;
	}
}
