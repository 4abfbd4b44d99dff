/* Stand-in for the Scoreloop client library (not available): the date format it writes. */
package com.scoreloop.client.android.core.util;

import java.text.DateFormat;

import com.scoreloop.client.android.core.json.DateFormats;

public final class Formats {
	public static final DateFormat DATE_FORMAT = DateFormats.PRIMARY;
}
