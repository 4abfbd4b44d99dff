/*
 * Describes a GET for a user's context within one game, addressed by the contextGame id and the
 * user id.
 */
package com.scoreloop.client.android.core.highscore;

import com.scoreloop.client.android.core.server.RequestMethod;

class GameUserContextRequest extends UserRequest {
    public static Object TYPE = GameUserContextRequest.class;

    protected com.scoreloop.client.android.core.physics.Game contextGame;

    protected GameUserContextRequest() {
        super(null, null, null);
    }

    @Override
    public final RequestMethod getMethod() {
        return RequestMethod.GET;
    }

    @Override
    public final String getPath() {
        // Both contextGame and user must be non-null here. Example: game g1 and user u1 give
        // /service/games/g1/users/u1/context.
        return String.format("/service/games/%s/users/%s/context", contextGame.getId(), user.getId());
    }
}
