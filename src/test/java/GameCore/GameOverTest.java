/*
 * Fills a classic game with fifty balls to reach game over. It checks that the menu takes focus in
 * state 5, and that after the score counts up the best score is kept and uploaded. Leaving through
 * the menu button must then pay the combo count in coins, return to state 2, and save the best
 * score and the money.
 */
package GameCore;

import static net.brironix.app.doodleballs.GameDriver.call;
import static net.brironix.app.doodleballs.GameDriver.field;
import static net.brironix.app.doodleballs.GameDriver.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.scoreloop.client.android.core.b.e;
import com.scoreloop.client.android.core.b.q;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.store.DataStore;
import brariRen.androidAPI.GameSystem;
import brariRen.game.ScreenManager;
import net.brironix.app.doodleballs.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

	@Test
	public void fiftyBallsEndTheGameAndABetterScoreIsSavedAndUploaded() {
		GameDriver game = new GameDriver();
		game.play("classicBotton");
		BallGameScreen screen = (BallGameScreen) ScreenManager.findScreen("GameScreen");
		MainMenuScreen menu = (MainMenuScreen) ScreenManager.findScreen("GameMenu");
		// Preset score and comboCount fix the expected results: a best of 1234 and a coin gain of
		// 3.
		BallGameScreen.score = 1234;
		set(BallGameScreen.class, "comboCount", 3);
		for (int i = 0; i < 50; i++) {
			call(screen, "spawnBall", 0, 60f + (i % 8) * 50, 100f - (i / 8) * 50);
		}
		game.frames(1);
		assertEquals(5, (int) field(menu, "state"));
		assertSame(menu, field(ScreenManager.class, "focused"));

		// Sixty frames let the count-up finish before the best score is compared.
		game.frames(60); // the score counts up
		assertEquals(1234, BallGameScreen.maxClassicScore);
		assertEquals(1234.0, e.ranked(0, q.d()).get(0).g(), 0);

		int coins = MainMenuScreen.coins;
		game.tap("menuBotton");
		assertEquals(coins + 3, MainMenuScreen.coins);
		assertEquals(2, (int) field(menu, "state"));
		// Parsing the saved data again shows the values reached storage, not only the DataStore
		// held in memory.
		DataStore.getInstance().parse(GameSystem.getInstance().loadData());
		assertEquals(1234, DataStore.getInstance().get("MaxPoint_Classic"));
		assertEquals(coins + 3, DataStore.getInstance().get("Money"));
	}
}
