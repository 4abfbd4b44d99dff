/* Stand-in for the Scoreloop client library (not available): the time range a list covers. */
package com.scoreloop.client.android.core.b;

public final class q {
	private static final long DAY = 24L * 60 * 60 * 1000;
	private static final q ALL = new q(Long.MAX_VALUE);
	private static final q TODAY = new q(DAY);
	private static final q WEEK = new q(7 * DAY);

	private final long span;

	private q(long span) {
		this.span = span;
	}

	/** All time. */
	public static q d() {
		return ALL;
	}

	/** The last 24 hours. */
	public static q g() {
		return TODAY;
	}

	/** The last 7 days. */
	public static q f() {
		return WEEK;
	}

	final boolean holds(long time, long now) {
		return now - time <= span;
	}
}
