/* Stand-in for the Scoreloop client library (not available): a generated device id. */
package com.scoreloop.client.android.core.physics;

import java.util.UUID;

final class DeviceUuid {
	private final String value;

	DeviceUuid() {
		this(UUID.randomUUID().toString());
	}

	DeviceUuid(String value) {
		this.value = value;
	}

	String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
