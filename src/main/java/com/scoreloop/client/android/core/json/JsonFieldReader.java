/*
 * Reads one typed field at a time from a JSONObject and keeps the outcome in instance fields that
 * getValue and getNullAllowed expose until the next read. Each read tells three cases apart: an
 * absent key resets the state, a real value is stored, and a JSON null is turned by a
 * NullValuePolicy into no value, null or a type default. The read methods return whether a value
 * counts as present, and the OrDefault variants consult a MissingKeyPolicy when it does not. Every
 * read overwrites the shared fields, so take getValue before reading the next key.
 */
package com.scoreloop.client.android.core.json;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonFieldReader {
    private boolean coerced;
    private boolean present;
    private Object value;
    private Boolean nullAllowed;

    /**
     * Runs whenever a read left no present value, which covers both an absent key and a JSON null
     * rejected by REQUIRES_NON_NULL_VALUE; THROWS_WHEN_NO_KEY falls into the final branch and
     * raises.
     */
    private static Object fallbackValue(final MissingKeyPolicy missingKeyPolicy, final Object fallback) throws JSONException {
        Object value = null;
        if (missingKeyPolicy == MissingKeyPolicy.USE_NULL_WHEN_NO_KEY) {
            value = null;
        } else if (missingKeyPolicy == MissingKeyPolicy.COERCE_NULL_WHEN_NO_KEY) {
            value = fallback;
        } else {
            throw new JSONException("invalid value");
        }
        return value;
    }

    /**
     * A real value counts as present, with nullAllowed false because the field was not null.
     */
    private void setValue(final Object value) {
        storeState(true, true, Boolean.valueOf(false), value);
    }

    /**
     * Called for a JSON null, and for an empty string in readString; input is the type default,
     * which only the coercing policy keeps, and all three branches record nullAllowed as true.
     * Example: readInt on {"n":null} leaves present false under REQUIRES_NON_NULL_VALUE, stores 0
     * under ALLOWS_AND_COERCES_NULL_VALUE and stores null under ALLOWS_NULL_VALUE.
     */
    private void setValueWithPolicy(final Object input, NullValuePolicy policy) {
        Object value = null;

        if (policy == NullValuePolicy.REQUIRES_NON_NULL_VALUE) {
            storeState(false, true, Boolean.valueOf(true), value);
        } else {
            if (policy == NullValuePolicy.ALLOWS_AND_COERCES_NULL_VALUE) {
                storeState(true, true, Boolean.valueOf(true), input);
            } else {
                // NullValuePolicy.ALLOWS_NULL_VALUE
                storeState(true, true, Boolean.valueOf(true), value);
            }
        }
    }

    private void storeState(final boolean present, final boolean coerced, final Boolean nullAllowed, final Object value) {
        this.present = present;
        this.coerced = coerced;
        this.nullAllowed = nullAllowed;
        this.value = value;
    }

    /**
     * opt yields Java null for a missing key and JSONObject.NULL for an explicit JSON null; both
     * count as no value.
     */
    private static boolean hasNonNullValue(final JSONObject json, final String key) {
        Object value = json.opt(key);
        if (value == null) {
            return false;
        }

        return !JSONObject.NULL.equals(value);
    }

    /**
     * For an absent key every field is cleared, so getValue and getNullAllowed both return null.
     */
    private void reset() {
        storeState(false, false, null, null);
    }

    /**
     * Example: {"n":null} with REQUIRES_NON_NULL_VALUE and COERCE_NULL_WHEN_NO_KEY returns 0; with
     * ALLOWS_NULL_VALUE it returns null, because present is true and the missing-key policy is
     * never consulted.
     */
    public final Integer readIntOrDefault(final JSONObject json,
            final String key,
            final MissingKeyPolicy missingKeyPolicy,
            final NullValuePolicy nullValuePolicy) throws JSONException {
        if (readInt(json, key, nullValuePolicy)) {
            return (Integer) value;
        } else {
            return (Integer) fallbackValue(missingKeyPolicy, Integer.valueOf(0));
        }
    }

    public final Object getValue() {
        return value;
    }

    /**
     * Tries the PRIMARY format and, on a parse error, the FALLBACK format before raising a
     * JSONException that names the key and the text; a coerced JSON null becomes the current time.
     */
    public final boolean readDate(final JSONObject json, final String key, final NullValuePolicy nullValuePolicy) throws JSONException {
        if (json.has(key)) {
            if (hasNonNullValue(json, key)) {
                final String data = json.getString(key);
                try {
                    setValue(DateFormats.PRIMARY.parse(data));
                } catch (final ParseException parseException) {
                    try {
                        setValue(DateFormats.FALLBACK.parse(data));
                    } catch (final ParseException parseException2) {
                        throw new JSONException(String.format("Invalid format of the %s date: '%s'", key, data));
                    }
                }
            } else {
                setValueWithPolicy(new Date(), nullValuePolicy);
            }
        } else {
            reset();
        }

        return present;
    }

    /**
     * Null after an absent key, false after a real value, and true after any JSON null whatever
     * the policy.
     */
    public final Boolean getNullAllowed() {
        return nullAllowed;
    }

    public final JSONObject readJsonObjectOrDefault(final JSONObject json,
            final String key,
            final MissingKeyPolicy missingKeyPolicy,
            final NullValuePolicy nullValuePolicy) throws JSONException {
        if (readJsonObject(json, key, nullValuePolicy)) {
            return (JSONObject) value;
        } else {
            return (JSONObject) fallbackValue(missingKeyPolicy, new JSONObject());
        }
    }

    /**
     * getDouble throws a JSONException when the stored value cannot be read as a number.
     */
    public final boolean readDouble(final JSONObject json, final String key, final NullValuePolicy nullValuePolicy) throws JSONException {
        if (json.has(key)) {
            if (hasNonNullValue(json, key)) {
                setValue(Double.valueOf(json.getDouble(key)));
            } else {
                setValueWithPolicy(Double.valueOf(0), nullValuePolicy);
            }
        } else {
            reset();
        }

        return present;
    }

    /**
     * Performs the same steps as readInt followed by the OrDefault fallback, written out inline
     * for long values.
     */
    public final Long readLongOrDefault(final JSONObject json,
            final String key,
            final MissingKeyPolicy missingKeyPolicy,
            final NullValuePolicy nullValuePolicy) throws JSONException {
        if (json.has(key)) {
            if (hasNonNullValue(json, key)) {
                setValue(Long.valueOf(json.getLong(key)));
            } else {
                setValueWithPolicy(Long.valueOf(0), nullValuePolicy);
            }
        } else {
            reset();
        }

        if (present) {
            return (Long) value;
        } else {
            return (Long) fallbackValue(missingKeyPolicy, Long.valueOf(0));
        }
    }

    public final boolean readInt(final JSONObject json, final String key, final NullValuePolicy nullValuePolicy) throws JSONException {
        if (json.has(key)) {
            if (hasNonNullValue(json, key)) {
                setValue(Integer.valueOf(json.getInt(key)));
            } else {
                setValueWithPolicy(Integer.valueOf(0), nullValuePolicy);
            }
        } else {
            reset();
        }

        return present;
    }

    /**
     * Because readString treats "" like null, an empty string under REQUIRES_NON_NULL_VALUE also
     * reaches the fallback, giving "" under COERCE_NULL_WHEN_NO_KEY or null under
     * USE_NULL_WHEN_NO_KEY.
     */
    public final String readStringOrDefault(final JSONObject json,
            final String key,
            final MissingKeyPolicy missingKeyPolicy,
            final NullValuePolicy nullValuePolicy) throws JSONException {
        if (readString(json, key, nullValuePolicy)) {
            return (String) value;
        } else {
            return (String) fallbackValue(missingKeyPolicy, "");
        }
    }

    /**
     * A coerced JSON null becomes a new empty array on each call.
     */
    public final boolean readJsonArray(final JSONObject json, final String key, final NullValuePolicy nullValuePolicy)
            throws JSONException {
        if (json.has(key)) {
            if (hasNonNullValue(json, key)) {
                setValue(json.getJSONArray(key));
            } else {
                setValueWithPolicy(new JSONArray(), nullValuePolicy);
            }
        } else {
            reset();
        }

        return present;
    }

    public final boolean readJsonObject(final JSONObject json, final String key, final NullValuePolicy nullValuePolicy)
            throws JSONException {
        if (json.has(key)) {
            if (hasNonNullValue(json, key)) {
                setValue(json.getJSONObject(key));
            } else {
                setValueWithPolicy(new JSONObject(), nullValuePolicy);
            }
        } else {
            reset();
        }

        return present;
    }

    /**
     * Under ALLOWS_NULL_VALUE an empty string is stored as null, while coercion keeps it as "".
     */
    public final boolean readString(final JSONObject json, final String key, final NullValuePolicy nullValuePolicy) throws JSONException {
        if (json.has(key)) {
            if (hasNonNullValue(json, key)) {
                final String data = json.getString(key);

                // an empty string is handled like a null value
                if ("".equals(data)) {
                    setValueWithPolicy("", nullValuePolicy);
                } else {
                    setValue(data);
                }
            } else {
                setValueWithPolicy("", nullValuePolicy);
            }
        } else {
            reset();
        }

        return present;
    }
}
