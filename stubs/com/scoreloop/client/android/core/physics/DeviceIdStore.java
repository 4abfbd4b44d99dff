/*
 * Stand-in for the Scoreloop client library (not available): where a device id is kept. With a
 * context, in that package's files; without one, on the external storage.
 */
package com.scoreloop.client.android.core.physics;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

final class DeviceIdStore {
	private static final String FILE = "scoreloop_device_id";
	private final File file;

	DeviceIdStore(Context context) {
		file = new File(context.getFilesDir(), FILE);
	}

	DeviceIdStore() {
		file = new File(Environment.getExternalStorageDirectory(), "." + FILE);
	}

	void save(DeviceUuid id) {
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(id.getValue().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The stored id, or null when there is none. */
	Object load() {
		if (!file.isFile()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				byte[] data = new byte[(int) file.length()];
				int n = in.read(data);
				return n > 0 ? new DeviceUuid(new String(data, 0, n, "UTF-8")) : null;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
