/*
 * Play opens scene selection state 2 with nine tiles at index 0, and each slide moves on one tile.
 * Scene 1 offers the classic button, while locked scene 2 offers coins. With enough coins, buying
 * spends its price, removes the lock, and saves the money in both DataStore and Main.saveData. The
 * chosen tile is still selected after going back and opening selection again.
 */
package GameCore;

import static net.brironix.app.doodleballs.GameDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import anim.ScenePrices;
import app.store.DataStore;
import brariRen.androidAPI.GameSystem;
import brariRen.game.ScreenManager;
import net.brironix.app.doodleballs.GameDriver;
import net.brironix.app.doodleballs.Main;
import sprite.SpriteNode;

@RunWith(RobolectricTestRunner.class)
public class SceneSelectionTest {

	private static SpriteNode widget(String name) {
		return GameSystem.getInstance().getWidget(name);
	}

	@Test
	public void tilesSlideAndALockedSceneIsBoughtWithCoins() {
		GameDriver game = new GameDriver();
		game.frames(15);
		game.tap("playBotton");
		MainMenuScreen menu = (MainMenuScreen) ScreenManager.findScreen("GameMenu");
		assertEquals(2, (int) field(menu, "state"));
		SpriteNode tiles = widget("sceneArray");
		assertEquals(0, tiles.currentIndex);
		for (int i = 0; i < 9; i++) {
			assertTrue(tiles.getChild("scene" + i) != null);
		}

		// Each slide(300, 150) advances currentIndex by one.
		game.slide(300, 150);
		assertEquals(1, tiles.currentIndex);
		assertTrue(widget("classicBotton").visible);

		game.slide(300, 150);
		assertEquals(2, tiles.currentIndex);
		assertFalse(widget("classicBotton").visible);
		assertTrue(widget("getcoins").visible);
		assertTrue(tiles.getChild("scene2").getChild("locksimg").hasImage);

		// Price 3000 plus 500 spare, so buying must leave exactly 500.
		MainMenuScreen.coins = ScenePrices.prices[2] + 500;
		// A frame lets the menu see the new coin count and show the buy button.
		game.frames(1);
		assertTrue(widget("buybotton").visible);
		game.tap("buybotton");
		assertEquals(500, MainMenuScreen.coins);
		assertTrue(MainMenuScreen.sceneUnlocked[2]);
		// The lockback child is gone once the scene is bought.
		assertEquals(null, tiles.getChild("scene2").getChild("lockback"));
		assertTrue(widget("classicBotton").visible);
		assertEquals(500, DataStore.getInstance().get("Money"));
		assertEquals(500, Main.saveData.getMoney());

		game.tap("backBotton");
		assertEquals(1, (int) field(menu, "state"));
		game.tap("playBotton");
		// The tile bought last is still the selected one.
		assertEquals(2, widget("sceneArray").currentIndex);
	}
}
