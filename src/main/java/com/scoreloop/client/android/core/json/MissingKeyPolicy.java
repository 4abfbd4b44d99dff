/*
 * Decides what OrDefault reads return when no value is present: null, the type default, or an
 * exception.
 */
package com.scoreloop.client.android.core.json;

public enum MissingKeyPolicy {
    COERCE_NULL_WHEN_NO_KEY,
    THROWS_WHEN_NO_KEY,
    USE_NULL_WHEN_NO_KEY,
    }
