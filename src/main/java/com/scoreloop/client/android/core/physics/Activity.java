/*
 * Holds one activity entry read from a JSON object: message, relative time text, update date,
 * target type, and the user and game ids. The constructor fills it through fromJson, which first
 * lets Entity read the id. toJson and addFields write back a narrower set, so the time text, user
 * id and game id are read but never written out.
 */
package com.scoreloop.client.android.core.physics;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.scoreloop.client.android.core.util.Formats;
import com.scoreloop.client.android.core.json.JsonFieldReader;
import com.scoreloop.client.android.core.json.MissingKeyPolicy;
import com.scoreloop.client.android.core.json.NullValuePolicy;

public final class Activity extends Entity {
    private Date date;
    private final ActivityTarget placeholder = null;
    private String message;
    private String targetType;
    private String gameId;
    private String userId;
    private String timeAgo;
    public static String ACTIVITY_TYPE = "activity";

    @Override
    protected final void addFields(Object fields)
  {
    // Entity adds the id first, then the date, message and target type follow for toString, with
    // the target type listed under the name type.
    super.addFields(fields);
    addField(fields, "date", this.date);
    addField(fields, "message", this.message);
    addField(fields, "type", this.targetType);
  }

    @Override
    public final void fromJson(JSONObject json)
            throws JSONException
  {
    super.fromJson(json);
    JsonFieldReader parser = new JsonFieldReader();
      // Each of these keys is assigned only when the reader reports a value, so an absent key
      // leaves the field as it was.
      if (parser.readString(json, "message", NullValuePolicy.REQUIRES_NON_NULL_VALUE))
          this.message = (String)parser.getValue();
      if (parser.readString(json, "time_ago", NullValuePolicy.REQUIRES_NON_NULL_VALUE))
          this.timeAgo = (String)parser.getValue();
      if (parser.readDate(json, "updated_at", NullValuePolicy.REQUIRES_NON_NULL_VALUE))
          this.date = ((Date)parser.getValue());
      // Unlike the other fields, targetType is assigned on every call, whatever the reader
      // returns.
      this.targetType = parser.readStringOrDefault(json, "target_type", MissingKeyPolicy.USE_NULL_WHEN_NO_KEY, NullValuePolicy.ALLOWS_NULL_VALUE);
      if (parser.readString(json, "user_id", NullValuePolicy.REQUIRES_NON_NULL_VALUE))
          this.userId = ((String)parser.getValue());
      if (parser.readString(json, "game_id", NullValuePolicy.REQUIRES_NON_NULL_VALUE))
          this.gameId = ((String)parser.getValue());
  }

    public Activity(JSONObject json)
            throws JSONException
  {
    fromJson(json);
  }

    @Override
    public final JSONObject toJson()
            throws JSONException
  {
    JSONObject json = super.toJson();
    json.put("message", this.message);
    // The date goes out under updated_at, the same key fromJson reads it from, using the shared
    // date format.
    json.put("updated_at", Formats.DATE_FORMAT.format(this.date));
    json.put("target_type", this.targetType);
    return json;
  }
}
