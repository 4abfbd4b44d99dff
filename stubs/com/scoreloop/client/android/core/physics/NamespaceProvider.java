/* Stand-in for the Scoreloop client library (not available): names the store a value lives in. */
package com.scoreloop.client.android.core.physics;

interface NamespaceProvider {
	String getNamespace();
}
