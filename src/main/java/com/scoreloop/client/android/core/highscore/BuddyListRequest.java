/*
 * Describes a request for a user's buddy list that sends no body. Its path depends only on the
 * user id, whether or not a game is set.
 */
package com.scoreloop.client.android.core.highscore;

import org.json.JSONObject;

class BuddyListRequest extends UserRequest {
    public static Object TYPE = BuddyListRequest.class;

    protected BuddyListRequest() {
        super(null, null, null);
    }

    @Override
    public final JSONObject getBody() {
        return null;
    }

    @Override
    public final String getPath() {
        // A null game, or a game with a null id, still reaches a valid path, because only
        // user.getId() is used.
        String gameId = null;
        if (game != null) {
            gameId = game.getId();
        }
        // Both branches build the same path.
        if (gameId != null) {
            // Example: user id u1 gives /service/users/u1/buddies.
            return String.format("/service/users/%s/buddies", user.getId());
        }
        return String.format("/service/users/%s/buddies", user.getId());
    }
}
