/*
 * Flips the sound, music and tilt switches in options state 4, and checks both the live flags and
 * the switch image. It then shows a new BallGameScreen reads them back off from the saved file.
 * Credits open state 10, and back returns to options.
 */
package GameCore;

import static net.brironix.app.doodleballs.GameDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.store.DataStore;
import brariRen.androidAPI.GameSystem;
import brariRen.game.ScreenManager;
import net.brironix.app.doodleballs.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	@Test
	public void switchesFlipAreSavedAndReadBackAndCreditsReturn() {
		GameDriver game = new GameDriver();
		game.frames(15);
		game.tap("optionsBotton");
		MainMenuScreen menu = (MainMenuScreen) ScreenManager.findScreen("GameMenu");
		assertEquals(4, (int) field(menu, "state"));

		game.tap("soundDisBotton");
		game.tap("musicDisBotton");
		game.tap("sorsonBotton");
		GameSystem system = GameSystem.getInstance();
		assertFalse(system.soundOn);
		assertFalse(system.musicOn);
		assertFalse(BallGameScreen.tiltOn);
		// The sound switch now shows its OffBotton child's image.
		assertSame(system.getWidget("soundDisBotton").getChild("OffBotton").image, system.getWidget("soundDisBotton").image);

		// the next start reads them from the saved file
		((Hashtable<?, ?>) field(DataStore.getInstance(), "values")).clear();
		// The in-memory values were just cleared and the flags are set back on, so the constructor
		// can turn them off only by reading the saved file.
		system.soundOn = true;
		system.musicOn = true;
		BallGameScreen.tiltOn = true;
		new BallGameScreen();
		assertFalse(system.soundOn);
		assertFalse(system.musicOn);
		assertFalse(BallGameScreen.tiltOn);

		game.tap("creditsBotton");
		assertEquals(10, (int) field(menu, "state"));
		game.back();
		assertEquals(4, (int) field(menu, "state"));
	}
}
