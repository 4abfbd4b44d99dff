/* Stand-in for the Scoreloop client library (not available): a user. */
package com.scoreloop.client.android.core.b;

public final class x {
	private String login;
	private String draft;

	private x(String login) {
		this.login = login;
		this.draft = login;
	}

	/** Adds a user to the stored ones. */
	public static synchronized x register(String login) {
		x user = new x(login);
		e.users.add(user);
		return user;
	}

	public final String f() {
		return login;
	}

	/** The name as typed, until a submit accepts or drops it. */
	public final String h() {
		return draft;
	}

	public final void d(String login) {
		this.draft = login;
	}

	/** The submitted name was accepted. */
	public final void accept() {
		login = draft;
	}
}
