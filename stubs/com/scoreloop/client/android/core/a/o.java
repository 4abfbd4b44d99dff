/* Stand-in for the Scoreloop client library (not available): request observer. */
package com.scoreloop.client.android.core.a;

public interface o {
	/** The request finished. */
	void a(i request);

	/** The request failed. */
	void a(i request, Exception e);
}
