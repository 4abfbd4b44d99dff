/* Stand-in for the Scoreloop client library (not available): its logger, which logs nothing. */
package com.scoreloop.client.android.core.util;

public final class Logger {
	public static void log() {
	}
}
