/*
 * Base for records identified by an optional string id. Subclasses extend fromJson, toJson and
 * addFields, calling the Entity versions so the id is read, written and listed alongside their own
 * fields. Equality and hashing depend only on the id and the concrete class, and toString renders
 * the collected name-value pairs.
 */
package com.scoreloop.client.android.core.physics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.scoreloop.client.android.core.json.JsonFieldReader;
import com.scoreloop.client.android.core.json.NullValuePolicy;

public abstract class Entity
{
  protected String id;

    protected Entity()
  {
    this(null);
  }

    protected Entity(String id)
  {
    this.id = id;
  }

    /**
     * fields must be a List of NameValue. A null value is stored as the text null, so toString
     * still shows the name.
     */
    protected static void addField(Object fields, String name, Object value)
  {
      ((List<NameValue>) fields).add(new NameValue(name, value != null ? value.toString() : "null"));
  }

    /**
     * The id key is left out entirely while the id is null.
     */
    public JSONObject toJson()
            throws JSONException
  {
    JSONObject json = new JSONObject();
      if (this.id != null)
          json.put("id", id);
      return json;
  }

    protected void addFields(Object fields)
  {
    addField(fields, "id", getId());
  }

    @Override
    public boolean equals(Object other)
  {
      if (this == other)
          return true;
      if (other == null)
          return false;
      // Objects of different concrete classes are never equal, even with the same id, while two
      // objects of one class with null ids are equal.
      if (getClass() != other.getClass())
          return false;
      Entity entity = (Entity)other;
      if (id == null) {
          if (entity.id != null)
              return false;
      } else if (!id.equals(entity.getId()))
          return false;
      return true;

  }

    public final String getId()
  {
    return this.id;
  }

    public void fromJson(JSONObject json)
            throws JSONException
  {
    JsonFieldReader parser = new JsonFieldReader();
      // setId rejects null, so the id is replaced only when the reader yields a value.
      if (parser.readString(json, "id", NullValuePolicy.REQUIRES_NON_NULL_VALUE))
          setId((String)parser.getValue());
  }

    @Override
    public int hashCode()
  {
      String str = this.id;
      int i = 0;
      if (str != null)
          i = this.id.hashCode();
      // Example: a null id gives 31, consistent with equals treating two null ids of one class as
      // equal.
      return 31 + i;
  }

    protected void setId(String id)
  {
      if (id == null)
          throw new IllegalArgumentException("identifier must not be null");
      this.id = id;
  }

    @Override
    public String toString()
  {
    StringBuilder builder = new StringBuilder();
    ArrayList fields = new ArrayList();
    builder.append(getClass().getSimpleName());
    builder.append(" [");
    // Example: a subclass Foo whose addFields adds only id 5 prints Foo [id=5]. Pairs after the
    // first are joined by commas without spaces.
    addFields(fields);
    boolean first = true;
      Iterator iterator = fields.iterator();
      while (true)
      {
          if (!iterator.hasNext())
          {
              builder.append("]");
              return builder.toString();
          }
          NameValue field = (NameValue)iterator.next();
          if (first)
              first = false;
          else
              builder.append(",");
          builder.append(field.name);
          builder.append("=");
          builder.append(field.value);
      }
  }
}
