/* Stand-in for the Scoreloop client library (not available): what an activity is about. */
package com.scoreloop.client.android.core.physics;

interface ActivityTarget {
}
