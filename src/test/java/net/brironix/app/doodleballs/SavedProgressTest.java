/*
 * Saves coins, an unlocked scene and the ads flag, wipes them in memory, and checks that the start
 * message restores them. It then reads SaveData straight from the internal files directory in
 * three cases: with the card removed, with the card's save deleted, and with a truncated internal
 * file. The steps must run in this order, because each later one relies on the files that
 * saveGameData wrote.
 */
package net.brironix.app.doodleballs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import GameCore.BallGameScreen;
import GameCore.MainMenuScreen;

@RunWith(RobolectricTestRunner.class)
public class SavedProgressTest {

	@Test
	public void coinsAdsAndScenesComeBackOnTheNextStart() throws IOException {
		// The card is mounted before the game starts, so the save below writes the card file
		// checked right after it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GameDriver game = new GameDriver();
		game.frames(15);
		assertEquals(0, MainMenuScreen.coins);
		assertTrue(MainMenuScreen.sceneUnlocked[1]);
		assertFalse(MainMenuScreen.sceneUnlocked[5]);

		MainMenuScreen.coins = 4321;
		MainMenuScreen.sceneUnlocked[5] = true;
		Main.adsEnabled = false;
		Main.saveGameData();
		assertTrue(new File(Environment.getExternalStorageDirectory(), "DoodleBalls/coins").isFile());

		MainMenuScreen.coins = 0;
		// A fresh nine-flag array, all false, so only the reload can set scene 5 back to true.
		MainMenuScreen.sceneUnlocked = new boolean[9];
		Main.adsEnabled = true;
		// The message is handled on the main looper, so nothing changes until the idle on the next
		// line.
		Main.sendMessage(20); // what the first frame of a start sends
		GameDriver.idle();
		assertEquals(4321, MainMenuScreen.coins);
		assertTrue(MainMenuScreen.sceneUnlocked[5]);
		assertFalse(Main.adsEnabled);

		// with the card gone, the internal copy answers
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// The arguments are the folder name, the file name and the internal directory that the
		// copy is read from.
		SaveData internal = new SaveData("DoodleBalls", "coins", game.main.getFilesDir().getAbsolutePath());
		assertTrue(internal.loadState());
		assertEquals(4321, internal.getMoney());
		assertArrayEquals(MainMenuScreen.sceneUnlocked, internal.getUnlockedFlags());
		// No game was played, so the best classic score read back stays 0.
		assertEquals(0, BallGameScreen.maxClassicScore);

		// a card that holds no save leaves the answer to the internal copy
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The delete returning true shows that the card file existed until this step.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "DoodleBalls/coins").delete());
		SaveData noCardSave = new SaveData("DoodleBalls", "coins", game.main.getFilesDir().getAbsolutePath());
		assertTrue(noCardSave.loadState());
		assertEquals(4321, noCardSave.getMoney());

		// a save cut short is no save: the load fails and takes nothing from it
		DataOutputStream cut = new DataOutputStream(new FileOutputStream(new File(game.main.getFilesDir(), "coins")));
		// The file holds only one 4-byte int, shorter than a full save.
		cut.writeInt(999);
		cut.close();
		SaveData fromCut = new SaveData("DoodleBalls", "coins", game.main.getFilesDir().getAbsolutePath());
		assertFalse(fromCut.loadState());
		assertEquals(0, fromCut.getMoney());
	}
}
