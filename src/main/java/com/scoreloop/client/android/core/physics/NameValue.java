/*
 * Immutable pair of a field name and its text value, collected by addFields for toString.
 */
package com.scoreloop.client.android.core.physics;

final class NameValue
{
 final String name;
 final String value;

    NameValue(String name, String value)
  {
      this.name = name;
      this.value = value;
  }
}
