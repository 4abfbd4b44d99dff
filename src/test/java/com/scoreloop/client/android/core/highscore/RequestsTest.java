/*
 * Checks the REST path, HTTP method and body that three Scoreloop request classes build from their
 * fields. Game objects are used only for their ids.
 */
package com.scoreloop.client.android.core.highscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.scoreloop.client.android.core.physics.Game;
import com.scoreloop.client.android.core.server.RequestMethod;

public class RequestsTest {

	@Test
	public void requestsBuildTheirPathsAndMethods() {
		BuddyDeleteRequest delete = new BuddyDeleteRequest();
		delete.user = new Game("u1");
		delete.buddy = new Game("u2");
		assertEquals("/service/users/u1/buddies/u2", delete.getPath());
		assertEquals(RequestMethod.DELETE, delete.getMethod());
		// A buddy delete sends no body.
		assertNull(delete.getBody());

		BuddyListRequest list = new BuddyListRequest();
		list.user = new Game("u1");
		assertEquals("/service/users/u1/buddies", list.getPath());
		list.game = new Game("g1");
		// Setting game leaves the buddy list path unchanged.
		assertEquals("/service/users/u1/buddies", list.getPath());
		assertEquals(RequestMethod.GET, list.getMethod());

		GameUserContextRequest context = new GameUserContextRequest();
		context.user = new Game("u1");
		context.contextGame = new Game("g1");
		assertEquals("/service/games/g1/users/u1/context", context.getPath());
		assertEquals(RequestMethod.GET, context.getMethod());
	}
}
