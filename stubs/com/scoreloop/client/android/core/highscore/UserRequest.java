/* Stand-in for the Scoreloop client library (not available): a request about one user. */
package com.scoreloop.client.android.core.highscore;

import org.json.JSONObject;

import com.scoreloop.client.android.core.physics.Entity;
import com.scoreloop.client.android.core.physics.Game;
import com.scoreloop.client.android.core.server.RequestMethod;

abstract class UserRequest {
	protected Game game;
	protected Entity user;
	private final JSONObject body;

	protected UserRequest(Game game, Entity user, JSONObject body) {
		this.game = game;
		this.user = user;
		this.body = body;
	}

	public JSONObject getBody() {
		return body;
	}

	public RequestMethod getMethod() {
		return RequestMethod.GET;
	}

	public abstract String getPath();
}
