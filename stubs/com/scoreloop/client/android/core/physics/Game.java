/* Stand-in for the Scoreloop client library (not available): a game. */
package com.scoreloop.client.android.core.physics;

public final class Game extends Entity {
	public Game(String id) {
		super(id);
	}
}
