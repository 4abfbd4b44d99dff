/*
 * On the main menu, back opens the quit dialog and disables the play button. No closes the dialog
 * and enables play again, and yes sets the activity's exit request.
 */
package GameCore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brariRen.Main.ZhoushenActivity;
import brariRen.androidAPI.GameSystem;
import brariRen.game.ScreenManager;
import net.brironix.app.doodleballs.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class QuitTest {

	@Test
	public void backAsksAndNoClosesAndYesRequestsExit() {
		GameDriver game = new GameDriver();
		game.frames(15);
		MainMenuScreen menu = (MainMenuScreen) ScreenManager.findScreen("GameMenu");

		game.back();
		assertTrue(menu.quitDialogShown);
		// With play disabled, the menu under the dialog takes no start tap while the dialog is up.
		assertFalse(GameSystem.getInstance().getWidget("playBotton").enabled);
		game.tap("nobotton");
		assertFalse(menu.quitDialogShown);
		assertTrue(GameSystem.getInstance().getWidget("playBotton").enabled);

		game.back();
		game.tap("yesbotton");
		assertTrue(ZhoushenActivity.exitRequested);
	}
}
