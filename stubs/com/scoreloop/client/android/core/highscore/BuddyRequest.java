/* Stand-in for the Scoreloop client library (not available): a request about a user's buddy. */
package com.scoreloop.client.android.core.highscore;

import com.scoreloop.client.android.core.physics.Entity;

abstract class BuddyRequest extends UserRequest {
	protected Entity buddy;

	protected BuddyRequest() {
		super(null, null, null);
	}
}
