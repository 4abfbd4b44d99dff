/*
 * Starts the game and runs 15 frames. It then checks that the menu screen and the game screen are
 * both registered, that the menu is visible and done loading, and that the four main-menu buttons
 * exist as widgets. It prints a summary line as well.
 */
package net.brironix.app.doodleballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import GameCore.MainMenuScreen;
import brariRen.androidAPI.GameSystem;
import brariRen.game.ScreenManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startReachesTheMainMenu() {
		GameDriver game = new GameDriver();
		// These are the same 15 frames the other tests run before they touch the menu.
		game.frames(15);

		MainMenuScreen menu = (MainMenuScreen) ScreenManager.findScreen("GameMenu");
		assertNotNull(ScreenManager.findScreen("GameScreen"));
		assertTrue(menu.visible);
		assertEquals(false, menu.loading);
		for (String button : new String[] { "playBotton", "optionsBotton", "highscoreBotton", "helpbotton" }) {
			assertNotNull(button, GameSystem.getInstance().getWidget(button));
		}
		// This output is only for reading in the test log and asserts nothing.
		System.out.println("reached: main menu, visible=" + menu.visible + ", loading=" + menu.loading
				+ ", coins=" + MainMenuScreen.coins + ", widgets=" + GameSystem.getInstance().getWidget("playBotton").getName()
				+ " " + GameSystem.getInstance().getWidget("optionsBotton").getName()
				+ " " + GameSystem.getInstance().getWidget("highscoreBotton").getName()
				+ " " + GameSystem.getInstance().getWidget("helpbotton").getName());
	}
}
