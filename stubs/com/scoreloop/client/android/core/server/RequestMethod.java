/* Stand-in for the Scoreloop client library (not available): HTTP methods of its requests. */
package com.scoreloop.client.android.core.server;

public enum RequestMethod {
	GET, POST, PUT, DELETE
}
