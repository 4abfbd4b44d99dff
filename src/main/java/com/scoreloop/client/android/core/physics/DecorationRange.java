/*
 * Holds one decoration band read from JSON: a decoration string with an integer threshold and
 * value. All three are read once in the constructor and are fixed afterwards.
 */
package com.scoreloop.client.android.core.physics;

import org.json.JSONException;
import org.json.JSONObject;

import com.scoreloop.client.android.core.json.JsonFieldReader;
import com.scoreloop.client.android.core.json.MissingKeyPolicy;
import com.scoreloop.client.android.core.json.NullValuePolicy;

final class DecorationRange {
    private final String decoration;
    private final int threshold;
    private final int value;

    public DecorationRange(JSONObject json)
            throws JSONException
  {
    JsonFieldReader parser = new JsonFieldReader();
    // All three fields are read with the same missing-key and null-value policies, so an absent
    // entry is handled the same way for each.
    this.decoration = parser.readStringOrDefault(json, "decoration", MissingKeyPolicy.USE_NULL_WHEN_NO_KEY, NullValuePolicy.ALLOWS_NULL_VALUE);
    // How a missing int is stored depends on JsonFieldReader.readIntOrDefault and is not checked here.
    this.threshold = parser.readIntOrDefault(json, "threshold", MissingKeyPolicy.USE_NULL_WHEN_NO_KEY, NullValuePolicy.ALLOWS_NULL_VALUE);
    this.value = parser.readIntOrDefault(json, "value", MissingKeyPolicy.USE_NULL_WHEN_NO_KEY, NullValuePolicy.ALLOWS_NULL_VALUE);
  }
}
