/* Stand-in for the Scoreloop client library (not available): work run later. */
package com.scoreloop.client.android.core.json;

public interface DeferredTask {
	void execute();
}
