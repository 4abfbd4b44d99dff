/*
 * Checks JsonFieldReader's two styles of reading. Each readX method returns whether the field was
 * accepted and leaves the value in getValue(). getNullAllowed() is true when a null was let
 * through and false for a normal value. Each readXOrDefault method returns the value directly and
 * handles absent keys by MissingKeyPolicy. Within a test one reader is reused, so each getValue()
 * check refers to the call just before it.
 */
package com.scoreloop.client.android.core.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonFieldReaderTest {
	/**
	 * JUnit makes a new test instance for each test method, so each test starts with a fresh
	 * reader.
	 */
	private final JsonFieldReader reader = new JsonFieldReader();

	@Test
	public void presentValuesAreReadAsTheirType() throws JSONException {
		// 9000000000 is beyond int range, so "l" can only pass as a long.
		JSONObject json = new JSONObject("{\"s\":\"hi\",\"i\":7,\"d\":1.5,\"l\":9000000000,"
				+ "\"o\":{\"a\":1},\"a\":[1,2],\"t\":\"2012-03-04T05:06:07Z\",\"f\":\"2012-03-04 05:06:07\",\"x\":\"soon\"}");
		assertEquals("hi", reader.readStringOrDefault(json, "s", MissingKeyPolicy.THROWS_WHEN_NO_KEY, NullValuePolicy.REQUIRES_NON_NULL_VALUE));
		assertEquals(Integer.valueOf(7), reader.readIntOrDefault(json, "i", MissingKeyPolicy.THROWS_WHEN_NO_KEY, NullValuePolicy.REQUIRES_NON_NULL_VALUE));
		assertTrue(reader.readDouble(json, "d", NullValuePolicy.REQUIRES_NON_NULL_VALUE));
		assertEquals(1.5, (Double) reader.getValue(), 0);
		assertEquals(Long.valueOf(9000000000L), reader.readLongOrDefault(json, "l", MissingKeyPolicy.THROWS_WHEN_NO_KEY, NullValuePolicy.REQUIRES_NON_NULL_VALUE));
		assertEquals(1, reader.readJsonObjectOrDefault(json, "o", MissingKeyPolicy.THROWS_WHEN_NO_KEY, NullValuePolicy.REQUIRES_NON_NULL_VALUE).getInt("a"));
		assertTrue(reader.readJsonArray(json, "a", NullValuePolicy.REQUIRES_NON_NULL_VALUE));
		assertTrue(reader.readDate(json, "t", NullValuePolicy.REQUIRES_NON_NULL_VALUE));
		Date primary = (Date) reader.getValue();
		// The ISO form with T and Z and the space-separated form must parse to equal Dates.
		assertTrue(reader.readDate(json, "f", NullValuePolicy.REQUIRES_NON_NULL_VALUE));
		assertEquals(primary, reader.getValue());
		// A non-null value read under the strict policy leaves the flag false.
		assertFalse(reader.getNullAllowed());
		try {
			reader.readDate(json, "x", NullValuePolicy.REQUIRES_NON_NULL_VALUE);
			fail("a date that matches no format is rejected");
		} catch (JSONException expected) {
		}
	}

	@Test
	public void nullValuesFollowTheNullPolicy() throws JSONException {
		JSONObject json = new JSONObject("{\"n\":null,\"e\":\"\"}");
		// Under the strict policy a JSON null makes the read return false instead of throwing.
		assertFalse(reader.readInt(json, "n", NullValuePolicy.REQUIRES_NON_NULL_VALUE));
		assertTrue(reader.readInt(json, "n", NullValuePolicy.ALLOWS_NULL_VALUE));
		assertNull(reader.getValue());
		assertTrue(reader.getNullAllowed());
		// Coercion turns a null into 0 here, and below into a Date for a date read.
		assertTrue(reader.readInt(json, "n", NullValuePolicy.ALLOWS_AND_COERCES_NULL_VALUE));
		assertEquals(0, reader.getValue());
		assertTrue(reader.readString(json, "e", NullValuePolicy.ALLOWS_AND_COERCES_NULL_VALUE));
		assertEquals("", reader.getValue());
		// An empty string is refused under the strict policy, though coercion accepted it above.
		assertFalse(reader.readString(json, "e", NullValuePolicy.REQUIRES_NON_NULL_VALUE));
		assertTrue(reader.readDate(json, "n", NullValuePolicy.ALLOWS_AND_COERCES_NULL_VALUE));
		assertTrue(reader.getValue() instanceof Date);
	}

	@Test
	public void missingKeysFollowTheMissingKeyPolicy() throws JSONException {
		JSONObject json = new JSONObject();
		// USE_NULL_WHEN_NO_KEY returns null. COERCE_NULL_WHEN_NO_KEY returns the type's empty
		// value: "", 0, 0L or an empty JSONObject.
		assertNull(reader.readStringOrDefault(json, "k", MissingKeyPolicy.USE_NULL_WHEN_NO_KEY, NullValuePolicy.ALLOWS_NULL_VALUE));
		assertEquals("", reader.readStringOrDefault(json, "k", MissingKeyPolicy.COERCE_NULL_WHEN_NO_KEY, NullValuePolicy.ALLOWS_NULL_VALUE));
		assertEquals(Integer.valueOf(0), reader.readIntOrDefault(json, "k", MissingKeyPolicy.COERCE_NULL_WHEN_NO_KEY, NullValuePolicy.ALLOWS_NULL_VALUE));
		assertEquals(Long.valueOf(0), reader.readLongOrDefault(json, "k", MissingKeyPolicy.COERCE_NULL_WHEN_NO_KEY, NullValuePolicy.ALLOWS_NULL_VALUE));
		assertEquals(0, reader.readJsonObjectOrDefault(json, "k", MissingKeyPolicy.COERCE_NULL_WHEN_NO_KEY, NullValuePolicy.ALLOWS_NULL_VALUE).length());
		// After only missing-key reads the flag is null, neither true nor false.
		assertNull(reader.getNullAllowed());
		try {
			// THROWS_WHEN_NO_KEY raises JSONException even though the null policy allows nulls.
			reader.readIntOrDefault(json, "k", MissingKeyPolicy.THROWS_WHEN_NO_KEY, NullValuePolicy.ALLOWS_NULL_VALUE);
			fail("a required key is missing");
		} catch (JSONException expected) {
		}
	}
}
