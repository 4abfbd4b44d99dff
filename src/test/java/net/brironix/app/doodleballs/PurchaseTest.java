/*
 * Runs the game through GameDriver to the scene menu and asks for coins twice against the billing
 * stub. The unpaid first request must end in the timeout alert with no coins and ads still on.
 * After the test flips the stub to paid, the second request must grant 10000 coins, turn ads off,
 * drop scene 2's lock image, and write all of it to the store and the save. waitForCheck polls
 * from the test thread and idles the main looper, because the check's messages only take effect
 * there.
 */
package net.brironix.app.doodleballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.android.vending.billing.Myandroidmarketbilling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import GameCore.MainMenuScreen;
import app.store.DataStore;
import brariRen.androidAPI.GameSystem;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	/** Waits for the purchase check thread to end, letting the main thread handle its messages. */
	private static void waitForCheck() throws InterruptedException {
		// The loop runs at most 400 passes of 25 ms, about 10 seconds, so a check that never
		// clears Main.loading stops the wait instead of hanging the test; the assertions that
		// follow then fail.
		for (int i = 0; i < 400 && Main.loading; i++) {
			Thread.sleep(25);
			GameDriver.idle();
		}
		// After loading goes false, the extra pause and idle let messages posted at that moment
		// reach the main thread before anything is asserted.
		Thread.sleep(50);
		GameDriver.idle();
	}

	private static void getCoins(GameDriver game) {
		game.tap("getcoins");
		// The stub's show sets requested, so this proves the tap reached the market request and
		// raised the loading flag.
		assertTrue(Main.billing.isRequested());
		assertTrue(Main.loading);
	}

	@Test
	public void anUnpaidRequestTimesOutAndOnlyAPaidOneGivesCoins() throws InterruptedException {
		GameDriver game = new GameDriver();
		game.frames(15);
		game.tap("playBotton");
		for (int i = 0; i < 2; i++) { // slide to scene 2, locked and dearer than the coins held
			game.slide(300, 150);
		}
		// 150 ticks of 30 ms is 4.5 seconds, inside the roughly 10 second cap of waitForCheck, so
		// the timeout fires before the wait gives up.
		game.main.maxProgress = 150; // ticks of 30 ms before the wait gives up
		getCoins(game);
		GameDriver.idle();
		waitForCheck();
		assertEquals("buy waiting...", shadowOf(Main.progressDialog).getMessage());
		AlertDialog timeout = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("服务器超时", shadowOf(timeout).getMessage());
		assertEquals(0, MainMenuScreen.coins);
		assertTrue(Main.adsEnabled);

		getCoins(game);
		// This is set after the request so the next finishPurchase sees true; the stub copies it
		// into finished and clears it again.
		Myandroidmarketbilling.ready = true; // the market answers paid
		waitForCheck();
		assertTrue(Main.billing.isFinished());
		assertEquals(10000, MainMenuScreen.coins);
		assertFalse(Main.adsEnabled);
		assertFalse(AdManager.isAdShown());
		assertFalse(GameSystem.getInstance().getWidget("sceneArray").getChild("scene2").getChild("locksimg").hasImage);
		assertEquals(10000, DataStore.getInstance().get("Money"));
		assertEquals(1, DataStore.getInstance().get("paycount"));
		// Reloading from storage checks that the purchase was written out, not only held in
		// memory.
		Main.saveData.loadState();
		assertEquals(10000, Main.saveData.getMoney());
		assertFalse(Main.saveData.getByAds());
	}
}
