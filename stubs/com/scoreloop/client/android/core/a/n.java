/* Stand-in for the Scoreloop client library (not available): a rejected user name. */
package com.scoreloop.client.android.core.a;

public final class n extends Exception {
	public static final int INVALID = 1;
	public static final int TOO_SHORT = 2;
	public static final int TAKEN = 4;

	private final int details;

	n(int details) {
		super("user name rejected: " + details);
		this.details = details;
	}

	/** Whether the rejection carries the given detail (1 invalid, 2 too short, 4 taken). */
	public final boolean b(int detail) {
		return (details & detail) != 0;
	}
}
