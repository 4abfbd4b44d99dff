/*
 * Opening the high score view freezes and hides the main menu. Both its back button and the back
 * key must finish the activity, and the menu must get its updates and drawing back.
 */
package MenuTest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brariRen.game.ScreenManager;
import brariRen.screen.BaseScreen;

@RunWith(RobolectricTestRunner.class)
public class HighscoreBackTest {

	@Test
	public void backButtonAndBackKeyReturnToTheMainMenu() {
		HighscoreView scores = new HighscoreView();
		BaseScreen menu = ScreenManager.findScreen("GameMenu");
		assertTrue(menu.frozen);
		assertFalse(menu.visible);
		scores.frame();
		scores.tap("backBotton");
		assertTrue(scores.activity.isFinishing());
		assertFalse(menu.frozen);
		assertTrue(menu.visible);

		// A second view on the same game freezes the menu again and then tests the back key path.
		HighscoreView again = new HighscoreView(scores.game);
		assertTrue(menu.frozen);
		again.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.activity.isFinishing());
		assertFalse(menu.frozen);
		assertTrue(menu.visible);
	}
}
