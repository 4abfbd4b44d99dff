/*
 * Back during a classic game opens pause state 7, and resume freezes the menu again. A second
 * back, then give up and yes, ends in game-over state 5.
 */
package GameCore;

import static net.brironix.app.doodleballs.GameDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brariRen.androidAPI.GameSystem;
import brariRen.game.ScreenManager;
import net.brironix.app.doodleballs.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {

	@Test
	public void backPausesAndGivingUpEndsTheGame() {
		GameDriver game = new GameDriver();
		game.play("classicBotton");
		MainMenuScreen menu = (MainMenuScreen) ScreenManager.findScreen("GameMenu");

		// A frame runs after back before the state is read.
		game.back();
		game.frames(1);
		assertEquals(7, (int) field(menu, "state"));
		assertNotNull(GameSystem.getInstance().getWidget("resumeBotton"));
		game.tap("resumeBotton");
		// The resumed menu is frozen again, so ScreenManager stops updating it.
		assertTrue(ScreenManager.findScreen("GameMenu").frozen);

		game.back();
		game.frames(1);
		game.tap("giveupBotton");
		// Giving up first shows the quit dialog; only yes ends the game.
		assertTrue(menu.quitDialogShown);
		game.tap("yesbotton");
		assertEquals(5, (int) field(menu, "state"));
	}
}
