/*
 * Checks two Scoreloop pieces. Activity is round-tripped through JSON, and its toString and
 * equality are checked, along with the id rule shared with Game. DeviceId returns the secure
 * android_id for one value. For a second value it creates a new id, keeps returning it and saves
 * it. When the app's own store file is deleted, the id is found again and written back there.
 */
package com.scoreloop.client.android.core.physics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreloopEntitiesTest {

	@Test
	public void anActivityGoesToAndFromJson() throws JSONException {
		Activity activity = new Activity(new JSONObject("{\"id\":\"a1\",\"message\":\"scored\",\"time_ago\":\"1h\","
				+ "\"updated_at\":\"2012-03-04T05:06:07Z\",\"target_type\":\"score\",\"user_id\":\"u\",\"game_id\":\"g\"}"));
		assertEquals("a1", activity.getId());
		JSONObject json = activity.toJson();
		assertEquals("a1", json.getString("id"));
		assertEquals("scored", json.getString("message"));
		// updated_at is written back in the same form it was read in.
		assertEquals("2012-03-04T05:06:07Z", json.getString("updated_at"));
		assertEquals("score", json.getString("target_type"));
		assertTrue(activity.toString().startsWith("Activity [id=a1,date="));
		assertTrue(activity.toString().endsWith(",message=scored,type=score]"));
		// An Activity rebuilt from its own JSON equals the first, while a Game with the same id
		// does not.
		assertEquals(activity, new Activity(json));
		assertFalse(new Game("a1").equals(activity));
		assertEquals(new Game("g").hashCode(), new Game("g").hashCode());
		try {
			// A null id is refused with IllegalArgumentException.
			new Game("g").setId(null);
			fail("an entity needs an id");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void theDeviceIdFallsBackToTheStoresAndKeepsANewOne() {
		Context context = RuntimeEnvironment.getApplication();
		DeviceId ids = new DeviceId(context);
		Settings.Secure.putString(context.getContentResolver(), "android_id", "abc123");
		assertEquals("abc123", ids.getDeviceId());

		Settings.Secure.putString(context.getContentResolver(), "android_id", "9774d56d682e549c");
		// External storage is marked mounted so the created id can also be saved outside the app's
		// files dir.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String created = ids.getDeviceId();
		assertNotNull(created);
		// Repeated calls return the id already created rather than a new one.
		assertEquals(created, ids.getDeviceId());
		assertEquals(created, ((DeviceUuid) new DeviceIdStore().load()).getValue());

		// only the card has it: it is copied back into the app's store
		assertTrue(new File(context.getFilesDir(), "scoreloop_device_id").delete());
		assertEquals(created, ids.getDeviceId());
		assertEquals(created, ((DeviceUuid) new DeviceIdStore(context).load()).getValue());
	}
}
