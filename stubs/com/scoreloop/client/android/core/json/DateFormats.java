/* Stand-in for the Scoreloop client library (not available): the date formats it reads. */
package com.scoreloop.client.android.core.json;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class DateFormats {
	public static final DateFormat PRIMARY = utc("yyyy-MM-dd'T'HH:mm:ss'Z'");
	public static final DateFormat FALLBACK = utc("yyyy-MM-dd HH:mm:ss");

	private static DateFormat utc(String pattern) {
		DateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}
}
