/*
 * Describes an HTTP DELETE that removes one buddy from a user's buddy list. It sends no body, and
 * its path is built from the user id and the buddy id.
 */
package com.scoreloop.client.android.core.highscore;

import org.json.JSONObject;

import com.scoreloop.client.android.core.server.RequestMethod;

class BuddyDeleteRequest extends BuddyRequest {
    public static Object TYPE = BuddyDeleteRequest.class;

    @Override
    public final JSONObject getBody() {
        return null;
    }

    @Override
    public final RequestMethod getMethod() {
        return RequestMethod.DELETE;
    }

    @Override
    public final String getPath() {
        // Example: user id u1 and buddy id b2 give /service/users/u1/buddies/b2.
        return String.format("/service/users/%s/buddies/%s", new Object[] { user.getId(), buddy.getId() });
    }
}
