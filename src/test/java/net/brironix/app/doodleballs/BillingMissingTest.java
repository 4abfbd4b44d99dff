/*
 * When Main.licenseKey is null, starting the game leaves Main.billing null. It also shows an alert
 * asking the player to accept the EULA and restart.
 */
package net.brironix.app.doodleballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BillingMissingTest {

	@Test
	public void billingThatCannotStartIsReported() {
		// licenseKey is static and is cleared before GameDriver builds the game, so the first
		// frame starts without a key.
		Main.licenseKey = null;
		GameDriver game = new GameDriver();
		game.frames(1);
		assertNull(Main.billing);
		assertEquals("Android Market not initialised. Please accept EULA and restart.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
