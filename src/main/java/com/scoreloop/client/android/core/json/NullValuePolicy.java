/*
 * Decides how a JSON null is kept: as no value, as null, or replaced by the type default.
 */
package com.scoreloop.client.android.core.json;

public enum NullValuePolicy {
    ALLOWS_AND_COERCES_NULL_VALUE,
    ALLOWS_NULL_VALUE,
    REQUIRES_NON_NULL_VALUE
}
