/* Stand-in for the Scoreloop client library (not available): the session and its user. */
package com.scoreloop.client.android.core.b;

public final class r {
	private static r current;
	private final x user;

	private r(x user) {
		this.user = user;
	}

	public static synchronized r a() {
		if (current == null) {
			current = new r(x.register("player" + (e.users.size() + 1)));
		}
		return current;
	}

	public final x f() {
		return user;
	}
}
