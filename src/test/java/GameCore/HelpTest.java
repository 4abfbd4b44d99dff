/*
 * Opens help from a menu whose scene is sence4 and checks that help state 9 switches to help's
 * scene path and animation bank. Page turns must stop at the last page, where the right button
 * shows its rightBottonN image. Back must restore the saved scene and bank and return to state 1.
 */
package GameCore;

import static net.brironix.app.doodleballs.GameDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import anim.Animation2;
import brariRen.androidAPI.GameSystem;
import brariRen.config.Screen;
import brariRen.game.ScreenManager;
import net.brironix.app.doodleballs.GameDriver;
import sprite.SpriteNode;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Test
	public void sixPagesTurnWithinTheirEndsAndBackRestoresTheScene() {
		GameDriver game = new GameDriver();
		game.frames(15);
		Screen.scenePath = "sence4";
		game.tap("helpbotton");
		MainMenuScreen menu = (MainMenuScreen) ScreenManager.findScreen("GameMenu");
		assertEquals(9, (int) field(menu, "state"));
		assertEquals("scendKS_IMG", Screen.scenePath);
		assertEquals("/help.bin", field(Animation2.getInstance(), "resourcePath"));

		// Seven taps from page 0 would pass the end; helpPage must stop at the last page, 5.
		for (int i = 0; i < 7; i++) {
			game.tap("rightBotton");
		}
		assertEquals(5, (int) field(menu, "helpPage"));
		SpriteNode right = GameSystem.getInstance().getWidget("rightBotton");
		// At the last page the right button shows its rightBottonN child's image.
		assertSame(right.getChild("rightBottonN").image, right.image);
		game.tap("leftBotton");
		assertEquals(4, (int) field(menu, "helpPage"));
		// One page back it shows its rightBottonL child's image again.
		assertSame(right.getChild("rightBottonL").image, right.image);

		BallGameScreen.maxClassicScore = 100; // a player with a best gets the plain help button
		game.tap("backBotton");
		assertEquals(1, (int) field(menu, "state"));
		assertEquals("sence4", Screen.scenePath);
		assertEquals("/ball.bin", field(Animation2.getInstance(), "resourcePath"));
	}
}
