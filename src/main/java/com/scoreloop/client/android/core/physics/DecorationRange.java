package com.scoreloop.client.android.core.physics;

import org.json.JSONException;
import org.json.JSONObject;

import com.scoreloop.client.android.core.util.JsonParser;
import com.scoreloop.client.android.core.util.MissingKeyPolicy;
import com.scoreloop.client.android.core.util.NullValuePolicy;

/**
 * Immutable decoration entry read once from JSON.
 */
final class DecorationRange {
    private final String decoration;
    private final int threshold;
    private final int value;

    public DecorationRange(JSONObject json)
            throws JSONException
  {
    JsonParser parser = new JsonParser();
    // Every key is optional. A missing string becomes null.
    this.decoration = parser.getString(json, "decoration", MissingKeyPolicy.USE_NULL_WHEN_NO_KEY, NullValuePolicy.ALLOWS_NULL_VALUE);
    // How a missing int is stored depends on JsonParser.getInt and is not checked here.
    this.threshold = parser.getInt(json, "threshold", MissingKeyPolicy.USE_NULL_WHEN_NO_KEY, NullValuePolicy.ALLOWS_NULL_VALUE);
    this.value = parser.getInt(json, "value", MissingKeyPolicy.USE_NULL_WHEN_NO_KEY, NullValuePolicy.ALLOWS_NULL_VALUE);
  }
}
